/*
 * Application subclass that keeps a static reference to itself, so code with no Context of its
 * own, such as HttpUtils, can reach the shared Volley queues. Both request queues and the image
 * loader are built on first use. At startup onCreate creates the database handler, initializes the
 * mobile ads SDK and sets up the app-open ad manager. getInstance returns null until onCreate has
 * run.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.DBUtils.DatabaseHandler;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.adutils.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ControllerApp extends MultiDexApplication {

    public static final String TAG = "ControllerApp";
    private static ControllerApp mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private RequestQueue fileDownloadRequestQueue;
    /**
     * Static, so the manager and its lifecycle registrations stay reachable for the life of the
     * process.
     */
    private static AppOpenManager appOpenManager;
    public ControllerApp() {
    }

    public static synchronized ControllerApp getInstance() {
        return mInstance;
    }

    private void initAppOpenAd(){
        appOpenManager = new AppOpenManager(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public <T> void addToFileDownloadRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG; the tag is what RequestQueue.cancelAll matches
        // on, and HttpUtils uses the request URL as the tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getFileDownloadRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * A separate queue with its own network threads, so file downloads don't share dispatchers
     * with ordinary API calls.
     */
    public RequestQueue getFileDownloadRequestQueue() {
        if (fileDownloadRequestQueue == null) {
            fileDownloadRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        return fileDownloadRequestQueue;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so the 50 counts bitmaps, not bytes: up to 50 images
                // are kept whatever their size.
                private final LruCache<String, Bitmap> cache = new LruCache<>(50);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything started below that calls getInstance already gets this object.
        mInstance = this;
        // Built only for what its constructor does; the instance is not kept.
        new DatabaseHandler(this);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        initAppOpenAd();
    }
}
