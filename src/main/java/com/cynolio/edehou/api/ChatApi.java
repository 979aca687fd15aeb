/*
 * Retrofit endpoints for chat permission and per-contact actions: checking and confirming a chat,
 * blocking, reporting, and reading or setting do-not-disturb. Each is a form-encoded POST with the
 * session token in the sessionId header. The other account is sent as a field named hisAccount,
 * blackAccount, accuseAccount or account, depending on the endpoint.
 */
package com.cynolio.edehou.api;

import com.cynolio.edehou.data.IsCanChatData;
import com.cynolio.edehou.data.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * postAccuse is the only call with a second field, type.
 */
public interface ChatApi {

    //判断双方是否有聊天权限
    @FormUrlEncoded
    @POST("chat/isCanChat")
    Observable<IsCanChatData> isCanChat(@Header("sessionId") String sessionId, @Field("hisAccount") String account);

    //双方达成聊天成功
    @FormUrlEncoded
    @POST("chat/chatWith")
    Observable<IsCanChatData> chatWith(@Header("sessionId") String sessionId, @Field("hisAccount") String account);

    //拉黑
    @FormUrlEncoded
    @POST("chat/defriend")
    Observable<Response> postDeFriend(@Header("sessionId") String sessionId, @Field("blackAccount") String account);

    //举报
    @FormUrlEncoded
    @POST("chat/accuse")
    Observable<Response> postAccuse(@Header("sessionId") String sessionId, @Field("accuseAccount") String accuseAccount,
                                    @Field("type") String type);

    //获取用户的提醒信息
    @FormUrlEncoded
    @POST("chat/isRemind")
    Observable<Response> isRemind(@Header("sessionId") String sessionId, @Field("account") String account);

    //将改用户设置为消息免打扰
    @FormUrlEncoded
    @POST("chat/notRemind")
    Observable<Response> notRemind(@Header("sessionId") String sessionId, @Field("account") String account);
}
