/*
 * Declares the Retrofit HTTP endpoints the app calls; relative paths resolve against the Retrofit
 * base URL, while the absolute Dailymotion and YouTube URLs replace it. Each method returns an
 * unexecuted Call that callers must enqueue or execute.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces;

import com.dradetro.katmovieshdfreemoviesonline.Models.BaseResponse;
import com.dradetro.katmovieshdfreemoviesonline.Models.PromotionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * The package name is fixed in the query string here, whereas getPromotionsData takes it as an
     * argument.
     */
    @GET("/apis/packages?package=com.dradetro.katmovieshdfreemoviesonline")
    Call<BaseResponse> getAppData();

    @GET("/apis/promotions")
    Call<PromotionsResponse> getPromotionsData(@Query("package")String packageName);

    @GET("/apis/notifications/save_device_id")
    Call<BaseResponse> sendFCMToken(@Query("id") String token, @Query("application_id") String applicationId);

    /**
     * Retrofit substitutes playlistId into {code}, URL-encoding it.
     */
    @GET("https://api.dailymotion.com/playlist/{code}/videos")
    Call<BaseResponse> getDailymotionPlaylistData(@Path("code")String playlistId, @Query("limit") String limit, @Query("fields")String fields);

    @GET("https://api.dailymotion.com/videos/")
    Call<BaseResponse> getDailymotionKeywordData(@Query("search")String keyword, @Query("page")String page, @Query("limit") String limit, @Query("fields")String fields);

    /**
     * Every parameter is a String, so numeric values such as maxResults must be converted by the
     * caller.
     */
    @GET("https://www.googleapis.com/youtube/v3/search")
    Call<BaseResponse> getYoutubeKeywordData(@Query("part")String part, @Query("q")String q, @Query("type")String type, @Query("maxResults") String maxResults, @Query("key") String API_KEY, @Query("alt")String alt);

    @GET("https://www.googleapis.com/youtube/v3/playlistItems")
    Call<BaseResponse> getYoutubePlaylistData(@Query("part")String part, @Query("playlistId")String playlistId,  @Query("maxResults") String maxResults, @Query("key") String API_KEY, @Query("alt")String alt);
}
