/*
 * Drives the home screen and the screens it opens through Robolectric, checking the started
 * intents, the stored data and the ad choices. setUp puts the stored id "7" and fixed ad settings
 * in place before each test, because AppConstants is static and would otherwise carry values over
 * from an earlier test. start records every screen it starts so tearDown can close it. home starts
 * MainActivity and holds until the category list has rows, and item finds one tile by its category
 * row and position. Expected counts, such as 3 categories and 7 stored items, are those of the
 * data the tests receive.
 */
package com.dradetro.katmovieshdfreemoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.katmovieshdfreemoviesonline.Models.SubCategoriesInfo;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.DBUtils.DatabaseHandler;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.DailymotionPlayerActivity;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.DisclaimerActivity;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.FavouritesActivity;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.MainActivity;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.SubCategoriesActivity;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.VideosListActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The home screen sends this id with the token and with the search keyword, as the checks
        // for "token … 7" and "keyword trailer 7" show.
        SharedPrefUtils.saveSharedPrefValue(app, "id", "7");
        AppConstants.IS_AD_MOB = false;
        // Two ads allowed and not infinite, which is why interstitialFollowsAdLimitAndNetwork
        // expects exactly two ads from three taps.
        AppConstants.ADS_LIMIT = 2;
        AppConstants.IS_INFINITE_AD = false;
        // Reset here because starting the home screen changes it;
        // backAlternatesPromotionsAndRateDialogs expects it to drop from 3 to 2.
        AppConstants.PROMOTIONS_LIMIT = 3;
    }

    @After
    public void tearDown() {
        // Each recorded screen goes through pause, stop and destroy, so no screen leaks into the
        // next test.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup runs create, start and resume before the screen is returned.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private MainActivity home(Intent intent) throws Exception {
        MainActivity main = start(MainActivity.class, intent);
        RecyclerView list = main.findViewById(R.id.categoriesRecyclerView);
        StandIn.waitFor(() -> list.getChildCount() > 0);
        return main;
    }

    /**
     * Goes through two layout managers: the category row at index category, then that row's
     * horizontal list. findViewByPosition returns null for anything not laid out, so only visible
     * rows and tiles can be reached.
     */
    private static View item(MainActivity main, int category, int position) {
        RecyclerView list = main.findViewById(R.id.categoriesRecyclerView);
        RecyclerView row = list.getLayoutManager().findViewByPosition(category).findViewById(R.id.subCatRecyclerView);
        return row.getLayoutManager().findViewByPosition(position);
    }

    private static void idle() {
        // Runs the main looper for 100 ms of virtual time so that posted work, such as dialog
        // clicks and list layout, gets done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent nextStarted() {
        // Takes the oldest unread started intent and consumes it, so each call sees the next one,
        // or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String catName(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.categoriesRecyclerView);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.catName)).getText().toString();
    }

    @Test
    public void homeListsCategoriesStoresItemsAndSendsToken() throws Exception {
        MainActivity main = home(null);
        assertEquals("Action", catName(main, 0));
        assertEquals(3, main.<RecyclerView>findViewById(R.id.categoriesRecyclerView).getAdapter().getItemCount());
        // Three categories are bound, and all seven items are saved to the database, which
        // getAllItems reads back.
        assertEquals(7, new DatabaseHandler(app).getAllItems().size());
        assertTrue(SharedPrefUtils.getSharedPrefValue(app, "mainData").contains("video_apps"));
        // With IS_AD_MOB false, the banner container is shown and the AdMob view hidden; the
        // cached-data test checks the reverse.
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is sent with the stored id 7 after the screen starts.
        StandIn.waitFor(() -> StandIn.received().contains("token " + token + " 7"));
    }

    @Test
    public void homeUsesCachedDataAndScrollsToCategoryPosition() throws Exception {
        AppConstants.IS_AD_MOB = true;
        // Three categories with one item each, written as the cached home data before the screen
        // starts.
        String row = "{\"id\":%d,\"name\":\"%s\",\"video_apps\":[{\"id\":%d}]}";
        SharedPrefUtils.saveSharedPrefValue(app, "mainData", "[" + String.format(row, 5, "Cached", 51) + ","
                + String.format(row, 6, "Two", 61) + "," + String.format(row, 7, "Three", 71) + "]");
        // catPosition 2 asks the home list to scroll to the third row, so the first visible
        // position ends up past 0.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("catPosition", 2));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
        RecyclerView list = main.findViewById(R.id.categoriesRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Three", catName(main, 2));
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void malformedMainDataIsDroppedAndLoadingEnds() throws Exception {
        SharedPrefUtils.saveSharedPrefValue(app, "mainData", "<html>");
        MainActivity main = start(MainActivity.class, null);
        // The cache that cannot be parsed is removed, and the loading view is hidden rather than
        // left showing.
        assertNull(SharedPrefUtils.getSharedPrefValue(app, "mainData"));
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void categoryHeaderOpensGridAndBackReturnsToItsPosition() throws Exception {
        MainActivity main = home(null);
        RecyclerView list = main.findViewById(R.id.categoriesRecyclerView);
        // Clicks the second row's header, whose category has id "2"; the click also finishes the
        // home screen.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.catHeader).performClick();
        Intent intent = nextStarted();
        assertEquals(SubCategoriesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("catId"));
        assertEquals(1, intent.getIntExtra("catPosition", -1));
        assertTrue(main.isFinishing());
        SubCategoriesActivity category = start(SubCategoriesActivity.class, intent);
        RecyclerView grid = category.findViewById(R.id.subCatRecyclerView);
        StandIn.waitFor(() -> grid.getChildCount() == 3);
        // The category screen lays out its three items in a two-column grid and shows the
        // category's name and description.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Comedy", category.getSupportActionBar().getTitle());
        assertEquals("Films to laugh along with.", category.<TextView>findViewById(R.id.appDesc).getText().toString());
        category.onBackPressed();
        // Back from the category screen starts home again with the same catPosition, 1, so the
        // list returns to that row.
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("catPosition", -1));
    }

    @Test
    public void favouriteToggleIsStoredAndListedInFavourites() throws Exception {
        MainActivity main = home(null);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // With no favourites yet, the drawer action only shows a toast and starts nothing.
        drawer.getMenu().performIdentifierAction(R.id.action_favourite, 0);
        assertEquals("Empty...!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((CheckBox) item(main, 0, 1).findViewById(R.id.favouriteToggle)).performClick();
        // Ticking the second tile of the first row stores a single favourite with id 102.
        List<SubCategoriesInfo> favourites = new DatabaseHandler(app).getItemFavList("true");
        assertEquals(1, favourites.size());
        assertEquals("102", favourites.get(0).getId());
        // Clearing the cache makes a new home screen load the data again. Its tile is still ticked
        // because the adapter reads the flag from the database, and the favourite count is still 1
        // after the reload.
        SharedPrefUtils.saveSharedPrefValue(app, "mainData", null);
        assertTrue(((CheckBox) item(home(null), 0, 1).findViewById(R.id.favouriteToggle)).isChecked());
        assertEquals(1, new DatabaseHandler(app).getItemFavList("true").size());

        drawer.getMenu().performIdentifierAction(R.id.action_favourite, 0);
        Intent intent = nextStarted();
        assertEquals(FavouritesActivity.class.getName(), intent.getComponent().getClassName());
        FavouritesActivity favouritesActivity = start(FavouritesActivity.class, intent);
        RecyclerView grid = favouritesActivity.findViewById(R.id.subCatRecyclerView);
        idle();
        assertEquals(1, grid.getChildCount());
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.favouriteToggle)).performClick();
        // Unticking the only tile in the favourites list removes it from the grid and clears the
        // flag in the database.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, new DatabaseHandler(app).getItemFavList("true").size());
    }

    @Test
    public void itemOpensVideosOrStorePageAndPlaysDailymotionVideo() throws Exception {
        MainActivity main = home(null);
        // The second tile of the second row has redirection on, so it opens the partner app's
        // store page rather than the video list.
        item(main, 1, 1).performClick();
        assertEquals("market://details?id=com.example.partnerapp", nextStarted().getDataString());
        item(main, 0, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(VideosListActivity.class.getName(), intent.getComponent().getClassName());
        VideosListActivity videos = start(VideosListActivity.class, intent);
        ListView list = videos.findViewById(R.id.videosListView);
        StandIn.waitFor(() -> list.getAdapter() != null);
        // The item's videos arrive in the "list" shape: two entries, with the first title as
        // asserted.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Action Movie Official Trailer", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent play = nextStarted();
        assertEquals(DailymotionPlayerActivity.class.getName(), play.getComponent().getClassName());
        start(DailymotionPlayerActivity.class, play);
        // A second player is built without the intent. The static videoId still holds the clicked
        // row's id, and pausing, stopping and restarting leaves the web view alive.
        ActivityController<DailymotionPlayerActivity> player = Robolectric.buildActivity(DailymotionPlayerActivity.class).setup();
        controllers.add(player);
        assertEquals("x7abc1", DailymotionPlayerActivity.videoId);
        player.pause().stop().restart().start().resume();
        assertFalse(shadowOf((WebView) player.get().findViewById(R.id.dm_player_web_view)).wasDestroyCalled());
    }

    @Test
    public void interstitialFollowsAdLimitAndNetwork() throws Exception {
        MainActivity main = home(null);
        ShadowLog.clear();
        // Three taps with ADS_LIMIT 2: the first two each spend one unit and try the Facebook ad,
        // and the third finds the limit at 0.
        for (int i = 0; i < 3; i++) {
            item(main, 0, 0).performClick();
        }
        assertEquals(0, AppConstants.ADS_LIMIT);
        assertEquals(2, shown("Facebook"));

        // With AdMob and unlimited ads, every tap tries an ad and the limit, already 0, stays
        // there.
        AppConstants.IS_AD_MOB = true;
        AppConstants.IS_INFINITE_AD = true;
        main = home(null);
        ShadowLog.clear();
        for (int i = 0; i < 3; i++) {
            item(main, 0, 0).performClick();
        }
        assertEquals(0, AppConstants.ADS_LIMIT);
        assertEquals(3, shown("AdMob"));
    }

    private static long shown(String network) {
        // Counts the log lines under the InterstitialAd tag whose text starts with the network's
        // name.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith(network)).count();
    }

    @Test
    public void searchSendsKeywordAndListsDailymotionOrYoutubeResults() throws Exception {
        MainActivity main = home(null);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting the query starts the video list with the keyword, and the keyword is sent
        // with id 7.
        searchView.setQuery("trailer", true);
        Intent intent = nextStarted();
        assertEquals("trailer", intent.getStringExtra("playlistKeyword"));
        StandIn.waitFor(() -> StandIn.received().contains("keyword trailer 7"));
        // With the YouTube flag off, the search reads five Dailymotion results.
        assertEquals(5, videoTitles(intent).size());

        // The flag is read when the next video list starts, so the same intent now gives the two
        // YouTube results.
        SharedPrefUtils.saveActivityPrefValue(app, "isYoutubeSearch", true);
        List<String> titles = videoTitles(intent);
        assertEquals("Space Saga Official Trailer", titles.get(0));
        assertEquals(2, titles.size());
        VideosListActivity videos = (VideosListActivity) controllers.get(controllers.size() - 1).get();
        // Clicking the second row opens the YouTube watch page for the id yt2.
        videos.<ListView>findViewById(R.id.videosListView).performItemClick(null, 1, 0);
        assertEquals("https://www.youtube.com/watch?v=yt2", nextStarted().getDataString());
    }

    private List<String> videoTitles(Intent intent) throws Exception {
        // Starts a new list screen on each call and waits for its adapter, then copies the titles
        // out.
        ListView list = start(VideosListActivity.class, intent).findViewById(R.id.videosListView);
        StandIn.waitFor(() -> list.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add((String) list.getAdapter().getItem(i));
        }
        return titles;
    }

    @Test
    public void drawerRatesSharesShowsDisclaimerAndExits() throws Exception {
        MainActivity main = home(null);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.action_rate, 0);
        // Rate opens the store page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        drawer.getMenu().performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser; the share intent itself sits inside it as EXTRA_INTENT, and its
        // text ends with the store address.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        assertFalse(main.isFinishing());
        // Exit asks first, and only the positive button finishes the home screen.
        drawer.getMenu().performIdentifierAction(R.id.action_exit, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        drawer.getMenu().performIdentifierAction(R.id.action_disclaimer, 0);
        Intent intent = nextStarted();
        assertEquals(DisclaimerActivity.class.getName(), intent.getComponent().getClassName());
        DisclaimerActivity disclaimer = start(DisclaimerActivity.class, intent);
        assertTrue(disclaimer.<TextView>findViewById(R.id.disclaimerText).getText().toString().startsWith("Disclaimer:"));
        // Back from the disclaimer starts the home screen again.
        disclaimer.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

    }

    @Test
    public void backAlternatesPromotionsAndRateDialogs() throws Exception {
        MainActivity main = home(null);
        // Waits until starting the home screen has lowered PROMOTIONS_LIMIT from 3 to 2.
        StandIn.waitFor(() -> AppConstants.PROMOTIONS_LIMIT == 2);
        // The first back shows the promotions dialog with two apps, and its close button hides it
        // without finishing the screen.
        main.onBackPressed();
        AlertDialog promotions = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView apps = promotions.findViewById(R.id.promotionsRecyclerview);
        idle();
        assertEquals(2, apps.getChildCount());
        apps.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.promotwo", nextStarted().getDataString());
        promotions.findViewById(R.id.close).performClick();
        assertFalse(promotions.isShowing());
        assertFalse(main.isFinishing());

        // The second back shows a dialog whose cancel button finishes the screen.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(main.isFinishing());
        // The third back shows the rate dialog, which has no promotions list, and PROMOTIONS_LIMIT
        // is back at 3, so the two dialogs take turns.
        main.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.findViewById(R.id.promotionsRecyclerview) == null);
        assertEquals(3, AppConstants.PROMOTIONS_LIMIT);
        // Its positive button opens this app's store page.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
    }
}
