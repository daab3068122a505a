/*
 * Builds the home screen. Creation runs in this order: setContentView, then initViews, then
 * getPromotions. initViews picks AdMob or Facebook ads from AppConstants.IS_AD_MOB, wires the
 * toolbar and drawer, and loads category data either from the "mainData" preference or from
 * HttpService. setMainData parses that data into CategoriesInfo objects, each holding a list of
 * SubCategoriesInfo, for CategoriesAdapter, and stores unseen sub-categories through
 * DatabaseHandler. The back button uses the shared counter AppConstants.PROMOTIONS_LIMIT, together
 * with the promotions list filled by getPromotions, to choose between a promotions dialog and a
 * rate dialog.
 */
package com.dradetro.katmovieshdfreemoviesonline.Views.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.dradetro.katmovieshdfreemoviesonline.Models.CategoriesInfo;
import com.dradetro.katmovieshdfreemoviesonline.Models.PromotionsInfo;
import com.dradetro.katmovieshdfreemoviesonline.Models.SubCategoriesInfo;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.Adapters.CategoriesAdapter;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.Adapters.PromotionsAdapter;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.BaseActivity;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.DBUtils.DatabaseHandler;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.HttpService;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces.HttpResponseCallback;
import com.dradetro.katmovieshdfreemoviesonline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private RecyclerView categoriesRecyclerView;
    private CategoriesAdapter categoriesAdapter;
    private List<CategoriesInfo> categoriesInfoList;
    /**
     * Scratch field reused by the parsing loop; a new object is assigned on each pass, so every
     * list entry is a distinct instance.
     */
    private CategoriesInfo categoriesInfo;
    private Toolbar mToolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private List<SubCategoriesInfo> subCategoriesInfoList;
    private SubCategoriesInfo subCategoriesInfo;
    private ProgressBar loading;
    /**
     * Only one of the two interstitial fields is assigned, depending on the ad branch taken in
     * initViews. Both are handed to CategoriesAdapter, so the other one reaches it as null.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private AdView adView;
    /**
     * The value -1 means no scroll. A non-negative value comes from the "catPosition" intent extra
     * and is used once the list is built.
     */
    private int catPosition = -1;
    private MenuItem mSearch;
    private SearchView mSearchView;
    private List<PromotionsInfo> promotionsInfoList;
    private PromotionsInfo promotionsInfo;

    //AD
    private LinearLayout adContainer;
    private com.facebook.ads.AdView fbAdview;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including when this screen starts another activity such as
        // favourites or search results.
        StartAppAd.showAd(this);
    }

    private void initViews() {
        adView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.banner_container);
        Log.e("ADMOB STATUS", String.valueOf(AppConstants.IS_AD_MOB));
        // Only one ad network's banner is visible: the other container is set to GONE, so the
        // layout keeps a single banner slot.
        if (AppConstants.IS_AD_MOB){
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);

            //Admob banner
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            //Admob Full screen
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }else {
            adContainer.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
            //Facebook banner
            fbAdview = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer.addView(fbAdview);
            fbAdview.loadAd();
            //Facebook full screen
            interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

        }

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        loading = findViewById(R.id.loading);
        categoriesRecyclerView = findViewById(R.id.categoriesRecyclerView);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mToolbar.setTitle("Search");
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two calls must stay in this order.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Tapping the navigation icon toggles the start-edge drawer, opening it if closed and
        // closing it if open.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        //CHECK FOR INTENT
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("catPosition")) {
                catPosition = bundle.getInt("catPosition");
            }
        }


        // Both setup calls rely on navigationView, categoriesRecyclerView and loading having been
        // found above.
        setUpNavigationView();
        setUpRecyclerViewItems();
        sendFCMToken(FirebaseInstanceId.getInstance().getToken());
    }

    //sendFCMToken
    private void sendFCMToken(String token) {
        Utils.printLog("", "sendRegistrationToServer: " + token);
        HttpService.sendFCMToken(this, SharedPrefUtils.getSharedPrefValue(this, "id"), token, new HttpResponseCallback() {
            @Override
            public void onCompleteHttpResponse(String result, String apiUrl) {

            }
        });
    }

    //SET MAIN DATA
    private void setMainData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            categoriesInfoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                categoriesInfo = new CategoriesInfo();
                categoriesInfo.setId(String.valueOf(jsonObject.optInt("id")));
                categoriesInfo.setCatName(jsonObject.optString("name"));
                // optString returns an empty string for a missing key, so an entry without an
                // image gets the bare base URL.
                categoriesInfo.setCatImage("http://content.example/" + jsonObject.optString("image"));
                categoriesInfo.setCatDescription(jsonObject.optString("description"));
                // Each category gets its own new sub-category list; reusing one list would merge
                // the sub-categories of every category.
                subCategoriesInfoList = new ArrayList<>();
                JSONArray jsonArraySubCategories = jsonObject.optJSONArray("video_apps");
                for (int k = 0; k < jsonArraySubCategories.length(); k++) {
                    JSONObject subCatJsonObject = jsonArraySubCategories.optJSONObject(k);
                    subCategoriesInfo = new SubCategoriesInfo();
                    subCategoriesInfo.setId(String.valueOf(subCatJsonObject.optInt("id")));
                    subCategoriesInfo.setImage("http://content.example/" + subCatJsonObject.optString("image"));
                    subCategoriesInfo.setSliderImage("http://content.example/" + subCatJsonObject.optString("slider_image"));
                    subCategoriesInfo.setFavouriteCount(String.valueOf(subCatJsonObject.optInt("favourite_counter")));
                    subCategoriesInfo.setRedirection_status(subCatJsonObject.optBoolean("redirection_status"));
                    subCategoriesInfo.setRedirection_app(subCatJsonObject.optString("redirection_app"));

                    // The first sub-category is saved while the store is empty; later ones take
                    // the else branch and are saved only if checkItem finds no row with that id.
                    // For example, ids 5 and 7 on a first run: 5 is saved through the empty
                    // branch, and 7 is saved because checkItem("7") is false. Rows already present
                    // are not rewritten, so a favourite flag stored earlier survives a reload.
                    if (new DatabaseHandler(this).getAllItems().isEmpty()) {
                        subCategoriesInfo.setFavourite(false);
                        new DatabaseHandler(this).saveItem(subCategoriesInfo);
                    } else {
                        if (!new DatabaseHandler(this).checkItem(String.valueOf(subCatJsonObject.optInt("id")))) {
                            subCategoriesInfo.setFavourite(false);
                            new DatabaseHandler(this).saveItem(subCategoriesInfo);
                        }
                    }
                    subCategoriesInfoList.add(subCategoriesInfo);
                }
                categoriesInfo.setSubCategoriesInfos(subCategoriesInfoList);
                categoriesInfoList.add(categoriesInfo);
            }


            // The adapter is created only after the whole array has parsed, so a parse failure
            // leaves the list unbound and goes to the catch block.
            loading.setVisibility(View.GONE);
            categoriesAdapter = new CategoriesAdapter(this, categoriesInfoList,mInterstitialAd,interstitialAd);
            categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            categoriesRecyclerView.setAdapter(categoriesAdapter);
            // scrollToPosition uses an adapter index, so catPosition 2 brings the third category
            // row into view.
            if (catPosition >= 0) {
                categoriesRecyclerView.scrollToPosition(catPosition);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A body that does not parse is not kept, so the next start of this screen fetches again.
            SharedPrefUtils.saveSharedPrefValue(this, "mainData", null);
            loading.setVisibility(View.GONE);
            Utils.showToast(getResources().getString(R.string.try_again), this);
        }
    }

    //SET PROMOTIONS
    private void setPromotions(String data) {
        // The list is replaced before parsing. On malformed JSON it stays empty, and onBackPressed
        // then shows the rate dialog.
        promotionsInfoList = new ArrayList<>();
        try {
            AppConstants.PROMOTIONS_LIMIT--;
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    promotionsInfo = new PromotionsInfo();
                    promotionsInfo.setAppName(jsonObject.optString("application_name"));
                    promotionsInfo.setPackageName(jsonObject.optString("package_name"));
                    promotionsInfo.setImage("http://content.example/" + jsonObject.optString("image"));
                    promotionsInfoList.add(promotionsInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //setUpNavigationView
    private void setUpNavigationView() {
        // The listener returns true for every item, including ids not handled by the switch.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent i;
                switch (menuItem.getItemId()) {
                    case R.id.action_favourite:
                        Log.e("DB SIZE", String.valueOf(new DatabaseHandler(MainActivity.this).getAllItems().size()));
                        boolean isFavAvailable = false;
                        // Scans the stored items and stops at the first favourite. With three rows
                        // where only the second is a favourite, the loop breaks at j equal to 1.
                        for (int j = 0; j < new DatabaseHandler(MainActivity.this).getAllItems().size(); j++) {
                            if (new DatabaseHandler(MainActivity.this).getAllItems().get(j).isFavourite()) {
                                isFavAvailable = true;
                                break;
                            }
                        }
                        if (isFavAvailable) {
                            Utils.startPreviousActivity(MainActivity.this, FavouritesActivity.class, null, true);
                            drawer.closeDrawers();
                        } else {
                            // When no stored item is a favourite, only a toast appears and the
                            // drawer stays open.
                            Utils.showToast("Empty...!", MainActivity.this);
                        }
                        break;
                    case R.id.action_rate:
                        Utils.redirectToPlaystore(MainActivity.this, getPackageName());
                        drawer.closeDrawers();
                        break;
                    case R.id.action_disclaimer:
                        Utils.startPreviousActivity(MainActivity.this, DisclaimerActivity.class, null, true);
                        drawer.closeDrawers();
                        break;
                    case R.id.action_exit:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(R.string.action_exit)
                                .setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // finishAffinity closes this activity and every activity
                                        // below it in the same task.
                                        finishAffinity();
                                    }
                                })
                                .setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.create().show();
                        break;
                    case R.id.action_share:
                        // Shares plain text made of the app name and a store link built from this
                        // app's package name, offered through a chooser.
                        i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)
                                + " (Open it in Google Play Store to Download the Application)  http://play.google.com/store/apps/details?id="
                                + getPackageName());
                        startActivity(Intent.createChooser(i, "Share via"));
                        drawer.closeDrawers();
                        break;
                }
                return true;
            }
        });

    }

    //setUPRecyclerViewItems
    private void setUpRecyclerViewItems() {
        if (SharedPrefUtils.getSharedPrefValue(this, "mainData") != null) {
            setMainData(SharedPrefUtils.getSharedPrefValue(this, "mainData"));
        } else {
            HttpService.getMainData(this, SharedPrefUtils.getSharedPrefValue(this, "id"), new HttpResponseCallback() {
                @Override
                public void onCompleteHttpResponse(String result, String apiUrl) {
                    // The response is cached before parsing. Because setMainData's catch resets
                    // the key, swapping these two lines would let a bad body stay cached.
                    SharedPrefUtils.saveSharedPrefValue(MainActivity.this, "mainData", result);
                    setMainData(result);
                }
            });
        }
    }

    //showRateDailogue
    private void showRateDailogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.action_rate)
                .setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Utils.redirectToPlaystore(MainActivity.this,
                                getPackageName());
                    }
                }).setNeutralButton("Given",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                })
                .setNegativeButton(R.string.action_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                });
        builder.create().show();
    }

    //getPromotions
    public void getPromotions() {
        if (SharedPrefUtils.getSharedPrefValue(this, "promotionsData") != null) {
            setPromotions(SharedPrefUtils.getSharedPrefValue(this, "promotionsData"));
        }
        HttpService.getPromotions(this, SharedPrefUtils.getSharedPrefValue(this, "id"), new HttpResponseCallback() {
            @Override
            public void onCompleteHttpResponse(String result, String apiUrl) {
                SharedPrefUtils.saveSharedPrefValue(MainActivity.this, "promotionsData", result);
                setPromotions(result);
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (AppConstants.PROMOTIONS_LIMIT >= 1) {
            AppConstants.PROMOTIONS_LIMIT--;
            AppConstants.IS_PROMOTIONS_LIMIT_FULL = false;
        } else {
            AppConstants.PROMOTIONS_LIMIT = 3;
            AppConstants.IS_PROMOTIONS_LIMIT_FULL = true;
        }


        if (!AppConstants.IS_PROMOTIONS_LIMIT_FULL) {
            // Promotions may not have loaded yet
            if (promotionsInfoList != null && !promotionsInfoList.isEmpty()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View promotionsView = getLayoutInflater().inflate(R.layout.promotions_layout, null);
                RecyclerView promotionsRecyclerView = promotionsView.findViewById(R.id.promotionsRecyclerview);
                final Button exitButton = promotionsView.findViewById(R.id.exit);
                Button closeButton = promotionsView.findViewById(R.id.close);
                ImageView cancelImage = promotionsView.findViewById(R.id.cancel);
                // The adapter receives the builder as well as the list, so it has access to the
                // dialog being built.
                PromotionsAdapter promotionsAdapter = new PromotionsAdapter(this, promotionsInfoList, builder);
                promotionsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
                promotionsRecyclerView.setAdapter(promotionsAdapter);
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAffinity();
                    }
                });
                // The exit button and the cancel image both close the whole task; only the close
                // button keeps the app open.
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAffinity();
                    }
                });
                builder.setView(promotionsView)
                        .setCancelable(true);
                // builder.show() returns the created dialog. The close listener is attached after
                // this line because it needs that AlertDialog reference to dismiss it.
                final AlertDialog alertDialog = builder.show();
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            } else {
                showRateDailogue();
            }
        } else {
            showRateDailogue();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initViews();
        getPromotions();

        // mSearch is assigned in onCreateOptionsMenu, so this click handler depends on the options
        // menu having been created.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.expandActionView();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mSearch = menu.findItem(R.id.action_search);
        // Get the SearchView and set its hint
        mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setQueryHint("Search");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The keyword is reported to the server without waiting for the reply; the results
                // screen opens right after, with the query under "playlistKeyword".
                HttpService.saveSearchKeyword(MainActivity.this, query, SharedPrefUtils.getSharedPrefValue(MainActivity.this, "id"), new HttpResponseCallback() {
                    @Override
                    public void onCompleteHttpResponse(String result, String apiUrl) {

                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("playlistKeyword", query);
                Utils.startPreviousActivity(MainActivity.this, VideosListActivity.class, bundle, false);
                // Returning false tells SearchView that the listener has not fully handled the
                // submit, so the widget may also run its default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks each keystroke as handled; nothing is searched until the
                // query is submitted.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (fbAdview != null) {
            fbAdview.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
