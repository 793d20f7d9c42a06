package com.dallatia.camviewplus.model.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.utils.JsonUtils;
import com.dallatia.network.http.bean.ApiLoginInfo;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.util.ArrayList;
import java.util.List;

/** A device of the app: its stored model plus what the SDK reported at the last login. */
public class RSDevice extends BaseObservable {
    /**
     * Set on every login attempt; true only after the answer parsed.
     */
    public final ObservableBoolean isConnected = new ObservableBoolean();
    private final DeviceModel model;
    private RSConnection mConnection;
    /**
     * Replaced rather than edited on login, so a list taken earlier keeps its old rows.
     */
    private List<RSChannel> channelList = new ArrayList<>();
    private boolean newApi;
    private boolean station;

    /** The SDK's login answer. */
    private static class LoginInfo {
        long loginId;
        int channelNum;
        boolean zeroChannel;
        boolean newApi;
        boolean station;
        int pushType;
    }

    public RSDevice(DeviceModel model) {
        this.model = model;
    }

    public DeviceModel getModel() {
        return model;
    }

    /** The SDK connection, null until a successful login. */
    public RSConnection getmConnection() {
        return mConnection;
    }

    public List<RSChannel> getChannelList() {
        return channelList;
    }

    public boolean isNewApi() {
        return newApi;
    }

    public boolean isStationDevice() {
        return station;
    }

    public ApiLoginInfo getApiLoginInfo() {
        return new ApiLoginInfo(model.getAddress(), model.getPort(), model.getUserName(), model.getPassword());
    }

    /** Logs in through the SDK (synchronous) and takes over what the device reports. */
    public RSDefine.RSErrorCode login() {
        // "err" does not parse, so a failed login gives null
        LoginInfo info = JsonUtils.fromJson(JniHandler.rs_device_login(model.getAddress(), model.getPort(),
                model.getUserName(), model.getPassword()), LoginInfo.class);
        // On failure the old channels, flags and push type stay; only the connection is dropped.
        if (info == null) {
            mConnection = null;
            isConnected.set(false);
            notifyChange();
            return RSDefine.RSErrorCode.rs_fail;
        }
        List<RSChannel> channels = new ArrayList<>();
        // Example: channelNum 4 with zeroChannel gives CH1 to CH4 numbered 0 to 3, then Zero
        // numbered 4.
        for (int i = 0; i < info.channelNum; i++) {
            channels.add(new RSChannel(i, "CH" + (i + 1), false));
        }
        if (info.zeroChannel) {
            channels.add(new RSChannel(info.channelNum, "Zero", true));
        }
        // Fields are set only after the whole answer is read, so none is left half-updated.
        mConnection = new RSConnection(info.loginId);
        channelList = channels;
        newApi = info.newApi;
        station = info.station;
        // Only the in-memory model changes; nothing is stored here.
        model.setPushType(info.pushType);
        isConnected.set(true);
        // Tells every bound property to refresh, not only isConnected.
        notifyChange();
        return RSDefine.RSErrorCode.rs_success;
    }
}
