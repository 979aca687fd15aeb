package com.cynolio.edehou.api;

import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.data.TokenData;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.data.UserInfoResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * User endpoints. login, register and getUserInfo send no sessionId header; all the others do.
 * register and updateName return Response typed with UserData, while the other calls use it raw.
 */
public interface UserApi {

    //登录
    @FormUrlEncoded
    @POST("user/login")
    Observable<TokenData> login(@Field("account") String account);

    //注册
    @FormUrlEncoded
    @POST("user/register")
    Observable<Response<UserData>> register(@Field("account") String account, @Field("name") String name, @Field("sex") String sex);

    //更新昵称
    @FormUrlEncoded
    @POST("user/updateName")
    Observable<Response<UserData>> updateName(@Header("sessionId") String sessionId, @Field("name") String name);

    //更新头像
    @FormUrlEncoded
    @POST("user/updateAvatar")
    Observable<Response> updateAvatar(@Header("sessionId") String sessionId, @Field("avatar") String avatar);

    //更新坐标等信息
    @POST("user/updatePosition")
    Observable<Response> updatePosition(@Header("sessionId") String sessionId,
                                        @Query("latitude") double latitude, @Query("longitude") double longitude,
                                        @Query("province") String province, @Query("country") String country,
                                        @Query("city") String city);

    //更新退出登录时间
    @POST("user/updateLogOutTime")
    Observable<Response> updateLogOutTime(@Header("sessionId") String sessionId);

    //获取个人信息
    @GET("user/getUserInfo")
    Observable<UserInfoResponse<UserData>> getUserInfo(@Query("account") String account);

}
