/*
 * Receives a completed Retrofit response whose body is a plain String.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces;

import retrofit2.Response;

public interface StringResponseCallback {
    void onCompleteIPResponse(Response<String> response);
}
