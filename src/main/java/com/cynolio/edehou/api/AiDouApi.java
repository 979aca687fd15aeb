/*
 * Retrofit declarations of the aidou endpoints, each returning an RxJava Observable. Every call
 * sends the session token in the sessionId header. recharge and onlineTask put their amount in a
 * form body, while pay sends money as a URL query.
 */
package com.cynolio.edehou.api;

import com.cynolio.edehou.data.AiDouHistoryListData;
import com.cynolio.edehou.data.OnlineTaskData;
import com.cynolio.edehou.data.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AiDouApi {

    //获取爱豆信息
    @POST("aiDou/aiDouHistory")
    Observable<AiDouHistoryListData> getAiDouHistory(@Header("sessionId") String sessionId);

    //充值
    @FormUrlEncoded
    @POST("aiDou/recharge")
    Observable<Response> recharge(@Header("sessionId") String sessionId, @Field("money") Integer money);

    //首次充值判断
    @POST("aiDou/isAlreadyFirstRecharge")
    Observable<Response> isAlreadyFirstRecharge(@Header("sessionId") String sessionId);

    //进行在线任务
    @FormUrlEncoded
    @POST("aiDou/onlineTask")
    Observable<Response> onlineTask(@Header("sessionId") String sessionId, @Field("aiDouCount") Integer aiDouCount);

    //分享任务
    @POST("aiDou/shareTask")
    Observable<Response> shareTask(@Header("sessionId") String sessionId);

    //判断在线任务
    @GET("aiDou/onlineTaskJudge")
    Observable<OnlineTaskData> onlineTaskJudge(@Header("sessionId") String sessionId);

    // 支付
    @GET("aiDou/pay")
    Observable<String> pay(@Header("sessionId") String sessionId, @Query("money") double money);

}
