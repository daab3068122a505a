/*
 * onCreate starts one request, chosen by the extras, and the response body comes back to setVideos
 * through an HttpResponseCallback. setVideos fills two parallel lists, ids and titles, in the same
 * order, so a clicked row's position indexes its id. The titles feed a plain ArrayAdapter.
 * isYoutube is fixed before the request and decides both how the response is parsed and what a
 * click does: YouTube ids open a watch page in any viewer, other ids open
 * DailymotionPlayerActivity.
 */
package com.dradetro.katmovieshdfreemoviesonline.Views.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.HttpService;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces.HttpResponseCallback;
import com.dradetro.katmovieshdfreemoviesonline.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos of an item ("videoAppId") or of a search ("playlistKeyword"). Searches go to
 * YouTube when the package settings ask for it, else to Dailymotion; item videos come in
 * Dailymotion's list shape.
 */
public class VideosListActivity extends AppCompatActivity {
    private ProgressBar loading;
    private ListView videosListView;
    private final List<String> videoIds = new ArrayList<>();
    private final List<String> videoTitles = new ArrayList<>();
    /**
     * Stays false on the item path, so item responses are always read in the "list" shape.
     */
    private boolean isYoutube = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_list);
        loading = findViewById(R.id.loading);
        videosListView = findViewById(R.id.videosListView);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HttpResponseCallback callback = new HttpResponseCallback() {
            @Override
            public void onCompleteHttpResponse(String data, String url) {
                setVideos(data);
            }
        };
        Bundle extras = getIntent().getExtras();
        // getExtras is used without a null check, so this screen must be started with extras; when
        // there is no keyword key, the screen takes the item path.
        if (extras.containsKey("playlistKeyword")) {
            String keyword = extras.getString("playlistKeyword");
            getSupportActionBar().setTitle(keyword);
            // The flag is read when the screen starts, so changing it later only affects the next
            // search screen.
            isYoutube = SharedPrefUtils.getActivityPrefValue(this, "isYoutubeSearch");
            if (isYoutube) {
                HttpService.getYoutubeKeywordData(this, keyword, AppConstants.VIDEO_RESULTS, AppConstants.YOUTUBE_API_KEY, callback);
            } else {
                HttpService.getDailymotionKeywordData(this, keyword, AppConstants.VIDEO_RESULTS, callback);
            }
        } else {
            HttpService.getVideosData(this, extras.getString("videoAppId"), callback);
        }

        videosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isYoutube) {
                    // ACTION_VIEW lets any app that handles the address open it; the id, such as
                    // yt2, is appended after v=.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoIds.get(position))));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", videoIds.get(position));
                    Utils.startPreviousActivity(VideosListActivity.this, DailymotionPlayerActivity.class, bundle, false);
                }
            }
        });
    }

    //YouTube answers {"items":[{"id":{"videoId"},"snippet":{"title"}}]}, Dailymotion {"list":[{"id","title"}]}
    private void setVideos(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing key throws here and the catch shows the retry toast. The array name comes
            // from the same isYoutube flag that chose the request.
            JSONArray jsonArray = jsonObject.getJSONArray(isYoutube ? "items" : "list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject video = jsonArray.getJSONObject(i);
                if (isYoutube) {
                    // optString gives an empty string for a missing field, so a broken entry still
                    // takes a row and the ids and titles stay aligned.
                    videoIds.add(video.getJSONObject("id").optString("videoId"));
                    videoTitles.add(video.getJSONObject("snippet").optString("title"));
                } else {
                    videoIds.add(video.optString("id"));
                    videoTitles.add(video.optString("title"));
                }
            }
            // The adapter is only set after the whole array has been read, so an error partway
            // through leaves the list with no adapter.
            loading.setVisibility(View.GONE);
            videosListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videoTitles));
        } catch (JSONException e) {
            e.printStackTrace();
            loading.setVisibility(View.GONE);
            Utils.showToast(getResources().getString(R.string.try_again), this);
        }
    }
}
