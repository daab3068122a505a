/*
 * Hosts a Dailymotion PlayerWebView that loads one video by id and logs its playback events.
 * onCreate reads the id from the intent extra "videoId" into a static field. It then loads that id
 * at quality "240" without starting playback, and attaches a listener that logs each known event
 * with the matching player state. The pause, resume, back and destroy callbacks forward to the
 * player, each behind the same API-level check.
 */
package com.dradetro.katmovieshdfreemoviesonline.Views.Activities;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dradetro.katmovieshdfreemoviesonline.R;

import java.util.HashMap;

public class DailymotionPlayerActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any one instance. An intent without the "videoId" extra reuses
     * whatever id an earlier launch stored.
     */
    public static String videoId;
    private PlayerWebView mVideoView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The player is destroyed here and again in onDestroy, so both leaving by back and being
        // finished release it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion_player);
        Bundle extras = getIntent().getExtras();
        // The field is overwritten only when the key is present. Otherwise the previous static
        // value is loaded below.
        if (extras != null && extras.containsKey("videoId")) {
            videoId = extras.getString("videoId");
        }
        mVideoView = findViewById(R.id.dm_player_web_view);

        // Web contents debugging is switched on only when the app is built debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mVideoView.setIsWebContentsDebuggingEnabled(true);
        }

        mVideoView.load(videoId);
        mVideoView.setQuality("240");
        // With this false, the video loads but waits for the user to start it.
        mVideoView.setPlayWhenReady(false);
        mVideoView.setVisible(true);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setEventListener(new PlayerWebView.EventListener() {
            @Override
            public void onEvent(String eventName, HashMap<String, String> eventData) {
                // Known event names are grouped so each group logs one relevant player getter; for
                // example "timeupdate" logs getPosition(). Names not listed here match no case and
                // are silently ignored.
                switch (eventName) {
                    case "apiready":
                        Log.d("API", eventName);
                        break;
                    case "start":
                        Log.d("API", eventName);
                        break;
                    case "end":
                    case "playing":
                    case "video_start":
                    case "ad_start":
                    case "ad_play":
                        // isEnded() is read when the event arrives, so it reflects the player's
                        // state at that moment.
                        Log.d("API", eventName + " (ended: " + mVideoView.isEnded() + ")");
                        break;
                    case "seeking":
                    case "seeked":
                    case "timeupdate":
                    case "ad_timeupdate":
                        Log.d("API", eventName + " (currentTime: " + mVideoView.getPosition() + ")");
                        break;
                    case "loadedmetadata":
                        Log.d("API", eventName);
                        break;
                    case "durationchange":
                        Log.d("API", eventName + " (duration: " + mVideoView.getDuration() + ")");
                        break;
                    case "progress":
                        Log.d("API", eventName + " (bufferedTime: " + mVideoView.getBufferedTime() +
                                ")");
                        break;
                    case "qualitychange":
                        Log.d("API", eventName + " (quality: " + mVideoView.getQuality() + ")");
                        break;
                    case "pause":
                    case "play":
                    case "video_end":
                    case "ad_end":
                    case "ad_pause":
                        Log.d("API", eventName + " (paused: " + mVideoView.getVideoPaused() + ")");
                        break;

                    // Only logged. Nothing here actually changes the screen mode.
                    case "fullscreen_toggle_requested":
                        Log.d("API", "FULL SCREEN");
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause so the web player can pause along with the activity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the web player that onPause paused.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed with the activity, so it still plays after a stop and restart.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.destroy();
        }
    }
}
