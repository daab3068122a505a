/*
 * Single-method callback that delivers a response string together with the URL it belongs to.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces;

public interface HttpResponseCallback {
    void onCompleteHttpResponse(String data, String url);
}
