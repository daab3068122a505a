/*
 * Builds the GET URL for each backend and video-platform call and passes it to HttpUtils.httpGet.
 * httpGet queues the request and hands the response body and the URL to the given callback.
 * Backend paths are relative to BASE_LINK, while the Dailymotion and YouTube calls use their own
 * absolute endpoints. Only keyword arguments go through encodeQueryValue; every other argument is
 * joined into the URL as given. All request methods are static, and the constructor only passes
 * the context on to HttpUtils.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils;

import android.content.Context;
import android.util.Log;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces.HttpResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpService extends HttpUtils {


    /**
     * Ends with a slash because every relative apiLink is appended without one.
     */
    public static final String BASE_LINK = "http://api-host.example/apis/";
    public static final String BASE_IMAGE_LINK = "http://api-host.example";

    private SharedPrefUtils sharedPrefUtils;

    public HttpService(Context mContext) {
        super(mContext);
    }

    //URL-encodes a query parameter value
    private static String encodeQueryValue(String value) {
        // A null comes back as null, and string concatenation in the callers then writes it as the
        // text "null".
        if (value == null) {
            return null;
        }
        try {
            // Form encoding: "star wars & more" becomes "star+wars+%26+more", so a keyword can't
            // add or split query parameters.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not reached in practice.
            return value;
        }
    }

    //SEND FCM TOKEN REQUEST
    public static void sendFCMToken(Context context, final String applicationId, final String token, HttpResponseCallback httpResponseCallback) {
        Log.e("SEND FCM TOKEN API", "CALLED");
        // The token goes in the "id" parameter and the stored preference value in
        // "application_id".
        String apiLink = "notifications/save_device_id?id=" + token + "&application_id=" + applicationId;//API URL
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //SAVE SEARCHED KEYWORD
    public static void saveSearchKeyword(Context context, final String keyword, final String packageId, HttpResponseCallback httpResponseCallback) {
        Log.e("SAVE SEARCH KEYWORD API", "CALLED");
        // The keyword is encoded, but packageId is appended as given.
        String apiLink = "packages/searched_keyword?keyword=" + encodeQueryValue(keyword) + "&package_id=" + packageId;//API URL
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //GET PACKAGE NAME REQUEST
    public static void getPackageNameResult(Context context, final String packageName, HttpResponseCallback httpResponseCallback) {
        Log.e("GET PACKAGE NAME API", "CALLED");
        String apiLink = "packages?package=" + packageName;//API URL
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //GET MAIN DATA
    public static void getMainData(Context context, final String packageId, HttpResponseCallback httpResponseCallback) {
        Log.e("GET MAIN DATA API", "CALLED");
        String apiLink = "app_package_categories/app_category_videos?package_id=" + packageId;//API URL
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //GET PROMOTIONS REQUEST
    public static void getPromotions(Context context, String packageName, HttpResponseCallback httpResponseCallback) {
        Log.e("GET PROMOTIONS API", "CALLED");
        String apiLink = "promotions?package=" + packageName;//API URL
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //GET DAILYMOTION PLAYLIST DATA
    public static void getDailymotionPlaylistData(Context context, String playlist_id, String videoResults, HttpResponseCallback httpResponseCallback) {
        Log.e("GET PLAYLIST API", "CALLED");
        // limit sets how many videos come back; fields cuts each result down to id, title, channel
        // and thumbnail_url.
        String apiLink = "https://api.dailymotion.com/playlist/" + playlist_id + "/videos?limit=" + videoResults + "&fields=id,title,channel,thumbnail_url";
        httpGet(apiLink, context, httpResponseCallback);
    }

    //GET CUSTOM PLAYLIST DATA
    public static void getCustomPlaylistData(Context context, int id, HttpResponseCallback httpResponseCallback) {
        Log.e("GET PLAYLIST API", "CALLED");
        // An int needs no encoding in the query.
        String apiLink = "videos?id=" + id;
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //GET YOUTUBE PLAYLIST DATA
    public static void getYoutubePlaylistData(Context context, int id, String playlist_id, String videoResults, String apiKey, HttpResponseCallback httpResponseCallback) {
        Log.e("GET PLAYLIST API", "CALLED");
        // maxResults takes videoResults, and the API key travels as the key query parameter;
        // alt=json asks for a JSON body.
        String apiLink = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=" + playlist_id + "&maxResults=" + videoResults + "&key=" + apiKey + "&alt=json";
        httpGet(apiLink, context, httpResponseCallback);
    }

    //GET DAILYMOTION KEYWORD DATA
    public static void getDailymotionKeywordData(Context context, final String keyword, String videoResults, HttpResponseCallback httpResponseCallback) {
        Log.e("GET KEYWORD API", "CALLED");
        // Always asks for the first page, so at most videoResults matches are returned.
        String apiLink = "https://api.dailymotion.com/videos/?search=" + encodeQueryValue(keyword) + "&page=1&limit=" + videoResults + "&fields=thumbnail_url,id,title,channel";
        httpGet(apiLink, context, httpResponseCallback);
    }

    //GET YOUTUBE KEYWORD DATA
    public static void getYoutubeKeywordData(Context context, final String keyword, String videoResults, String apiKey, HttpResponseCallback httpResponseCallback) {
        Log.e("GET KEYWORD API", "CALLED");
        // type=video keeps channels and playlists out of the search results.
        String apiLink = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=" + encodeQueryValue(keyword) + "&type=video&maxResults=" + videoResults + "&key=" + apiKey + "&alt=json";
        httpGet(apiLink, context, httpResponseCallback);
    }

    //GET SUB CATEGORY DATA
    public static void getSubCategoryData(Context context, String id, HttpResponseCallback httpResponseCallback) {
        Log.e("GET SUB CAT DATA API", "CALLED");
        String apiLink = "app_videos?id=" + id;
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //GET VIDEOS DATA
    public static void getVideosData(Context context, String id, HttpResponseCallback httpResponseCallback) {
        Log.e("GET VIDEO DATA API", "CALLED");
        // Here the id is a path segment, not a query value.
        String apiLink = "app_videos/" + id;
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }

    //GET MAIN SLIDER
    public static void getMainSlider(Context context, String id, HttpResponseCallback httpResponseCallback) {
        Log.e("GET MAIN SLIDER API", "CALLED");
        String apiLink = "sliders?id=" + id;
        httpGet(BASE_LINK + apiLink, context, httpResponseCallback);
    }


}
