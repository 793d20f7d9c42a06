/*
 * Parsed Default part of a query answer. Most alarm types arrive as plain strings, while face
 * detection arrives as groups, each with a name and an autoSubscribe string. Any field absent from
 * the JSON stays null.
 */
package com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query;

import java.util.List;

/** Alarm types a device offers: a non-empty value means offered, "True" means on by default. */
public class DefaultBean {
    public String storageError;
    public String storageFull;
    public String storageUnformatted;
    public String storageNull;
    public String storageReadOnly;
    public String motion;
    public String ioAlarm;
    public String pirAlarm;
    public String intellect;
    public String videoLoss;
    public String lowBattery;
    public String aiFace;
    public String aiHuman;
    public String aiVehicle;
    public String person;
    /**
     * TF, TP, TM and TL keep their JSON names, matching the thermal fields of the subscribe
     * filter.
     */
    public String TF;
    public String TP;
    public String TM;
    public String TL;
    public FaceAlarmBean aiFaceDetection;

    /**
     * Unlike the public fields above, this keeps its fields private behind getters and setters;
     * group is null when the answer has no group list.
     */
    public static class FaceAlarmBean {
        private List<GroupBean> group;

        public List<GroupBean> getGroup() {
            return group;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        public static class GroupBean {
            private String name;
            private String autoSubscribe;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAutoSubscribe() {
                return autoSubscribe;
            }

            public void setAutoSubscribe(String autoSubscribe) {
                this.autoSubscribe = autoSubscribe;
            }
        }
    }
}
