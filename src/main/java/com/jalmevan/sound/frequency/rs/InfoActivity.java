/*
 * Shows the app version and opens the privacy-policy screen on tap; the toolbar's up arrow and the
 * system back both end in BackScreen, which sets the shared open-ad flag and finishes. SetView
 * runs after super.onCreate because it inflates the layout that setUpActionBar and the view
 * lookups rely on.
 */
package com.jalmevan.sound.frequency.rs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * About the app: its version, and the way to the privacy policy.
 */
public class InfoActivity extends AppCompatActivity {
    ActionBar actionBar;
    TextView txt_actionTitle, txt_version;
    RelativeLayout rel_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_info);
        // The shared open-ad flag is set both on entry and on leaving, so it is true whichever way
        // this screen is reached or closed.
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        txt_version = findViewById(R.id.info_txt_version);
        txt_version.setText("Version " + BuildConfig.VERSION_NAME);

        rel_privacy_policy = findViewById(R.id.info_rel_privacy_policy);
        rel_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InfoActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Info");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The title goes in the toolbar's own TextView, so the action bar's built-in title is
        // hidden to avoid showing it twice.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; routing it to onBackPressed gives
        // it the same exit path as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
