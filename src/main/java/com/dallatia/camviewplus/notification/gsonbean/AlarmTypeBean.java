/*
 * Holds push alarm parameters that callers fill through setters only. Because the fields have no
 * getters, they are read back by serializing the object. Two fields are plain ints, and each list
 * field carries integers for one alarm kind.
 */
package com.dallatia.camviewplus.notification.gsonbean;

import java.util.List;

/** Push alarm parameters written to a device by remote setting (message 728). */
public class AlarmTypeBean {
    private int hddPush;
    private int hddPushSub;
    private int intellect;
    private List<Integer> ioAlarm;
    private List<Integer> lowPower;
    private List<Integer> motionAlarm;
    private List<Integer> pirAlarm;
    private List<Integer> smartAlarm;
    private List<Integer> videoLoss;

    public void setHddPush(int hddPush) {
        this.hddPush = hddPush;
    }

    public void setHddPushSub(int hddPushSub) {
        this.hddPushSub = hddPushSub;
    }

    public void setIntellect(int intellect) {
        this.intellect = intellect;
    }

    /**
     * The list setters store the caller's list, not a copy, so later edits to that list show up
     * when the bean is serialized.
     */
    public void setIoAlarm(List<Integer> ioAlarm) {
        this.ioAlarm = ioAlarm;
    }

    public void setLowPower(List<Integer> lowPower) {
        this.lowPower = lowPower;
    }

    public void setMotionAlarm(List<Integer> motionAlarm) {
        this.motionAlarm = motionAlarm;
    }

    public void setPirAlarm(List<Integer> pirAlarm) {
        this.pirAlarm = pirAlarm;
    }

    public void setSmartAlarm(List<Integer> smartAlarm) {
        this.smartAlarm = smartAlarm;
    }

    public void setVideoLoss(List<Integer> videoLoss) {
        this.videoLoss = videoLoss;
    }
}
