/*
 * Sets up the process at start: the utility library first, then the greenDAO session, then the
 * push token, push query result and device repositories load, and finally each loaded device
 * starts a login. The device loop has to come after DeviceRepository.load, or it would find the
 * list not yet filled.
 */
package com.dallatia.camviewplus;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.data.DallaTiaPushQueryResultRepository;
import com.dallatia.camviewplus.model.data.DallaTiaPushTokenRepository;
import com.dallatia.camviewplus.model.data.DeviceRepository;
import com.dallatia.camviewplus.model.data.RSDevice;

public class CamViewApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        GreenDaoHelper.init(this);
        DallaTiaPushTokenRepository.INSTANCE.load();
        DallaTiaPushQueryResultRepository.INSTANCE.load();
        DeviceRepository.INSTANCE.load();
        // connect the saved devices at start
        for (RSDevice device : DeviceRepository.INSTANCE.getList()) {
            device.login();
        }
    }
}
