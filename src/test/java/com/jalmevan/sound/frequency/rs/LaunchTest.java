/*
 * Drives the real launch from the manifest's launcher entry and checks the splash's timing, its
 * consent and interstitial path on a Play install, the consent-form shortcut, and that back on the
 * splash exits the process. Each test relies on AppTest having reset the static flags and the
 * screen stack first.
 */
package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class LaunchTest extends AppTest {

    @Test
    public void launcherReachesStartScreenAfterTheSplashDelays() {
        Activity splash = launchFromLauncher();
        assertTrue(splash instanceof SplashActivity);
        // At eight seconds the splash is still up and by ten it has finished, which pins its
        // hand-over between the two.
        idle(Duration.ofSeconds(8));
        assertFalse("the splash waits its delays", splash.isFinishing());
        idle(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        StartActivity start = (StartActivity) next(splash);

        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.start_rel_started, R.id.start_rel_preset, R.id.start_rel_settings}) {
            View button = start.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            // Each button's first child is its label; joining with ", " leaves a trailing
            // separator, which the expected string keeps.
            shown.append(((TextView) ((android.view.ViewGroup) button).getChildAt(0)).getText()).append(", ");
        }
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_info).getVisibility());
        assertEquals("Get Started, My Presets, Settings, ", shown.toString());
        System.out.println("Launched " + splash.getClass().getSimpleName() + ", now on " + start.getClass().getSimpleName()
                + " showing: " + shown + "Info");
    }

    @Test
    public void playInstallOnlineRunsConsentAndTheInterstitialThenTheStartScreen() {
        playStoreInstall();
        startProcessLifecycle();
        Activity splash = launchFromLauncher();
        // Seven seconds covers consent and the dismissed interstitial on this path, under the ten
        // seconds the plain launch takes.
        idle(Duration.ofSeconds(7));
        // EEA_USER is read with true as its default, so false proves the consent step stored it.
        assertFalse("consent was asked", FastSave.getInstance().getBoolean("EEA_USER", true));
        assertTrue("the interstitial was dismissed, well before the 15 s fallback", splash.isFinishing());
        assertTrue(next(splash) instanceof StartActivity);
    }

    @Test
    public void aConsentFormWhoseStatusIsNotRequiredLetsTheSplashGoOn() {
        SplashActivity splash = (SplashActivity) launchFromLauncher();
        idle(Duration.ofSeconds(1));
        // A consent state before any update: UNKNOWN, so the loaded form is not shown.
        splash.mConsentInformation = new ConsentInformation();
        splash.LoadConsentForm();
        // 3.5 s after the form loads the splash has already gone on, so the not-required status
        // skipped the form instead of waiting out the splash.
        idle(Duration.ofMillis(3500));
        assertTrue("on well before the splash's own 9 s", splash.isFinishing());
        assertTrue(next(splash) instanceof StartActivity);
    }

    @Test
    public void backOnTheSplashEndsTheApp() {
        Activity splash = launchFromLauncher();
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns the exit into a
        // SecurityException carrying the status, and the empty checkPermission lets every other
        // check pass while it is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            splash.onBackPressed();
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the override out of later tests even
            // when an assertion fails.
            System.setSecurityManager(before);
        }
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Robolectric does not start the manifest's providers, and ProcessLifecycleOwner outlives each
     * test's Application: the provider runs once per JVM, later tests attach the owner again.
     */
    private static void startProcessLifecycle() {
        // The first run goes through InitializationProvider as the manifest would; once the
        // initializer counts as eagerly run, a fresh create reattaches the owner to this test's
        // Application.
        if (!AppInitializer.getInstance(RuntimeEnvironment.getApplication()).isEagerlyInitialized(ProcessLifecycleInitializer.class)) {
            Robolectric.setupContentProvider(InitializationProvider.class);
        } else {
            new ProcessLifecycleInitializer().create(RuntimeEnvironment.getApplication());
        }
    }
}
