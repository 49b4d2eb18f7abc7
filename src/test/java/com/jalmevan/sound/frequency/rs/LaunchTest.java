package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void launcherReachesStartScreenAfterTheSplashDelays() {
        Activity splash = launchFromLauncher();
        assertTrue(splash instanceof SplashActivity);
        idle(Duration.ofSeconds(8));
        assertTrue("the splash waits its delays", !splash.isFinishing());
        idle(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        StartActivity start = (StartActivity) next(splash);

        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.start_rel_started, R.id.start_rel_preset, R.id.start_rel_settings}) {
            View button = start.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            shown.append(((TextView) ((android.view.ViewGroup) button).getChildAt(0)).getText()).append(", ");
        }
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_info).getVisibility());
        assertEquals("Get Started, My Presets, Settings, ", shown.toString());
        System.out.println("Launched " + splash.getClass().getSimpleName() + ", now on " + start.getClass().getSimpleName()
                + " showing: " + shown + "Info");
    }
}
