/*
 * Static helpers the screens call directly: a connectivity check, toasts whose length tells
 * success (short) from error (long), and a confirm dialog that closes the app. No state is kept
 * between calls, and each exit dialog is built fresh with its own button listeners.
 */
package com.jalmevan.sound.frequency.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Helpers shared between the screens: connectivity, toasts and the exit dialog.
 */
public class EUGeneralClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // makes an offline device report false rather than throw.
        return network_info != null && network_info.isConnected();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks before leaving; yes finishes exit_activity together with every screen of its task.
     */
    public static void ExitDialog(Activity activity, final Activity exit_activity) {
        // The dialog reuses the dialog_rate layout and overwrites its header, message and button
        // labels, so that layout must carry all four view ids or findViewById yields null and
        // setText throws.
        final Dialog exit_dialog = new Dialog(activity, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_rate);

        Button button_yes = exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button button_no = exit_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView header_view = exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_view = exit_dialog.findViewById(R.id.dialog_conform_txt_message);

        header_view.setText("Exit");
        message_view.setText("Are you sure you want to exit?");
        button_yes.setText("EXIT");
        button_no.setText("CANCEL");

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
                // The dialog is attached to activity, while exit_activity is the one finished, and
                // callers may pass the same screen for both; the dialog is dismissed first so its
                // window is gone before the activities finish.
                exit_activity.finishAffinity();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });

        exit_dialog.show();
    }
}
