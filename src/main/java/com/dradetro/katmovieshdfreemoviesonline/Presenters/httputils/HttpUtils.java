/*
 * Runs one GET through ControllerApp's shared Volley queue and hands the body to the caller's
 * callback as a string. The request URL is passed along with the body, so one callback can serve
 * several endpoints by checking apiUrl. Errors never reach the callback; a "try again" toast is
 * shown instead. The context stored by the constructor is static and is read only when the
 * response is null.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces.HttpResponseCallback;
import com.dradetro.katmovieshdfreemoviesonline.R;

class HttpUtils {

    /**
     * Set only by the constructor and read only in the null-response branch of httpGet.
     */
    private static Context mContext;
    private static Utils utils;

    HttpUtils(Context mContext) {
        HttpUtils.mContext = mContext;
        utils = new Utils();
    }

    static void httpGet(final String apiUrl, final Context context, final HttpResponseCallback httpResponseCallback) {
        // Volley delivers both listeners on the main thread by default, so callbacks may update
        // views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("API RESPONSE", response);
                        if (response != null) {
                            httpResponseCallback.onCompleteHttpResponse(response, apiUrl);
                        } else {
                            Utils.showToast(mContext.getResources().getString(R.string.try_again), mContext);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null for timeouts and failed connections, so a status code is
                // logged only when the server actually answered.
                if (error.networkResponse != null) {
                    String statusCode = String.valueOf(error.networkResponse.statusCode);
                    Log.e("STATUS CODE", statusCode);
                }
                // Uses the caller's context rather than the static one, so this toast doesn't
                // depend on any HttpService having been constructed.
                Utils.showToast(context.getResources().getString(R.string.try_again), context);
            }
        });

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                error.printStackTrace();
            }
        });

        // Replaces the retry policy set above
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding string request to request queue
        ControllerApp.getInstance().addToRequestQueue(stringRequest, apiUrl);
    }
}
