/*
 * Declares for Retrofit the auth server's token call, returning an RxJava Observable of
 * TokenResponse; Host, Authorization and uniqueId are supplied by the caller on every call.
 */
package com.dallatia.camviewplus.notification.push.api;

import io.reactivex.Observable;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Auth server of the push cloud. */
public interface DevAuthApi {
    @POST("api/v1/auth/token")
    Observable<TokenResponse> getServerToken(@Header("Host") String host, @Header("Authorization") String authorization, @Query("uniqueId") String uniqueId);
}
