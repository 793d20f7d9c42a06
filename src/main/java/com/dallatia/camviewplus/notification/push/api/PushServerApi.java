package com.dallatia.camviewplus.notification.push.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Query;

/** Push server of the push cloud: drops this app's registration. */
public interface PushServerApi {
    /**
     * The answer comes back as a raw body. uniqueId picks the registration to drop, and Host is
     * given per call.
     */
    @DELETE("api/v1/push/token")
    Observable<ResponseBody> delServerToken(@Header("Host") String host, @Header("Authorization") String authorization, @Query("uniqueId") String uniqueId);
}
