/*
 * Registers and removes a device's push notification subscription, choosing per device between an
 * HTTP API path and a passthrough path that sends JSON through the native SDK. Adding fetches an
 * access token, stores it, queries the device's push settings, builds a channel filter and
 * subscribes, reporting to the OperationCallback with code 1. Removal unsubscribes with the stored
 * token; if that fails, it asks the auth and push servers to delete the server-side token, first
 * by host name and then IP by IP across two auth hosts, reporting with code 0. Tokens and
 * last-used filters are shared through two static repositories backed by GreenDao tables.
 */
package com.dallatia.camviewplus.notification.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.functions.OperationCallback;
import com.dallatia.camviewplus.model.DallaTiaPushQueryResultModel;
import com.dallatia.camviewplus.model.DallaTiaPushTokenModel;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.model.data.DallaTiaPushQueryResultRepository;
import com.dallatia.camviewplus.model.data.DallaTiaPushTokenRepository;
import com.dallatia.camviewplus.notification.push.api.TokenResponse;
import com.dallatia.camviewplus.notification.push.api.DevAuthApi;
import com.dallatia.camviewplus.notification.push.api.PushServerApi;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.AiFaceBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.AiFaceDetectionBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.AiHumanBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.AiVehicleBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.IOAlarmBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.IntellectBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.LowBatteryBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.MotionBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.PIRAlarmBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.PersonBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.PushTypeWithChannelBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageErrorBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageFullBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageNullBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageReadOnlyBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageUnformattedBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.VideoLossBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.PassthroughBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.DallatiaPushBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.gettoken.AccessTokenReqBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.query.QueryReqBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.FilterBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.MobileBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.SubscribeReqBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.UnsubscribeReqBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.gettoken.TokenBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.DefaultBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.QueryBaseBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.QueryResBean;
import com.dallatia.camviewplus.utils.AppUtils;
import com.dallatia.camviewplus.utils.ChannelUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.JsonUtils;
import com.dallatia.network.http.api.PushApi;
import com.dallatia.network.http.bean.RequestBean;
import com.dallatia.network.http.bean.ResponseBean;
import com.dallatia.network.dallatia.bean.DallatiaQueryResBean;
import com.dallatia.network.dallatia.bean.DallatiaRequestBean;
import com.dallatia.network.dallatia.bean.DallatiaResponseBean;
import com.dallatia.network.dallatia.bean.DallatiaSubscribeRequestBean;
import com.dallatia.sdkwrapper.functions.JniHandler;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PushTokenManager {

    private static final String TAG = "PushTokenManager";
    /**
     * Cache of per-device access tokens, looked up by the device model's primary key;
     * saveAccessTokenToDataBase appends new rows to its list so later lookups find them.
     */
    private static DallaTiaPushTokenRepository tokenRepository = DallaTiaPushTokenRepository.INSTANCE;
    /**
     * Cache of each device's last subscribed filter, held as JSON; addPushDevice reuses it in
     * preference to the device's defaults.
     */
    private static DallaTiaPushQueryResultRepository queryResultRepository = DallaTiaPushQueryResultRepository.INSTANCE;
    /**
     * Receives operationSucceed or operationFailed with the device and an operation code: 1 from
     * addPushDevice, 0 from every removal path.
     */
    private final OperationCallback callback;
    private Context context;

    public PushTokenManager(Context context, OperationCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Fetches an access token through the native passthrough call and stores it for the device. It
     * returns false without sending when there is no connection, the login id is 0 or no Firebase
     * token exists. It also returns false when the reply is "err", lacks data, or has a null
     * token. It runs synchronously, so addPushDevice executes it while building its chain, on the
     * caller's thread.
     */
    private static boolean getAccessToken(RSDevice device) {
        if (device.getmConnection() == null) {
            return false;
        }
        long lLoginID = device.getmConnection().getDeviceId();
        if (lLoginID == 0) {
            return false;
        }

        // The Firebase registration token is the value sent to the device in exchange for an
        // access token, so without it there is nothing to request.
        if (TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken())) {
            return false;
        }

        AccessTokenReqBean accessTokenReqBean = new AccessTokenReqBean();
        accessTokenReqBean.subType = "GetAccessToken";
        accessTokenReqBean.token = FirebaseInstanceId.getInstance().getToken();
        DallatiaPushBean<AccessTokenReqBean> dallatiaPushBean = new DallatiaPushBean<>();
        dallatiaPushBean.msgType = "PushService";
        dallatiaPushBean.data = accessTokenReqBean;
        PassthroughBean passthroughBean = new PassthroughBean();
        // The same message and type codes wrap every passthrough request in this class. The inner
        // request is serialised to a JSON string first, then the wrapper is serialised again
        // around it.
        passthroughBean.message = 429;
        passthroughBean.type = 900;
        passthroughBean.data = JsonUtils.toJson(dallatiaPushBean);
        LogUtils.e(TAG, "===getAccessToken==send=>>> ");
        // A synchronous native call that returns the device's reply as a string.
        String result = JniHandler.rs_query_param(lLoginID, JsonUtils.toJson(passthroughBean));
        LogUtils.e(TAG, "===getAccessToken==receive=>>>  ");
        // The bare "err" reply is checked before the string is parsed as JSON.
        if ("err".equals(result)) {
            return false;
        }
        TokenBean tokenBean = JsonUtils.fromJson(result, TokenBean.class);

        // A response whose data is missing is a refusal.
        if (tokenBean == null || tokenBean.data == null) {
            return false;
        }

        String accessToken = tokenBean.data.accessToken;
        if (accessToken == null) {
            return false;
        }
        // Upserts the token row before returning true, so query, subscribe and unSubscribe can
        // read it back by device key.
        saveAccessTokenToDataBase(device, accessToken);

        return true;
    }

    /**
     * Wraps a token in a request bean and posts it to the given API path with the device's API
     * login info. addPushDevice passes the Firebase token and the get-token path. removePushDevice
     * passes the stored access token and the unsubscribe path.
     */
    private static Observable<ResponseBean<DallatiaResponseBean>> getAccessTokenWithApi(RSDevice device, String token, String path) {

        RequestBean<DallatiaRequestBean> requestBean = new RequestBean<>();
        DallatiaRequestBean dallatiaRequestBean = new DallatiaRequestBean();
        dallatiaRequestBean.setToken(token);
        requestBean.setData(dallatiaRequestBean);

        // Takes the application context from the Utils helper, which lets this static method run
        // without a manager instance.
        return PushApi.getAccessToken(Utils.getApp().getApplicationContext(), requestBean, device.getApiLoginInfo(), path);
    }

    /**
     * 使用 HttpsURLConnection 默认的 HostnameVerifier 校验指定的域名.
     *
     * @param domainName the Domain name.
     * @return the HostnameVerifier.
     */
    public static HostnameVerifier getHostnameVerifier(final String domainName) {

        //这里利用的匿名内部类,创建了 HostnameVerifier 的子类
        return new HostnameVerifier() {
            // The hostname argument is not consulted; the session's certificate is checked against
            // domainName. This is what lets delTokenRecurse connect to a bare IP while still
            // requiring a certificate for the named host.
            public boolean verify(String hostname, SSLSession session) {
                //用的默认的 DefaultHostnameVerifier 对象
                //设置主机名验证:传入的主机名,和 session 中的主机名比较
                return HttpsURLConnection
                        .getDefaultHostnameVerifier()
                        .verify(domainName, session);
            }
        };
    }

    /**
     * Fetches push settings over the API and converts the API bean into the same QueryBaseBean
     * shape the passthrough query returns, so the rest of addPushDevice treats both paths alike.
     * The request body is empty. A null response, or a reply without Default settings, becomes an
     * error that ends the add chain in operationFailed.
     */
    private static Observable<QueryBaseBean> getQueryParamWithApi(RSDevice device) {
        RequestBean requestBean = new RequestBean();
        return PushApi.getQueryParamter(Utils.getApp().getApplicationContext(), requestBean, device.getApiLoginInfo())
                .subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).flatMap(new Function<ResponseBean<DallatiaQueryResBean>, ObservableSource<QueryBaseBean>>() {
                    @Override
                    public ObservableSource<QueryBaseBean> apply(ResponseBean<DallatiaQueryResBean> dallatiaQueryResBeanResponseBean) throws Exception {
                        if (dallatiaQueryResBeanResponseBean != null) {
                            DallatiaQueryResBean data = dallatiaQueryResBeanResponseBean.getData();
                            QueryBaseBean queryBaseBean = new QueryBaseBean();
                            QueryResBean queryResBean = new QueryResBean();
                            DefaultBean defaultBean = new DefaultBean();
                            // Defaults are required; without them the error in the else branch
                            // stops the chain at this step.
                            if (data.Default != null) {
                                defaultBean.storageError = data.Default.StorageError;
                                defaultBean.storageFull = data.Default.StorageFull;
                                defaultBean.storageUnformatted = data.Default.StorageUnformatted;
                                defaultBean.storageNull = data.Default.StorageNull;
                                defaultBean.storageReadOnly = data.Default.StorageReadOnly;
                                defaultBean.motion = data.Default.Motion;
                                defaultBean.ioAlarm = data.Default.IOAlarm;
                                defaultBean.pirAlarm = data.Default.PIRAlarm;
                                defaultBean.intellect = data.Default.Intellect;
                                defaultBean.videoLoss = data.Default.VideoLoss;
                                defaultBean.lowBattery = data.Default.LowBattery;
                                defaultBean.aiFace = data.Default.AiFace;
                                // Face-detection defaults come as named groups; each group's name
                                // and auto-subscribe flag are copied in the device's order.
                                if (data.Default.AiFaceDetection != null) {
                                    DefaultBean.FaceAlarmBean faceAlarmBean = new DefaultBean.FaceAlarmBean();
                                    List<DefaultBean.FaceAlarmBean.GroupBean> groupBeans = new ArrayList<>();
                                    for (DallatiaQueryResBean.Default.AiFaceDetection.Group groupBean1 : data.Default.AiFaceDetection.getGroup()) {
                                        DefaultBean.FaceAlarmBean.GroupBean groupBean = new DefaultBean.FaceAlarmBean.GroupBean();
                                        groupBean.setName(groupBean1.getName());
                                        groupBean.setAutoSubscribe(groupBean1.getAutoSubscribe());
                                        groupBeans.add(groupBean);
                                    }
                                    faceAlarmBean.setGroup(groupBeans);
                                    defaultBean.aiFaceDetection = faceAlarmBean;
                                }
                                defaultBean.aiHuman = data.Default.AiHuman;
                                defaultBean.aiVehicle = data.Default.AiVehicle;
                                defaultBean.person = data.Default.Person;
                            } else {
                                return Observable.error(new Throwable("Fail"));
                            }


                            // Only motion, intellect, IO alarm, PIR alarm and video loss receive
                            // channel lists here. The five storage types are set as empty beans,
                            // and no other filter field is assigned.
                            if (data.Filter != null) {
                                com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.FilterBean filterBean = new com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.FilterBean();
                                MotionBean motionBean = new MotionBean();
                                motionBean.channel = data.Filter.motion.channel;
                                filterBean.motion = motionBean;
                                IntellectBean intellectBean = new IntellectBean();
                                intellectBean.channel = data.Filter.intellect.channel;
                                filterBean.intellect = intellectBean;
                                IOAlarmBean ioAlarmBean = new IOAlarmBean();
                                ioAlarmBean.channel = data.Filter.ioAlarm.channel;
                                filterBean.ioAlarm = ioAlarmBean;
                                PIRAlarmBean pirAlarmBean = new PIRAlarmBean();
                                pirAlarmBean.channel = data.Filter.pirAlarm.channel;
                                filterBean.pirAlarm = pirAlarmBean;
                                VideoLossBean videoLossBean = new VideoLossBean();
                                videoLossBean.channel = data.Filter.videoLoss.channel;
                                filterBean.videoLoss = videoLossBean;
                                filterBean.storageError = new StorageErrorBean();
                                filterBean.storageFull = new StorageFullBean();
                                filterBean.storageNull = new StorageNullBean();
                                filterBean.storageReadOnly = new StorageReadOnlyBean();
                                filterBean.storageUnformatted = new StorageUnformattedBean();
                                queryResBean.filter = filterBean;
                            }
                            // defaultBean is attached even when no filter came back, so
                            // getSubscribeFilterBean can fall back to the defaults.
                            queryResBean.defaultBean = defaultBean;
                            queryBaseBean.data = queryResBean;
                            // Tags the result the way passthrough replies are tagged, matching the
                            // msgType used in requests.
                            queryBaseBean.msgType = "PushService";
                            return Observable.just(queryBaseBean);
                        } else {
                            return Observable.error(new Throwable("Fail"));
                        }
                    }
                });
    }

    /**
     * Builds the subscription filter. When the query carries no filter, each channel-based type is
     * enabled on every channel 0..size-1 if its default is the string "True", and on none
     * otherwise. When the query carries a filter, its fields are reused as they are. Example: size
     * 4, motion "True" and ioAlarm "False" give motion [0,1,2,3] and ioAlarm [].
     */
    public static FilterBean getSubscribeFilterBean(QueryBaseBean queryBean, int size) {
        FilterBean filterBean = new FilterBean();
        // Expects queryBean.data to be set, and defaultBean as well whenever filter is null.
        if (queryBean.data.filter == null) {
            filterBean.motion = new MotionBean();
            // "True".equals accepts a null default and treats it as off.
            filterBean.motion.channel = "True".equals(queryBean.data.defaultBean.motion) ? makeSequence(0, size) : new ArrayList<>();
            filterBean.ioAlarm = new IOAlarmBean();
            filterBean.ioAlarm.channel = "True".equals(queryBean.data.defaultBean.ioAlarm) ? makeSequence(0, size) : new ArrayList<>();

            filterBean.pirAlarm = new PIRAlarmBean();
            filterBean.pirAlarm.channel = "True".equals(queryBean.data.defaultBean.pirAlarm) ? makeSequence(0, size) : new ArrayList<>();

            filterBean.videoLoss = new VideoLossBean();
            filterBean.videoLoss.channel = "True".equals(queryBean.data.defaultBean.videoLoss) ? makeSequence(0, size) : new ArrayList<>();

            filterBean.intellect = new IntellectBean();
            filterBean.intellect.channel = "True".equals(queryBean.data.defaultBean.intellect) ? makeSequence(0, size) : new ArrayList<>();

            filterBean.lowBattery = new LowBatteryBean();
            filterBean.lowBattery.channel = "True".equals(queryBean.data.defaultBean.lowBattery) ? makeSequence(0, size) : new ArrayList<>();
            filterBean.aiFace = new AiFaceBean();
            filterBean.aiFace.channel = "True".equals(queryBean.data.defaultBean.aiFace) ? makeSequence(0, size) : new ArrayList<>();
            // Each group keeps its name. An auto-subscribing group gets every channel, and any
            // other group gets an empty list.
            if (queryBean.data.defaultBean.aiFaceDetection != null) {
                AiFaceDetectionBean bean = new AiFaceDetectionBean();
                if (queryBean.data.defaultBean.aiFaceDetection.getGroup().size() > 0) {
                    int len = queryBean.data.defaultBean.aiFaceDetection.getGroup().size();
                    for (int i = 0; i < len; i++) {
                        if ("True".equals(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getAutoSubscribe()))
                            bean.group.add(new AiFaceDetectionBean.GroupBean(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), makeSequence(0, size)));
                        else
                            bean.group.add(new AiFaceDetectionBean.GroupBean(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), new ArrayList<Integer>()));
                    }
                    bean.setGroup(bean.group);
                }
                filterBean.aiFaceDetection = bean;
            }
            filterBean.aiHuman = new AiHumanBean();
            filterBean.aiHuman.channel = "True".equals(queryBean.data.defaultBean.aiHuman) ? makeSequence(0, size) : new ArrayList<>();

            filterBean.aiVehicle = new AiVehicleBean();
            filterBean.aiVehicle.channel = "True".equals(queryBean.data.defaultBean.aiVehicle) ? makeSequence(0, size) : new ArrayList<>();

            filterBean.person = new PersonBean();
            filterBean.person.channel = "True".equals(queryBean.data.defaultBean.person) ? makeSequence(0, size) : new ArrayList<>();

            // Storage types have no channels. An enabled one is set to an empty bean; a disabled
            // one is not assigned in this branch.
            if ("True".equals(queryBean.data.defaultBean.storageError))
                filterBean.storageError = new StorageErrorBean();

            if ("True".equals(queryBean.data.defaultBean.storageFull))
                filterBean.storageFull = new StorageFullBean();

            if ("True".equals(queryBean.data.defaultBean.storageUnformatted))
                filterBean.storageUnformatted = new StorageUnformattedBean();

            if ("True".equals(queryBean.data.defaultBean.storageNull))
                filterBean.storageNull = new StorageNullBean();

            if ("True".equals(queryBean.data.defaultBean.storageReadOnly))
                filterBean.storageReadOnly = new StorageReadOnlyBean();
            // TF, TP, TM and TL use the generic channel bean with its capitalised Channel field,
            // under the same "True" rule as the types above.
            filterBean.TF = new PushTypeWithChannelBean();
            filterBean.TF.Channel = "True".equals(queryBean.data.defaultBean.TF) ? makeSequence(0, size) : new ArrayList<>();
            filterBean.TP = new PushTypeWithChannelBean();
            filterBean.TP.Channel = "True".equals(queryBean.data.defaultBean.TP) ? makeSequence(0, size) : new ArrayList<>();
            filterBean.TM = new PushTypeWithChannelBean();
            filterBean.TM.Channel = "True".equals(queryBean.data.defaultBean.TM) ? makeSequence(0, size) : new ArrayList<>();
            filterBean.TL = new PushTypeWithChannelBean();
            filterBean.TL.Channel = "True".equals(queryBean.data.defaultBean.TL) ? makeSequence(0, size) : new ArrayList<>();
        } else {
            // The device's own filter wins over its defaults; each bean is shared by reference,
            // not copied.
            filterBean.motion = queryBean.data.filter.motion;
            filterBean.ioAlarm = queryBean.data.filter.ioAlarm;
            filterBean.pirAlarm = queryBean.data.filter.pirAlarm;
            filterBean.videoLoss = queryBean.data.filter.videoLoss;
            filterBean.intellect = queryBean.data.filter.intellect;
            filterBean.lowBattery = queryBean.data.filter.lowBattery;
            filterBean.aiFace = queryBean.data.filter.aiFace;
            filterBean.aiFaceDetection = queryBean.data.filter.aiFaceDetection;
            filterBean.aiHuman = queryBean.data.filter.aiHuman;
            filterBean.aiVehicle = queryBean.data.filter.aiVehicle;
            filterBean.person = queryBean.data.filter.person;
            filterBean.storageError = queryBean.data.filter.storageError;
            filterBean.storageFull = queryBean.data.filter.storageFull;
            filterBean.storageUnformatted = queryBean.data.filter.storageUnformatted;
            filterBean.storageNull = queryBean.data.filter.storageNull;
            filterBean.storageReadOnly = queryBean.data.filter.storageReadOnly;
            filterBean.TF = queryBean.data.filter.TF;
            filterBean.TL = queryBean.data.filter.TL;
            filterBean.TM = queryBean.data.filter.TM;
            filterBean.TP = queryBean.data.filter.TP;
        }
        return filterBean;
    }

    // 返回 [min, max) 的整数序列
    private static List<Integer> makeSequence(int min, int max) {
        // Presizes the list to max - min. When max equals min the result is an empty list, and a
        // max below min would make a negative capacity and throw. Example: (0, 3) gives [0, 1, 2].
        List<Integer> result = new ArrayList<>(max - min);
        for (int i = min; i < max; i++) {
            result.add(i);
        }
        return result;
    }

    /**
     * Rebuilds the face-detection groups from the current query while keeping saved channel
     * choices for groups whose names still match. Each group starts from its default: all channels
     * if auto-subscribe is "True", else none. Then a saved entry with the same name overwrites its
     * channels. Saved groups with no current match are dropped. Example: with 3 channels, current
     * groups A (auto) and B, and saved B=[2], the result is A=[0,1,2] and B=[2].
     */
    private FilterBean processAiFaceDetection(RSDevice device, QueryBaseBean queryBean, FilterBean subscribeFilterBean) {
        // The size of ChannelUtils' channel list sets the all-channels range 0..n-1.
        int channelNum = ChannelUtils.getChannelListNoZero(device).size();
        // Requires queryBean.data.defaultBean.aiFaceDetection to be non-null; addPushDevice checks
        // this before calling.
        int groupNum = queryBean.data.defaultBean.aiFaceDetection.getGroup().size();
        AiFaceDetectionBean bean = new AiFaceDetectionBean();
        if (subscribeFilterBean.aiFaceDetection != null) {
            List<AiFaceDetectionBean.GroupBean> groupBeans = new ArrayList<>();
            for (int i = 0; i < groupNum; i++) {
                if ("True".equals(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getAutoSubscribe()))
                    groupBeans.add(new AiFaceDetectionBean.GroupBean(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), makeSequence(0, channelNum)));
                else
                    groupBeans.add(new AiFaceDetectionBean.GroupBean(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), new ArrayList<Integer>()));
            }
            // If the saved list repeats a name, the last such entry's channels win.
            for (int i = 0; i < subscribeFilterBean.aiFaceDetection.group.size(); i++) {
                for (int j = 0; j < groupBeans.size(); j++) {
                    if (groupBeans.get(j).name.equals(subscribeFilterBean.aiFaceDetection.group.get(i).name)) {
                        // The channel list is shared with the saved bean, not copied.
                        groupBeans.get(j).channel = subscribeFilterBean.aiFaceDetection.group.get(i).channel;
                    }
                }
            }
            bean.group = groupBeans;
        } else {
            // With no saved face groups, the defaults alone decide, by the same rule
            // getSubscribeFilterBean uses.
            if (queryBean.data.defaultBean.aiFaceDetection.getGroup().size() > 0) {
                int len = queryBean.data.defaultBean.aiFaceDetection.getGroup().size();
                for (int i = 0; i < len; i++) {
                    if ("True".equals(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getAutoSubscribe()))
                        bean.group.add(new AiFaceDetectionBean.GroupBean(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), makeSequence(0, channelNum)));
                    else
                        bean.group.add(new AiFaceDetectionBean.GroupBean(queryBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), new ArrayList<Integer>()));
                }
                bean.setGroup(bean.group);
            }
        }
        // Replaces the face-detection entry in place; the returned bean is the same object that
        // was passed in.
        subscribeFilterBean.aiFaceDetection = bean;
        return subscribeFilterBean;
    }

    /**
     * Asks the device for its push settings through the passthrough call. It returns null when the
     * login id is 0 or the reply is "err" or "no_right", and otherwise returns the parsed bean.
     * With isGetToken true no access token is attached, which is how addPushDevice calls it right
     * after fetching one.
     */
    public static QueryBaseBean query(RSDevice device, boolean isGetToken) {
        // The connection is used without a null check, so callers must pass a connected device.
        long lLoginID = device.getmConnection().getDeviceId();
        if (lLoginID == 0) {
            return null;
        }
        QueryReqBean queryReqBean = new QueryReqBean();
        queryReqBean.subType = "Query";
        if (!isGetToken)
            queryReqBean.token = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey()).getAccessToken();
        DallatiaPushBean<QueryReqBean> queryReqBeanDallatiaPushBean = new DallatiaPushBean<>();
        queryReqBeanDallatiaPushBean.msgType = "PushService";
        queryReqBeanDallatiaPushBean.data = queryReqBean;
        PassthroughBean passthroughBean = new PassthroughBean();
        passthroughBean.message = 429;
        passthroughBean.type = 900;
        passthroughBean.data = JsonUtils.toJson(queryReqBeanDallatiaPushBean);
        LogUtils.e(TAG, "===Query send===>>> ");
        String result = JniHandler.rs_query_param(lLoginID, JsonUtils.toJson(passthroughBean));
        LogUtils.e(TAG, "===Query recevice===>>> " + result);
        // Both failure replies map to null, which addPushDevice turns into an error.
        if ("err".equals(result) || "no_right".equals(result))
            return null;

        // Any other reply is parsed as JSON into the same bean shape getQueryParamWithApi builds.
        return JsonUtils.fromJson(result, QueryBaseBean.class);
    }

    /**
     * Upserts the token row keyed by the device model's primary key. If the lookup returns a row,
     * that object is changed and written back. Otherwise a new row is inserted and appended to the
     * repository list, so the next lookup finds it.
     */
    private static void saveAccessTokenToDataBase(RSDevice device, String accessToken) {
        DallaTiaPushTokenModel tokenModel = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
        if (tokenModel != null) {
            tokenModel.setAccessToken(accessToken);
            GreenDaoHelper.getDallaTiaPushTokenModelDao().update(tokenModel);
        } else {
            DallaTiaPushTokenModel pushTokenModel = new DallaTiaPushTokenModel();
            pushTokenModel.setDeviceKey(device.getModel().getPrimaryKey());
            pushTokenModel.setAccessToken(accessToken);
            GreenDaoHelper.getDallaTiaPushTokenModelDao().insert(pushTokenModel);
            tokenRepository.getList().add(pushTokenModel);
        }
    }

    /**
     * Subscribes the device through the passthrough call, sending the stored access token, FCM as
     * push channel, the app's package name and its language together with the whole filter. The
     * filter is saved as JSON before the request is sent. The method returns false only for login
     * id 0 or a null token; once the request is sent it returns true regardless of the device's
     * reply.
     */
    public static boolean subscribe(RSDevice device, FilterBean filterBean) {
        long lLoginID = device.getmConnection().getDeviceId();
        if (lLoginID == 0) {
            return false;
        }
        LogUtils.e(TAG, "==1111===filterBean>>222> " + filterBean.motion.channel);
        String appSupportLanguage = AppUtils.getAppSupportLanguageSend2Web();

        SubscribeReqBean subscribeReqBean = new SubscribeReqBean();
        MobileBean mobileBean = new MobileBean();
        DallaTiaPushTokenModel tokenModel = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());


        // A null token ends here, before the filter is saved.
        if (tokenModel.getAccessToken() == null) {
            return false;
        }
        mobileBean.token = tokenModel.getAccessToken();
        // These mobile fields are filled identically by subscribe and subscribeWithApi.
        mobileBean.pushChannel = "FCM";
        mobileBean.appid = com.blankj.utilcode.util.AppUtils.getAppPackageName();
        mobileBean.language = appSupportLanguage;
        subscribeReqBean.subType = "Subscribe";
        subscribeReqBean.mobile = mobileBean;

        // Upserts the saved filter, following the same pattern as saveAccessTokenToDataBase.
        DallaTiaPushQueryResultModel queryResultModel = queryResultRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
        if (queryResultModel != null) {
            // Persisting first means a later addPushDevice starts from this filter even if the
            // request that follows has no effect.
            queryResultModel.setFilterBean(JsonUtils.toJson(filterBean));
            GreenDaoHelper.getDallaTiaPushQueryResultModelDao().update(queryResultModel);
        } else {
            DallaTiaPushQueryResultModel pushQueryResultModel = new DallaTiaPushQueryResultModel();
            pushQueryResultModel.setDeviceKey(device.getModel().getPrimaryKey());
            pushQueryResultModel.setFilterBean(JsonUtils.toJson(filterBean));
            GreenDaoHelper.getDallaTiaPushQueryResultModelDao().insert(pushQueryResultModel);
            queryResultRepository.getList().add(pushQueryResultModel);
        }

        subscribeReqBean.filter = filterBean;
        LogUtils.e(TAG, "==1111===filterBean>>333> " + subscribeReqBean.filter.motion.channel);
        DallatiaPushBean<SubscribeReqBean> subscribeReqBeanDallatiaPushBean = new DallatiaPushBean<>();
        subscribeReqBeanDallatiaPushBean.msgType = "PushService";
        subscribeReqBeanDallatiaPushBean.data = subscribeReqBean;
        PassthroughBean passthroughBean = new PassthroughBean();
        passthroughBean.message = 429;
        passthroughBean.type = 900;
        passthroughBean.data = JsonUtils.toJson(subscribeReqBeanDallatiaPushBean);
        LogUtils.e(TAG, "===Subscribe send===>>>  ");
        String result = JniHandler.rs_query_param(lLoginID, JsonUtils.toJson(passthroughBean));
        LogUtils.e(TAG, "===Subscribe result===>>>  " + result);

        return true;
    }

    /**
     * API counterpart of subscribe. It makes the same token checks and saves the filter the same
     * way, then maps the filter into the API's request bean and emits whether the reply's result
     * is "success". Only intellect, IO alarm, motion, PIR alarm and video loss carry channel
     * lists. The five storage types go out as empty beans, and no other type is sent.
     */
    public static Observable<Boolean> subscribeWithApi(RSDevice device, FilterBean filterBean) {
        long lLoginID = device.getmConnection().getDeviceId();
        if (lLoginID == 0) {
            return Observable.just(false);
        }
        String appSupportLanguage = AppUtils.getAppSupportLanguageSend2Web();
        MobileBean mobileBean = new MobileBean();

        DallaTiaPushTokenModel tokenModel = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());

        // A missing token emits false rather than an error, before anything is saved.
        if (tokenModel.getAccessToken() == null) {
            return Observable.just(false);
        }
        mobileBean.token = tokenModel.getAccessToken();
        mobileBean.pushChannel = "FCM";
        mobileBean.appid = com.blankj.utilcode.util.AppUtils.getAppPackageName();
        mobileBean.language = appSupportLanguage;

        SubscribeReqBean subscribeReqBean = new SubscribeReqBean();
        subscribeReqBean.subType = "Subscribe";
        subscribeReqBean.mobile = mobileBean;

        DallaTiaPushQueryResultModel queryResultModel = queryResultRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
        if (queryResultModel != null) {
            queryResultModel.setFilterBean(JsonUtils.toJson(filterBean));
            GreenDaoHelper.getDallaTiaPushQueryResultModelDao().update(queryResultModel);
        } else {
            DallaTiaPushQueryResultModel pushQueryResultModel = new DallaTiaPushQueryResultModel();
            pushQueryResultModel.setDeviceKey(device.getModel().getPrimaryKey());
            pushQueryResultModel.setFilterBean(JsonUtils.toJson(filterBean));
            GreenDaoHelper.getDallaTiaPushQueryResultModelDao().insert(pushQueryResultModel);
            queryResultRepository.getList().add(pushQueryResultModel);
        }

        subscribeReqBean.filter = filterBean;

        // The raw RequestBean carries the API-specific subscribe bean built below as its data.
        RequestBean requestBean = new RequestBean();

        DallatiaSubscribeRequestBean data = new DallatiaSubscribeRequestBean();
        DallatiaSubscribeRequestBean.Mobile mobile = new DallatiaSubscribeRequestBean.Mobile();
        mobile.setAppID(subscribeReqBean.mobile.appid);
        mobile.setLanguage(subscribeReqBean.mobile.language);
        mobile.setPushChannel(subscribeReqBean.mobile.pushChannel);
        mobile.setToken(subscribeReqBean.mobile.token);

        DallatiaSubscribeRequestBean.Filter filter = new DallatiaSubscribeRequestBean.Filter();
        DallatiaSubscribeRequestBean.Intellect intellect = new DallatiaSubscribeRequestBean.Intellect();
        intellect.setChannel(subscribeReqBean.filter.intellect.channel);
        filter.setIntellect(intellect);
        DallatiaSubscribeRequestBean.IOAlarm ioAlarm = new DallatiaSubscribeRequestBean.IOAlarm();
        ioAlarm.setChannel(subscribeReqBean.filter.ioAlarm.channel);
        filter.setIOAlarm(ioAlarm);
        DallatiaSubscribeRequestBean.Motion motion = new DallatiaSubscribeRequestBean.Motion();
        motion.setChannel(subscribeReqBean.filter.motion.channel);
        filter.setMotion(motion);
        DallatiaSubscribeRequestBean.PIRAlarm pirAlarm = new DallatiaSubscribeRequestBean.PIRAlarm();
        pirAlarm.setChannel(subscribeReqBean.filter.pirAlarm.channel);
        filter.setPIRAlarm(pirAlarm);
        // The storage beans are created fresh, so storage choices in filterBean do not reach this
        // request.
        DallatiaSubscribeRequestBean.StorageError storageError = new DallatiaSubscribeRequestBean.StorageError();
        filter.setStorageError(storageError);
        DallatiaSubscribeRequestBean.StorageFull storageFull = new DallatiaSubscribeRequestBean.StorageFull();
        filter.setStorageFull(storageFull);
        DallatiaSubscribeRequestBean.StorageNull storageNull = new DallatiaSubscribeRequestBean.StorageNull();
        filter.setStorageNull(storageNull);
        DallatiaSubscribeRequestBean.StorageReadOnly storageReadOnly = new DallatiaSubscribeRequestBean.StorageReadOnly();
        filter.setStorageReadOnly(storageReadOnly);
        DallatiaSubscribeRequestBean.StorageUnformatted storageUnformatted = new DallatiaSubscribeRequestBean.StorageUnformatted();
        filter.setStorageUnformatted(storageUnformatted);
        DallatiaSubscribeRequestBean.VideoLoss videoLoss = new DallatiaSubscribeRequestBean.VideoLoss();
        videoLoss.setChannel(subscribeReqBean.filter.videoLoss.channel);
        filter.setVideoLoss(videoLoss);

        data.setSubType(subscribeReqBean.subType);
        data.setMobile(mobile);
        data.setFilter(filter);

        requestBean.setData(data);

        // Returned without subscribing; addPushDevice's chain subscribes to it.
        return PushApi.subscribeWithApi(Utils.getApp().getApplicationContext(), requestBean, device.getApiLoginInfo())
                .flatMap(new Function<ResponseBean<DallatiaResponseBean>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ResponseBean<DallatiaResponseBean> dallatiaResponseBeanResponseBean) throws Exception {
                        if (dallatiaResponseBeanResponseBean != null) {
                            // Only the exact result "success" counts; anything else emits false,
                            // and a null response becomes an error. addPushDevice reports either
                            // as failure.
                            return Observable.just("success".equals(dallatiaResponseBeanResponseBean.getResult()));
                        }
                        return Observable.error(new Throwable("Fail"));
                    }
                });
    }

    /**
     * Cancels the device's subscription through the passthrough call, using its stored access
     * token. It returns false without sending when the device, connection, login id, token row or
     * token is missing. After sending, it returns false only when the reply is null or contains
     * "err".
     */
    private static boolean unSubscribe(RSDevice device) {
        if (device == null || device.getmConnection() == null) {
            return false;
        }
        long lLoginID = device.getmConnection().getDeviceId();
        if (lLoginID == 0) {
            return false;
        }
        if (tokenRepository == null || tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey()) == null) {
            return false;
        }

        DallaTiaPushTokenModel tokenModel = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
        String accessToken = tokenModel.getAccessToken();
        if (accessToken == null) {
            return false;
        }

        UnsubscribeReqBean unsubscribeReqBean = new UnsubscribeReqBean();
        unsubscribeReqBean.subType = "Unsubscribe";
        unsubscribeReqBean.token = accessToken;
        DallatiaPushBean<UnsubscribeReqBean> unsubscribeReqBeanDallatiaPushBean = new DallatiaPushBean<>();
        unsubscribeReqBeanDallatiaPushBean.msgType = "PushService";
        unsubscribeReqBeanDallatiaPushBean.data = unsubscribeReqBean;
        PassthroughBean passthroughBean = new PassthroughBean();
        passthroughBean.message = 429;
        passthroughBean.type = 900;
        passthroughBean.data = JsonUtils.toJson(unsubscribeReqBeanDallatiaPushBean);
        LogUtils.e(TAG, "===unSubscribe send===>>> ");
        String result = JniHandler.rs_query_param(lLoginID, JsonUtils.toJson(passthroughBean));
        LogUtils.e(TAG, "===unSubscribe result===>>> " + result);
        // A false result makes removePushDevice fall back to deleteServerToken.
        return !(result == null || result.contains("err"));
    }

    /**
     * Chains four steps: get a token, query settings, build the filter and subscribe. It then
     * reports code 1 to the callback. A failing step turns into an error, which, like a false from
     * subscribing, ends in operationFailed. On the old-API path every step, including each native
     * call, runs synchronously on the calling thread, because nothing in that path switches
     * schedulers.
     */
    public void addPushDevice(RSDevice device) {
        Observable<Boolean> tokenObservable;
        // isNewApi selects the HTTP API route; otherwise each step goes through the native
        // passthrough.
        if (device.isNewApi()) {
            tokenObservable = getAccessTokenWithApi(device, FirebaseInstanceId.getInstance().getToken(), "/API/Push/GetToken")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<ResponseBean<DallatiaResponseBean>, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(ResponseBean<DallatiaResponseBean> dallatiaResponseBeanResponseBean) throws Exception {
                            Boolean result;
                            // The token is saved whenever data is present, but only a "success"
                            // result lets the chain continue.
                            if (dallatiaResponseBeanResponseBean != null && dallatiaResponseBeanResponseBean.getData() != null) {
                                saveAccessTokenToDataBase(device, dallatiaResponseBeanResponseBean.getData().getAccessToken());
                                if ("success".equals(dallatiaResponseBeanResponseBean.getResult()))
                                    result = true;
                                else
                                    result = false;
                            } else
                                result = false;
                            return Observable.just(result);
                        }
                    });
        } else {
            // getAccessToken runs here, before anything subscribes; its boolean starts the same
            // chain.
            tokenObservable = Observable.just(getAccessToken(device));
        }

        tokenObservable.flatMap(new Function<Boolean, ObservableSource<QueryBaseBean>>() {
            @Override
            public ObservableSource<QueryBaseBean> apply(Boolean getTokenResult) throws Exception {
                // A failed token step becomes an error, so the remaining steps are skipped.
                if (!getTokenResult)
                    return Observable.error(new Throwable("Fail"));

                if (device.isNewApi()) {
                    return getQueryParamWithApi(device);
                } else {
                    // isGetToken is true here, so the query carries no token and needs no token
                    // row.
                    QueryBaseBean queryBean = query(device, true);
                    if (queryBean == null) {
                        return Observable.error(new Throwable("Fail"));
                    }
                    return Observable.just(queryBean);
                }
            }
        }).flatMap(new Function<QueryBaseBean, ObservableSource<FilterBean>>() {
            @Override
            public ObservableSource<FilterBean> apply(QueryBaseBean queryBaseBean) throws Exception {
                FilterBean filterBean;
                // A filter saved by an earlier subscribe takes precedence over the defaults.
                // Otherwise the defaults are expanded over the channel list's size.
                DallaTiaPushQueryResultModel queryResultModel = queryResultRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
                if (queryResultModel != null && queryResultModel.getFilterBean() != null)
                    filterBean = JsonUtils.fromJson(queryResultModel.getFilterBean(), FilterBean.class);
                else
                    filterBean = getSubscribeFilterBean(queryBaseBean, ChannelUtils.getChannelListNoZero(device).size());

                // Face groups are refreshed from the live query even when the filter came from
                // storage.
                if (queryBaseBean.data.defaultBean.aiFaceDetection != null) {
                    filterBean = processAiFaceDetection(device, queryBaseBean, filterBean);
                }
                // A null filter becomes an error instead of reaching the subscribe step.
                if (filterBean != null) {
                    return Observable.just(filterBean);
                } else {
                    return Observable.error(new Throwable("Fail"));
                }
            }
        }).flatMap(new Function<FilterBean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(FilterBean filterBean) throws Exception {
                // The old-API subscribe runs as the chain reaches this step, and its boolean is
                // wrapped as an emission.
                if (device.isNewApi())
                    return subscribeWithApi(device, filterBean);
                else
                    return Observable.just(subscribe(device, filterBean));
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean subscribeSuccess) throws Exception {
                if (subscribeSuccess) {
                    // Code 1 identifies the add operation to the callback.
                    callback.operationSucceed(device, 1);
                } else {
                    callback.operationFailed(device, 1);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every error in the chain is reported the same way, whatever its cause.
                callback.operationFailed(device, 1);
            }
        });
    }

    /**
     * Server-side removal. It exchanges the stored access token, sent as a Bearer value with the
     * app's unique id, for a server token from the auth host, then asks the push host to delete
     * that server token. A reply body containing "ok" is success with code 0; any other body is
     * failure. An error from either call passes to PushTokenErrorHandler, which retries against
     * each resolved IP. Without a token row it fails at once.
     */
    public void deleteServerToken(final RSDevice device) {

        DallaTiaPushTokenModel tokenModel = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
        if (tokenModel == null) {
            LogUtils.d(TAG, "deleteServerToken push toke null");
            callback.operationFailed(device, 0);
            return;
        }

        String oldServerToken = "Bearer " + tokenModel.getAccessToken();
        // Each Retrofit instance is built per call with the default client, so the usual hostname
        // checks apply here, unlike in the IP retries.
        Retrofit retrofitAuth = new Retrofit.Builder()
                .baseUrl("https://auth.service.example:443/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        Retrofit retrofitPush = new Retrofit.Builder()
                .baseUrl("https://push.service.example:443/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        DevAuthApi devAuthApi = retrofitAuth.create(DevAuthApi.class);
        PushServerApi pushServerApi = retrofitPush.create(PushServerApi.class);

        devAuthApi.getServerToken("auth.service.example", oldServerToken, AppUtils.getUniqueID())
                .flatMap(new Function<TokenResponse, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(TokenResponse tokenResponse) throws Exception {
                        // The deletion is authorised with the token from the auth response, not
                        // the stored one.
                        String newServerToken = "Bearer " + tokenResponse.token;
                        if (TextUtils.isEmpty(newServerToken)) {
                            return Observable.error(new Throwable("Fail"));
                        }

                        return pushServerApi.delServerToken("push.service.example", newServerToken, AppUtils.getUniqueID());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // string() consumes the body, so it is read once and kept.
                        String jsonResult = responseBody.string();
                        Log.e(TAG, "=============accept " + jsonResult);
                        // "ok" is matched as a substring anywhere in the body.
                        if (jsonResult.contains("ok")) {
                            callback.operationSucceed(device, 0);
                        } else {
                            callback.operationFailed(device, 0);
                        }
                    }
                }, new PushTokenErrorHandler(this, device));
    }

    /**
     * Builds a client with 15-second connect, read and write timeouts whose certificate check uses
     * host instead of the URL's address. delTokenRecurse relies on this because its base URLs are
     * bare IPs.
     */
    OkHttpClient createHttpClient(String host) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.hostnameVerifier(getHostnameVerifier(host));
        return builder.build();
    }

    /**
     * Removes a device's subscription, falling back to deleteServerToken whenever the device-side
     * route cannot confirm it. A new-API device with no token row goes straight to the server
     * route. Otherwise its stored token is posted to the unsubscribe path, and a reply with data
     * counts as success. Old-API devices use the synchronous passthrough unSubscribe. Every
     * outcome reports code 0.
     */
    public void removePushDevice(final RSDevice device) {

        if (device.isNewApi()) {

            // With no local token there is nothing to unsubscribe with, so only the server route
            // is left.
            DallaTiaPushTokenModel tokenModel = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
            if (tokenModel == null) {
                LogUtils.e(TAG, "removePushDevice by server");
                deleteServerToken(device);
                return;
            }

            // The stored access token takes the place of the Firebase token that addPushDevice
            // sends to this helper.
            getAccessTokenWithApi(device, tokenModel.getAccessToken(), "/API/Push/UnSubscribe")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBean<DallatiaResponseBean>>() {
                        @Override
                        public void accept(ResponseBean<DallatiaResponseBean> dallatiaResponseBeanResponseBean) throws Exception {
                            // Any reply with non-null data counts as unsubscribed; the result
                            // field is not checked.
                            if (dallatiaResponseBeanResponseBean.getData() != null) {
                                callback.operationSucceed(device, 0);
                            } else {
                                deleteServerToken(device);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            deleteServerToken(device);
                        }
                    });

        } else {
            // Runs the native call on the caller's thread before deciding.
            if (unSubscribe(device)) {
                callback.operationSucceed(device, 0);
            } else {
                deleteServerToken(device);
            }
        }
    }

    /**
     * Resolves every address for host when subscribed, not when called. An unknown host emits an
     * empty array instead of an error. The IP loop then has nothing to try and moves straight to
     * its fallback.
     */
    final Observable<InetAddress[]> getIpAddress(final String host) {
        return Observable.create(new ObservableOnSubscribe<InetAddress[]>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<InetAddress[]> emitter) throws Exception {
                // Starts as an empty array so a failed resolution still emits a value.
                InetAddress[] result = new InetAddress[0];
                try {
                    result = InetAddress.getAllByName(host);

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                // Only onNext is signalled, once per subscription.
                emitter.onNext(result);
            }
        });
    }

    // 依次用每个 IP 删除推送 token,全部失败后改用备用认证域名重试
    final void delTokenRecurse(String uri, final RSDevice device, List<String> ipAddressList, int lastTryNum) {

        // lastTryNum is the index of the next IP to try. Once it reaches the list's size the
        // current host is exhausted. For the primary auth host, the backup host is then resolved
        // and tried from index 0; for any other host, failure is reported with code 0. Example:
        // with two IPs that both fail, calls with 0 and 1 make requests, and the call with 2
        // switches hosts.
        if (lastTryNum >= ipAddressList.size()) {
            if ("auth.service.example".equals(uri)) {
                LogUtils.e(TAG, "delTokenRecurse host: " + "auth2.service.example");
                // Resolution runs on io and the next step continues on the main thread. An
                // unresolvable backup host gives an empty list, which ends in failure on the next
                // call.
                getIpAddress("auth2.service.example").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<InetAddress[]>() {
                            @Override
                            public void accept(InetAddress[] addressesInetArray) throws Exception {
                                List<String> list = new ArrayList<>();
                                for (InetAddress inetAddress : addressesInetArray) {
                                    list.add(inetAddress.getHostAddress());
                                }

                                delTokenRecurse("auth2.service.example", device, list, 0);
                            }
                        });
            } else {
                LogUtils.e(TAG, "delTokenRecurse host: " + uri + "  failed");
                callback.operationFailed(device, 0);
            }
            return;
        }

        DallaTiaPushTokenModel tokenModel = tokenRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
        // Without a token row the loop stops here and the callback is not called.
        if (tokenModel == null) {
            return;
        }

        // The check above keeps this index inside the list.
        String ip = ipAddressList.get(lastTryNum);

        String oldServerToken = "Bearer " + tokenModel.getAccessToken();

        // The client checks certificates against the host being tried, since the URLs below name
        // only an IP.
        OkHttpClient httpClient = createHttpClient(uri);
        // Both APIs point at the same IP and share this client.
        Retrofit retrofitAuth = new Retrofit.Builder()
                .baseUrl("https://" + ip + ":443/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();

        Retrofit retrofitPush = new Retrofit.Builder()
                .baseUrl("https://" + ip + ":443/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        DevAuthApi devAuthApi = retrofitAuth.create(DevAuthApi.class);
        PushServerApi pushServerApi = retrofitPush.create(PushServerApi.class);

        // The exchange and deletion follow the same order as deleteServerToken, only sent to this
        // IP.
        devAuthApi.getServerToken("auth.service.example", oldServerToken, AppUtils.getUniqueID())
                .flatMap(new Function<TokenResponse, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(TokenResponse tokenResponse) throws Exception {
                        String newServerToken = "Bearer " + tokenResponse.token;
                        if (TextUtils.isEmpty(newServerToken)) {
                            return Observable.error(new Throwable("Fail"));
                        }

                        return pushServerApi.delServerToken("push.service.example", newServerToken, AppUtils.getUniqueID());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    // The consumer's own copy of the index; it is incremented before the next
                    // attempt.
                    private int triedHostNum = lastTryNum;

                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String jsonResult = responseBody.string();
                        if (jsonResult.contains("ok")) {
                            callback.operationSucceed(device, 0);
                        } else {
                            // A reply without "ok", like a failed call below, moves on to the
                            // next IP.
                            delTokenRecurse(uri, device, ipAddressList, ++triedHostNum);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error's message is logged before the next IP is tried.
                        LogUtils.e(TAG, "delTokenRecurse throw: " + throwable.getMessage());
                        delTokenRecurse(uri, device, ipAddressList, lastTryNum + 1);
                    }
                });
    }

}
