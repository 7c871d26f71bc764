/*
 * Retrofit interface declaring a POST to the login path that sends a query map and emits a
 * UserBaseInfoBean.
 */
package com.elterel.tenzhao.utils.http.Novate;

import com.elterel.tenzhao.bean.UserBaseInfoBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AppApi {

    @POST("login")
    Observable<UserBaseInfoBean> getUserInfo(@QueryMap Map<String, Object> maps);

}
