/*
 * Static settings that every screen shares and changes at run time. SubCategoriesAdapter counts
 * ADS_LIMIT down, and IS_AD_MOB decides between the AdMob and Facebook ads.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils;

/**
 * Process-wide ad and promotion flags. SplashActivity sets the ad flags from the package settings.
 */
public class AppConstants {
    public static boolean IS_AD_MOB = false;
    public static int ADS_LIMIT = 0;
    public static boolean IS_INFINITE_AD = false;
    public static boolean SERVE_START_AD = false;
    public static int PROMOTIONS_LIMIT = 3;
    public static boolean IS_PROMOTIONS_LIMIT_FULL = false;

    //VIDEO LIST
    public static final String VIDEO_RESULTS = "20";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
}
