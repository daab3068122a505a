/*
 * Shows a fixed disclaimer text under a toolbar with a back arrow. The system back key and the
 * toolbar arrow behave the same way. Both open a static progress dialog and go to MainActivity
 * through Utils.startPreviousActivity. onDestroy dismisses that dialog.
 */
package com.dradetro.katmovieshdfreemoviesonline.Views.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.R;

public class DisclaimerActivity extends AppCompatActivity {
    private TextView disclaimerText;
    private Toolbar mToolbar;

    /**
     * Shared static reference. Each showLoading call replaces it with the newest dialog, and
     * hideLoading dismisses only that one.
     */
    public static ProgressDialog dialog;

    public static void showLoading(Context context) {
        dialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
    }

    public static void hideLoading(Context context) {
        // Dismisses only when a dialog has been shown. The context is checked for null but not
        // otherwise used.
        if (dialog != null && context != null)
            dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so leaving depends entirely on
        // Utils.startPreviousActivity.
        showLoading(this);
        Utils.startPreviousActivity(DisclaimerActivity.this,
                MainActivity.class, null, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        // Must run before setText, because it is where disclaimerText gets bound.
        initViews();
        disclaimerText.setText("Disclaimer: \"All The Right's Gave In Kat Movies HD - Free Movies Online Application Is The Copyright Of Their Particular Proprietor And Their Respective Owner. We Don't Claim Right's On Any Documents Or File In This App\"");
    }

    private void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setTitle("Disclaimer");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        disclaimerText = findViewById(R.id.disclaimerText);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(DisclaimerActivity.this);
                Utils.startPreviousActivity(DisclaimerActivity.this,
                        MainActivity.class, null, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog opened by back navigation before the activity goes away.
        hideLoading(this);
        super.onDestroy();
    }
}
