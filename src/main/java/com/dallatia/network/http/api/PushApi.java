/*
 * Makes push-related POST calls to a device's own HTTP API. Each public method builds a new
 * Retrofit service from the ApiLoginInfo, with an OkHttp interceptor that adds Basic auth. It
 * returns an Observable that runs the request on RxJava's io scheduler and delivers the result on
 * the Android main thread. Nothing is sent until the caller subscribes.
 */
package com.dallatia.network.http.api;

import android.content.Context;

import com.dallatia.network.dallatia.bean.DallatiaQueryResBean;
import com.dallatia.network.dallatia.bean.DallatiaRequestBean;
import com.dallatia.network.dallatia.bean.DallatiaResponseBean;
import com.dallatia.network.http.bean.ApiLoginInfo;
import com.dallatia.network.http.bean.RequestBean;
import com.dallatia.network.http.bean.ResponseBean;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Push calls of a new-API device's HTTP API (Basic auth with the device credentials). */
public class PushApi {

    /**
     * post takes its full path per call through Url, so one method serves several token endpoints;
     * query and subscribe use fixed relative paths.
     */
    private interface Service {
        @POST
        Observable<ResponseBean<DallatiaResponseBean>> post(@Url String path, @Body RequestBean body);

        @POST("API/Push/Query")
        Observable<ResponseBean<DallatiaQueryResBean>> query(@Body RequestBean body);

        @POST("API/Push/Subscribe")
        Observable<ResponseBean<DallatiaResponseBean>> subscribe(@Body RequestBean body);
    }

    private static Service service(ApiLoginInfo info) {
        // The credentials are encoded once per service, so every request only copies this header;
        // header() replaces any Authorization header already present.
        final String auth = Credentials.basic(info.getUserName(), info.getPassword());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", auth).build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl("http://" + info.getAddress() + ":" + info.getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(Service.class);
    }

    /**
     * subscribeOn moves the network call onto an io thread; observeOn makes results and errors
     * arrive on the main thread, where views can be updated.
     */
    private static <T> Observable<T> async(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Posts the token request to path, e.g. "/API/Push/GetToken" or "/API/Push/UnSubscribe". */
    public static Observable<ResponseBean<DallatiaResponseBean>> getAccessToken(Context context, RequestBean<DallatiaRequestBean> request, ApiLoginInfo info, String path) {
        // A new client and service are built on every call, so nothing from an earlier device's
        // connection is reused.
        return async(service(info).post(path, request));
    }

    public static Observable<ResponseBean<DallatiaQueryResBean>> getQueryParamter(Context context, RequestBean request, ApiLoginInfo info) {
        return async(service(info).query(request));
    }

    public static Observable<ResponseBean<DallatiaResponseBean>> subscribeWithApi(Context context, RequestBean request, ApiLoginInfo info) {
        return async(service(info).subscribe(request));
    }
}
