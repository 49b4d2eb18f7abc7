package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs the app as its user does: from the manifest's launcher activity, then each screen from the
 * intent the previous one started. The app's static flags and its static player outlive a test in
 * this JVM, as they outlive a screen in a process, so each test starts them as a new process does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPcmAudioTrack.class)
public abstract class AppTest {

    /** The task's screens, bottom first. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void newProcess() {
        GeneralHelper.is_come_from_start = false;
        GeneralHelper.is_sweep_generator = false;
        GeneralHelper.is_sweep_select = false;
        GeneralHelper.selected_preset_name = "";
        PlayToneActivity.play_tone_activity = null;
        MyPresetsActivity.all_presets_activity = null;
        screens.clear();
    }

    @After
    public void stopTone() {
        PlayToneActivity.soundPlayer.stopTune();
    }

    /** The Play Store installed the app: with a network, ads apply. */
    static void playStoreInstall() {
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
    }

    static void offline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        endFinishedScreens();
    }

    static Activity launchFromLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    /** The splash after its delays, up to the 15 s ad fallback, hands over to the start screen. */
    static StartActivity startScreen() {
        Activity splash = launchFromLauncher();
        idle(Duration.ofSeconds(25));
        return (StartActivity) next(splash);
    }

    /** Starts the screen that the given one asked for last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        return start(intent);
    }

    /**
     * Starts a screen over the current one, which pauses and then stops under it, as the system
     * does; screens that have finished are then ended.
     */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null) {
            below.pause();
        }
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screens.add(Robolectric.buildActivity(screen, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (below != null) {
            below.stop();
        }
        endFinishedScreens();
        return screens.get(screens.size() - 1).get();
    }

    /** Ends every screen that has finished; when the top one ended, the one below comes back. */
    static void endFinishedScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (!screen.get().isFinishing()) {
                continue;
            }
            boolean top = i == screens.size() - 1;
            if (top) {
                screen.pause().stop();
            }
            screen.destroy();
            screens.remove(i);
            if (top && !screens.isEmpty()) {
                screens.get(screens.size() - 1).restart().resume();
            }
        }
    }

    /** The screen on top, which the user sees. */
    static Activity current() {
        return screens.get(screens.size() - 1).get();
    }

    /** The Home button: the top screen stops. */
    static void home() {
        screens.get(screens.size() - 1).pause().stop();
    }

    static void returnToApp() {
        screens.get(screens.size() - 1).restart().resume();
    }

    static void back(Activity activity) {
        activity.onBackPressed();
        idle(Duration.ZERO);
    }

    /**
     * Presses play. The wave view redraws itself every frame while it shows, and Robolectric's
     * running Choreographer moves the clock a frame for each: paused, frames keep to the clock.
     */
    static void play(Activity tone) {
        ShadowChoreographer.setPaused(true);
        click(tone, R.id.img_play_pause);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle(Duration.ZERO);
    }
}
