/*
 * Receives completed Retrofit responses, with one handler per body type, so general data and
 * promotions results arrive separately.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces;

import com.dradetro.katmovieshdfreemoviesonline.Models.BaseResponse;
import com.dradetro.katmovieshdfreemoviesonline.Models.PromotionsResponse;

import retrofit2.Response;

public interface RetrofitResponseCallback {

    void onCompleteRetrofitResponse(Response<BaseResponse> response);

    void onCompletePromotionRetrofitResponse(Response<PromotionsResponse> response);
}
