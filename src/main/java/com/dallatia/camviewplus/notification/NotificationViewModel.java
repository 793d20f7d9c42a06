package com.dallatia.camviewplus.notification;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.functions.OperationCallback;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.push.PushTokenManager;

/**
 * One device's push switch. The switch shows the wanted state at once; the result of the add or
 * remove then sets the state for good (back to the old one on failure) and is kept per device key.
 */
public class NotificationViewModel implements OperationCallback {
    public final ObservableField<String> deviceName = new ObservableField<>();
    public final ObservableBoolean isPushOpen = new ObservableBoolean();
    private final RSDevice device;
    private final Runnable onPushOpened;
    private final PushTokenManager pushTokenManager;
    private final SharedPreferences preferences;

    /** @param onPushOpened run after push was switched on (the settings list can be loaded then) */
    public NotificationViewModel(Context context, RSDevice device, Runnable onPushOpened) {
        this.device = device;
        this.onPushOpened = onPushOpened;
        pushTokenManager = new PushTokenManager(context, this);
        // Always the "app" file whichever context is passed; entries are keyed by device primary
        // key.
        preferences = context.getApplicationContext().getSharedPreferences("app", Context.MODE_PRIVATE);
        deviceName.set(device.getModel().getAddress());
        // A device never switched starts off.
        isPushOpen.set(preferences.getBoolean(device.getModel().getPrimaryKey(), false));
    }

    public void onClickPushSwitch() {
        // The switch shows the new state before the result arrives; the callback then corrects it.
        boolean open = !isPushOpen.get();
        isPushOpen.set(open);
        if (open) {
            pushTokenManager.addPushDevice(device);
        } else {
            pushTokenManager.removePushDevice(device);
        }
    }

    @Override
    public void operationSucceed(RSDevice device, int operation) {
        // Operation 1 is the add; any other value counts as a remove.
        isPushOpen.set(operation == 1);
        // Only a success is stored, so a failed attempt leaves the saved state as it was.
        preferences.edit().putBoolean(device.getModel().getPrimaryKey(), operation == 1).apply();
        ToastUtils.showShort(R.string.NOTIFICATIONS_PUSH_SUCCEED);
        if (operation == 1) {
            // Runs after the state is saved, so a reload sees push as on.
            onPushOpened.run();
        }
    }

    @Override
    public void operationFailed(RSDevice device, int operation) {
        // Back to the state before the click: off after a failed add, on after a failed remove.
        isPushOpen.set(operation != 1);
        ToastUtils.showShort(R.string.NOTIFICATIONS_PUSH_FAILED);
    }
}
