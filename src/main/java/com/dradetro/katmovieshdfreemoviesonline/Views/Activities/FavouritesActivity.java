/*
 * Shows the items stored as favourites in the local database in a two-column grid, with a banner
 * and an interstitial ad. AppConstants.IS_AD_MOB chooses between AdMob and Facebook Audience
 * Network. initViews sets up the ads, then the toolbar, then the list, and the adapter gets
 * whichever interstitial was created. Back navigation works as in the other screens: it shows a
 * static progress dialog and goes to MainActivity, and onDestroy dismisses the dialog.
 */
package com.dradetro.katmovieshdfreemoviesonline.Views.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.dradetro.katmovieshdfreemoviesonline.Models.SubCategoriesInfo;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.Adapters.SubCategoriesAdapter;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.DBUtils.DatabaseHandler;
import com.dradetro.katmovieshdfreemoviesonline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FavouritesActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SubCategoriesInfo subCategoriesInfo;
    private List<SubCategoriesInfo> subCategoriesInfoList;
    private SubCategoriesAdapter subCategoriesAdapter;
    private Toolbar mToolbar;

    //Facebook Ads
    private com.facebook.ads.AdView fbAdview;

    /**
     * Set only on the Facebook path, otherwise null.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;


    //Admob Ads
    private AdView adView;
    /**
     * Set only on the AdMob path, otherwise null.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private LinearLayout adContainer;
    private AdRequest adRequest;

    /**
     * Static and shared. showLoading replaces the reference each time and hideLoading dismisses
     * the latest one.
     */
    public static ProgressDialog dialog;

    public static void showLoading(Context context) {
        dialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
    }

    public static void hideLoading(Context context) {
        // Requires both a shown dialog and a non-null context before dismissing.
        if (dialog != null && context != null)
            dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed(), so navigation relies on Utils.startPreviousActivity
        // alone.
        showLoading(this);
        Utils.startPreviousActivity(FavouritesActivity.this,
                MainActivity.class, null, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        initViews();
    }

    private void initViews() {
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.banner_container);

        // Only one network is used. AdMob shows adView and hides the Facebook container, and the
        // else branch does the reverse, so exactly one banner slot is visible.
        if (AppConstants.IS_AD_MOB) {
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            // The interstitial starts loading now so it can be ready when the adapter is handed
            // it.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            mInterstitialAd.loadAd(new AdRequest.Builder()
                    .build());
        } else {
            adContainer.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
            // The Facebook banner is created in code and added to adContainer, since the layout
            // only provides the container.
            fbAdview = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer.addView(fbAdview);
            fbAdview.loadAd();
            interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        }

        recyclerView = findViewById(R.id.subCatRecyclerView);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setTitle("Favourite Items");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(FavouritesActivity.this);
                Utils.startPreviousActivity(FavouritesActivity.this,
                        MainActivity.class, null, true);
            }
        });
        // Runs after the ad branch, so the interstitial for the chosen network exists by the time
        // the adapter is built.
        setUpRecyclerViewItems();
    }

    private void setUpRecyclerViewItems() {
        // DatabaseHandler is queried with the string "true" on the calling thread, and the
        // resulting list backs the adapter directly.
        subCategoriesInfoList = new DatabaseHandler(this).getItemFavList("true");
        // Both interstitial fields are passed, and one of them is always null depending on
        // IS_AD_MOB.
        subCategoriesAdapter = new SubCategoriesAdapter(this, subCategoriesInfoList,
                false, mInterstitialAd, true,
                false, interstitialAd);
        // Two columns, so items fill left to right and then wrap; five favourites take three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(subCategoriesAdapter);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity is torn down.
        hideLoading(this);
        super.onDestroy();
    }
}
