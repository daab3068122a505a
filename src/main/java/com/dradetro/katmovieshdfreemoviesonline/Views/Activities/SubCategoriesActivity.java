/*
 * Shows a two-column grid of subcategories for the one category whose id, name, description and
 * position arrive as intent extras. initViews reads the static AppConstants.IS_AD_MOB flag to set
 * up either an AdMob banner and interstitial or Facebook ones, then reads the extras and starts
 * the HTTP request. The request callback parses the JSON array into SubCategoriesInfo objects and
 * hands them, along with both interstitial fields, to SubCategoriesAdapter. Back and toolbar
 * navigation both restart MainActivity with catPosition, and onDestroy releases the Facebook ad
 * objects.
 */
package com.dradetro.katmovieshdfreemoviesonline.Views.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.dradetro.katmovieshdfreemoviesonline.Models.SubCategoriesInfo;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.Adapters.SubCategoriesAdapter;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.HttpService;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces.HttpResponseCallback;
import com.dradetro.katmovieshdfreemoviesonline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoriesActivity extends AppCompatActivity {
    /**
     * Facebook banner. Like interstitialAd, it is created only when IS_AD_MOB is false and stays
     * null otherwise.
     */
    private com.facebook.ads.AdView fbAdview;
    private InterstitialAd interstitialAd;
    private TextView appDesc;
    private ProgressBar loading;
    private RecyclerView recyclerView;
    private List<SubCategoriesInfo> subCategoriesInfoList;
    private SubCategoriesAdapter subCategoriesAdapter;
    private AdView adView;
    /**
     * AdMob interstitial, created only when IS_AD_MOB is true. Of this field and interstitialAd,
     * one stays null for each instance.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Toolbar mToolbar;
    private AdRequest adRequest;
    /**
     * Defaults that are kept when an extra is missing. An empty catId means no data request is
     * made.
     */
    private String catId = "", catName = "", catDesc = "";
    private int catPosition = 0;
    private SubCategoriesInfo subCategoriesInfo;
    private LinearLayout adContainer;

    private void initViews() {
        appDesc = findViewById(R.id.appDesc);
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.banner_container);
        // The flag is read once, when views are set up. A change to AppConstants afterwards does
        // not switch this screen's ads.
        if (AppConstants.IS_AD_MOB) {
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        } else {
            adContainer.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
            fbAdview = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            adContainer.addView(fbAdview);
            // Request an ad
            fbAdview.loadAd();
            interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        }
        // Each key is optional and is copied only if present, so missing keys keep the field
        // defaults above.
        Bundle bundleData = getIntent().getExtras();
        if (bundleData.containsKey("catId")) {
            catId = bundleData.getString("catId");
        }
        if (bundleData.containsKey("catName")) {
            catName = bundleData.getString("catName");
        }
        if (bundleData.containsKey("catDesc")) {
            catDesc = bundleData.getString("catDesc");
        }
        if (bundleData.containsKey("catPosition")) {
            catPosition = bundleData.getInt("catPosition");
        }
        loading = findViewById(R.id.loading);
        recyclerView = findViewById(R.id.subCatRecyclerView);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setTitle(catName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Toolbar navigation does the same thing as onBackPressed: it returns to MainActivity with
        // catPosition.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleData = new Bundle();
                bundleData.putInt("catPosition", catPosition);
                Utils.startPreviousActivity(SubCategoriesActivity.this, MainActivity.class, bundleData, true);
            }
        });
        appDesc.setText(catDesc);
        // Must run after the extras are read, because the request uses catId.
        setUpRecyclerViewItems();
    }

    private void setUpRecyclerViewItems() {
        subCategoriesInfoList = new ArrayList<>();
        // With no catId, no request is sent and no adapter is attached to the grid.
        if (!catId.isEmpty()) {
            HttpService.getSubCategoryData(SubCategoriesActivity.this, catId, new HttpResponseCallback() {
                @Override
                public void onCompleteHttpResponse(String responseMessage, String apiUrl) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseMessage);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned into a fresh SubCategoriesInfo. The
                            // subCategoriesInfo field only holds the item currently being built.
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            subCategoriesInfo = new SubCategoriesInfo();
                            // The numeric id becomes text, and a missing id becomes "0".
                            subCategoriesInfo.setId(String.valueOf(jsonObject.optInt("id")));
                            // The stored path is appended to the backend base URL. For example,
                            // "a.jpg" becomes that base followed by "a.jpg".
                            subCategoriesInfo.setImage("http://app-backend.example/" + jsonObject.optString("slider_image"));
                            subCategoriesInfo.setFavouriteCount(String.valueOf(jsonObject.optInt("favourite_counter")));
                            subCategoriesInfo.setRedirection_status(jsonObject.optBoolean("redirection_status"));
                            subCategoriesInfo.setRedirection_app(String.valueOf(jsonObject.optString("redirection_app")));
                            subCategoriesInfoList.add(subCategoriesInfo);
                        }
                        // The progress bar is hidden after a full successful parse, or by the catch
                        // below, which leaves no adapter attached.
                        loading.setVisibility(View.GONE);
                        // Both interstitial fields are passed, and exactly one of them is null
                        // depending on IS_AD_MOB.
                        subCategoriesAdapter = new SubCategoriesAdapter(SubCategoriesActivity.this, subCategoriesInfoList, false, mInterstitialAd, false,
                                false, interstitialAd);
                        // Two columns, so items are laid out in pairs per row.
                        recyclerView.setLayoutManager(new GridLayoutManager(SubCategoriesActivity.this,2));
                        recyclerView.setAdapter(subCategoriesAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading.setVisibility(View.GONE);
                        Utils.showToast(getResources().getString(R.string.try_again), SubCategoriesActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called. Instead, back restarts MainActivity and passes
        // catPosition along.
        Bundle bundleData = new Bundle();
        bundleData.putInt("catPosition", catPosition);
        Utils.startPreviousActivity(SubCategoriesActivity.this, MainActivity.class, bundleData, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The null checks are needed because these objects exist only when the Facebook branch of
        // initViews ran.
        if (fbAdview != null) {
            fbAdview.destroy();
        }
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
