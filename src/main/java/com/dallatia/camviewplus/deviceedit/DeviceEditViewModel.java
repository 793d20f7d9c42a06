/*
 * Copies address, port, user name and password from the device model when built and keeps edits in
 * its own fields. saveDeviceInfo writes them back, logs in and saves through DeviceRepository. The
 * observable flags drive the screen: save needs a non-empty address and user name, while the
 * password and Wi-Fi actions follow device.isConnected. Those flags are refreshed when the model
 * is built and after each save. Remote actions report their result in a toast.
 */
package com.dallatia.camviewplus.deviceedit;

import android.content.Intent;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.DeviceRepository;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.PushSettingsActivity;
import com.dallatia.camviewplus.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * State and actions of the device add/edit screen: the fields the user types, kept apart from the
 * device model until saved.
 */
public class DeviceEditViewModel {

    /** Shown while a device is added that has never been stored. */
    public final ObservableBoolean showAlarmTips = new ObservableBoolean();
    /**
     * Within this class it is set only by refreshDeviceState, from the connection state at that
     * moment.
     */
    public final ObservableBoolean isModifyPswEnable = new ObservableBoolean();
    public final ObservableBoolean isResetWIFIEnable = new ObservableBoolean();
    /**
     * True only when both address and user name are non-empty; port and password play no part.
     */
    public final ObservableBoolean isSaveEnable = new ObservableBoolean();

    private final RSDevice device;
    private String address;
    private Integer port;
    private String userName;
    private String password;

    public DeviceEditViewModel(RSDevice device) {
        this.device = device;
        DeviceModel model = device.getModel();
        address = model.getAddress();
        port = model.getPort();
        userName = model.getUserName();
        password = model.getPassword();
        refreshSaveEnable();
        refreshDeviceState();
    }

    public RSDevice getRsDevice() {
        return device;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        refreshSaveEnable();
    }

    public Integer getPort() {
        return port;
    }

    /**
     * Unlike setAddress and setUserName, this does not refresh isSaveEnable, since port is not
     * part of that rule.
     */
    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        refreshSaveEnable();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Stores the fields in the device, logs in, persists it and opens its push settings. */
    public void saveDeviceInfo() {
        DeviceModel model = device.getModel();
        model.setAddress(address);
        model.setPort(port);
        model.setUserName(userName);
        model.setPassword(password);
        // Login runs after the fields are written, so it uses the new values; the device is saved
        // whether or not login succeeds.
        RSDefine.RSErrorCode result = device.login();
        DeviceRepository.INSTANCE.saveDevice(device);
        // Re-reads the model id and connection state as they stand after the login and the save.
        refreshDeviceState();
        if (result == RSDefine.RSErrorCode.rs_success) {
            Intent intent = new Intent(Utils.getApp(), PushSettingsActivity.class);
            intent.putExtra(PushSettingsActivity.EXTRA_DEVICE_KEY, model.getPrimaryKey());
            // The activity is started from the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK outside an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        } else {
            ToastUtils.showShort(R.string.device_login_failed);
        }
    }

    /** Sends the password field to the device as its new password. */
    public void modifyDevicePsw() {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        // Sends the map as JSON, waiting up to 2000 ms, and counts only rs_success as success.
        boolean ok = RSRemoteSetting.setParameter(device, RSDefine.MSG_TYPE_MODIFY_PASSWORD, 2000, JsonUtils.toJson(map))
                == RSDefine.RSErrorCode.rs_success;
        if (ok) {
            // The stored password changes only after the device accepts it, so a failed request
            // leaves the model as it was.
            device.getModel().setPassword(password);
            DeviceRepository.INSTANCE.saveDevice(device);
        }
        showResult(ok);
    }

    public void resetWIFI() {
        showResult(RSRemoteSetting.setParameter(device, RSDefine.MSG_TYPE_RESET_WIFI, 2000, "{}")
                == RSDefine.RSErrorCode.rs_success);
    }

    public void onClickAlarmTip() {
        ToastUtils.showLong(R.string.device_alarm_tip);
    }

    public void onClickPortTip() {
        ToastUtils.showLong(R.string.device_port_tip);
    }

    private void showResult(boolean ok) {
        ToastUtils.showShort(ok ? R.string.device_operation_succeed : R.string.device_operation_failed);
    }

    private void refreshSaveEnable() {
        isSaveEnable.set(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(userName));
    }

    private void refreshDeviceState() {
        // A null id is treated as a device that has never been stored.
        showAlarmTips.set(device.getModel().getId() == null);
        isModifyPswEnable.set(device.isConnected.get());
        isResetWIFIEnable.set(device.isConnected.get());
    }
}
