// Stand-in for Dailymotion's player SDK (a video player, not rebuilt here): a WebView that keeps what its setters are given; nothing plays.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;

public class PlayerWebView extends WebView {
    private String videoId;
    private String quality;
    private boolean playWhenReady;
    private EventListener eventListener;

    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> eventData);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the id: nothing plays, the event listener is never called, isEnded is always
     * false, and position, duration and buffered time are always 0.
     */
    public void load(String videoId) {
        this.videoId = videoId;
    }

    public void setIsWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getVideoPaused() {
        return !playWhenReady;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isEnded() {
        return false;
    }

    public double getPosition() {
        return 0;
    }

    public double getDuration() {
        return 0;
    }

    public double getBufferedTime() {
        return 0;
    }
}
