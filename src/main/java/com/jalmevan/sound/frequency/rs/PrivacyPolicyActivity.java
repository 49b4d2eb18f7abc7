/*
 * Shows the privacy policy page in a WebView while a loading dialog covers the wait. SetView
 * clears the shared open-ad flag, opens the dialog, sets the WebView to fit the page width with
 * zoom, and starts the load. MyWebViewClient dismisses the dialog when a finished page reports
 * full progress. Back restores the flag and finishes the screen.
 */
package com.jalmevan.sound.frequency.rs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {
    protected WebView privacy_web_view;
    String dialog_message="Fetching Privacy & Policy";
    private Dialog loading_dialog;
    private TextView loading_dialog_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_privacy_policy);
        // Cleared while this screen is open; BackScreen sets it to true again on exit.
        EUGeneralHelper.is_show_open_ad = false;
        ShowLoadingDialog(dialog_message);
        privacy_web_view = findViewById(R.id.privacy_web_view);
        privacy_web_view.setWebViewClient(new MyWebViewClient());
        // Passing true also clears the disk cache, so the page is fetched again rather than served
        // from an earlier copy.
        privacy_web_view.clearCache(true);
        // A wide viewport with overview mode zooms out so the whole page width fits the screen.
        privacy_web_view.getSettings().setUseWideViewPort(true);
        privacy_web_view.getSettings().setLoadWithOverviewMode(true);
        privacy_web_view.getSettings().setSupportZoom(true);
        privacy_web_view.getSettings().setBuiltInZoomControls(true);
        privacy_web_view.loadUrl("http://policy.example/docs/privacy_policy.html");
    }

    private void ShowLoadingDialog(String message){
        // Each call creates a new dialog and replaces the references.
        loading_dialog = new Dialog(PrivacyPolicyActivity.this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);

        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setText(message);

        loading_dialog.show();

    }

    private void DismissLoadingDialog(){
        if (loading_dialog!=null && loading_dialog.isShowing()){
            loading_dialog.dismiss();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog is dismissed only when the WebView reports 100 progress at the end of a
            // page; if that value is never reached, the dialog stays up.
            if (privacy_web_view.getProgress() == 100) {
                DismissLoadingDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling is skipped; BackScreen restores the flag before finishing.
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
