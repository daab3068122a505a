/*
 * Starts the app by checking connectivity, fetching a JSON configuration for this package through
 * HttpService and storing its values in shared preferences and the static fields of AppConstants.
 * From the first element of the response it sets the ad flags and limits that later screens read.
 * It then shows an upgrade dialog or moves on to MainActivity. The retry layout and its button
 * repeat the same check-and-request path. volley_Verification_Connections replaces the
 * process-wide HTTPS defaults when it is called.
 */
package com.dradetro.katmovieshdfreemoviesonline.Views.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.HttpService;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces.HttpResponseCallback;
import com.dradetro.katmovieshdfreemoviesonline.R;
import com.startapp.sdk.adsbase.StartAppAd;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private ProgressBar loading;
    /**
     * Retry layout, shown when there is no connection or when the response cannot be parsed.
     */
    private LinearLayout noInternet;
    private Button tryAgainBtn;

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so a StartApp ad is requested whenever this screen leaves the
        // foreground, including when MainActivity or the store opens.
        StartAppAd.showAd(SplashActivity.this);
    }

    private void callAPI() {
        // Connectivity is checked again here. If it has dropped since validateInternet, only a
        // toast appears: the progress bar that validateInternet showed stays visible and the retry
        // layout stays hidden.
        if (Utils.isNetworkConnected(this)) {
            HttpService.getPackageNameResult(SplashActivity.this, "com.dradetro.katmovieshdfreemoviesonline", new HttpResponseCallback() {
                @Override
                public void onCompleteHttpResponse(String responseMessage, String apiUrl) {
                    // Hidden first so that every outcome (navigation, dialog or parse error) ends
                    // with the bar gone.
                    loading.setVisibility(View.GONE);
                    try {
                        // The response must be a JSON array. Empty or non-array text throws here
                        // and is handled by the catch.
                        JSONArray jsonArray = new JSONArray(responseMessage);
                        // An empty array makes this throw. The catch below then shows the retry
                        // layout.
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // optString gives "" for a missing key and optBoolean gives false, so
                        // absent fields are stored as those defaults, not skipped.
                        SharedPrefUtils.saveSharedPrefValue(SplashActivity.this, "id", jsonObject.optString("id"));
                        SharedPrefUtils.saveSharedPrefValue(SplashActivity.this, "appDescription", jsonObject.optString("description"));
                        SharedPrefUtils.saveActivityPrefValue(SplashActivity.this, "isYoutubeSearch", jsonObject.optBoolean("search_by_youtube"));
                        // This static flag lives only in memory. SubCategoriesActivity.initViews
                        // reads it to choose between AdMob and the Facebook ad views.
                        AppConstants.IS_AD_MOB = jsonObject.optBoolean("ad_mob_status");
                        Log.d("ADMOB STATUS", String.valueOf(AppConstants.IS_AD_MOB));
                        if (jsonObject.optBoolean("ad_mob_status")) {
                            // optInt gives 0 for a missing or non-numeric limit, and that value
                            // lands in the zero case below.
                            SharedPrefUtils.saveSharedPrefValue(SplashActivity.this, "adMobLimit", String.valueOf(jsonObject.optInt("ad_mob_limit")));
                            AppConstants.ADS_LIMIT = jsonObject.optInt("ad_mob_limit");
                            // A limit of 0 means unlimited ads. For example, "ad_mob_limit": 0
                            // sets IS_INFINITE_AD true, while 5 sets ADS_LIMIT to 5 and
                            // IS_INFINITE_AD false.
                            if (AppConstants.ADS_LIMIT == 0) {
                                AppConstants.IS_INFINITE_AD = true;
                            } else {
                                AppConstants.IS_INFINITE_AD = false;
                            }
                            Log.d("ADS LIMIT", String.valueOf(AppConstants.ADS_LIMIT));
                        } else {
                            // With AdMob off, the limit is fixed at 3 and IS_INFINITE_AD keeps
                            // whatever value it already had.
                            SharedPrefUtils.saveSharedPrefValue(SplashActivity.this, "adMobLimit", "3");
                            AppConstants.ADS_LIMIT = 3;
                            Log.d("ADS LIMIT", String.valueOf(AppConstants.ADS_LIMIT));
                        }
                        AppConstants.SERVE_START_AD = jsonObject.optBoolean("serve_start_ad");
                        // When package_status is false or missing, neither the dialog nor
                        // navigation happens, so the splash stays on screen with the bar hidden.
                        if (jsonObject.optBoolean("package_status")) {
                            // The dialog has only an upgrade button, which sends the user to the
                            // store instead of continuing to MainActivity.
                            if (jsonObject.optBoolean("disable_app")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                builder.setIcon(R.mipmap.ic_launcher);
                                builder.setTitle(R.string.app_name);
                                builder.setMessage(R.string.upgrade_text).setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // jsonObject is final so this listener can read the
                                        // redirect package name from the response when the button
                                        // is tapped.
                                        Utils.redirectToPlaystore(SplashActivity.this, jsonObject.optString("disable_app_redirect_package"));
                                    }
                                });
                                builder.create().show();
                            } else {
                                // Passes a null bundle, so MainActivity starts with no catPosition
                                // extra.
                                Utils.startPreviousActivity(SplashActivity.this, MainActivity.class, null, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any JSONException, such as an empty array or malformed text, ends here
                        // and shows the retry layout so the user can request again.
                        Utils.showToast(getResources().getString(R.string.try_again), SplashActivity.this);
                        noInternet.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Utils.showToast(getResources().getString(R.string.no_internet), SplashActivity.this);
        }
    }

    private void initViews() {
        loading = findViewById(R.id.loading);
        noInternet = findViewById(R.id.noInternet);
        tryAgainBtn = findViewById(R.id.tryAgainBtn);
    }

    /**
     * Keeps the progress bar and the retry layout mutually exclusive: only one is visible after
     * this runs. A request starts only on the connected branch.
     */
    private void validateInternet() {
        if (!Utils.isNetworkConnected(this)) {
            Utils.showToast(getResources().getString(R.string.no_internet), SplashActivity.this);
            loading.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            callAPI();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initViews();

        validateInternet();

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the whole connectivity check and API request.
                validateInternet();
            }
        });
        // Runs after the request is started. It passes null for "mainData", and what gets stored
        // for null depends on SharedPrefUtils.
        SharedPrefUtils.saveSharedPrefValue(SplashActivity.this, "mainData", null);
    }

    /**
     * Changes static defaults of HttpsURLConnection, so it affects every HTTPS connection opened
     * through that class in the process after the call, not just this screen's.
     */
    public void volley_Verification_Connections() {

        // Creating SSL context that uses the platform's default trust managers
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("SSL");
            context.init(null, null, new SecureRandom());
            Log.d("test_disable", "OK========");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // The new socket factory becomes the default for all HttpsURLConnection instances created
        // from here on.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        // HostnameVerifier: only known hosts, which must also pass the default check
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The platform check runs first, so a listed hostname whose certificate does not
                // match still returns false.
                if (!defaultVerifier.verify(hostname, session)) {
                    return false;
                }
                if (hostname.compareTo("www.app-backend.example") == 0) {
                    return true;
                } else if (hostname.compareTo("www.googleapis.com") == 0) {
                    return true;
                } else if (hostname.compareTo("i.ytimg.com") == 0) {
                    return true;
                } else if (hostname.compareTo("googleads.g.doubleclick.net") == 0) {
                    return true;
                } else if (hostname.compareTo("api.dailymotion.com") == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
