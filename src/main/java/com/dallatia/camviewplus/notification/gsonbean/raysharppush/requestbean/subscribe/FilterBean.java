/*
 * Each field is one alarm type; with Gson's default settings a null field is not written, so only
 * the types that were set are sent. Channel types carry a channel list, the storage types are
 * empty objects, and the four thermal types share PushTypeWithChannelBean.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe;

import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.*;

/** What to subscribe to: a channel list per alarm type, a storage type by being present. */
public class FilterBean {
    public MotionBean motion;
    public IOAlarmBean ioAlarm;
    public PIRAlarmBean pirAlarm;
    public VideoLossBean videoLoss;
    public IntellectBean intellect;
    public LowBatteryBean lowBattery;
    public AiFaceBean aiFace;
    public AiFaceDetectionBean aiFaceDetection;
    public AiHumanBean aiHuman;
    public AiVehicleBean aiVehicle;
    public PersonBean person;
    public StorageErrorBean storageError;
    public StorageFullBean storageFull;
    public StorageUnformattedBean storageUnformatted;
    public StorageNullBean storageNull;
    public StorageReadOnlyBean storageReadOnly;
    public PushTypeWithChannelBean TF;
    public PushTypeWithChannelBean TP;
    public PushTypeWithChannelBean TM;
    public PushTypeWithChannelBean TL;
}
