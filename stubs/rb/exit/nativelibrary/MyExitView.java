package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the exit-screen library: a plain exit confirmation over the activity given to
 * init. Yes ends the app, No leaves it as it was. The ad it would show is not rebuilt.
 */
public class MyExitView {

    private static Activity exit_activity;

    public static void init(Activity activity) {
        exit_activity = activity;
    }

    public static void OpenExitScreen(boolean is_ad_purchased, boolean is_google_play_user, String ad_unit_id) {
        new AlertDialog.Builder(exit_activity)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit_activity.finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
