/*
 * Gson model of the Push/Query answer data. Default lists the alarm types the device offers, each
 * as a string, plus its face-detection groups. Filter holds the channel numbers currently
 * subscribed for five channel-based types.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Data of POST /API/Push/Query: the alarm types offered and the subscribed filter (JSON names as fields). */
public class DallatiaQueryResBean {
    /**
     * Without SerializedName, Gson matches JSON keys to field names exactly, so renaming any field
     * here or in Default stops that key from being read.
     */
    public Default Default;
    public Filter Filter;

    public static class Default {
        public String Motion;
        public String IOAlarm;
        public String PIRAlarm;
        public String VideoLoss;
        public String Intellect;
        public String LowBattery;
        public String AiFace;
        public String AiHuman;
        public String AiVehicle;
        public String Person;
        public String StorageError;
        public String StorageFull;
        public String StorageNull;
        public String StorageUnformatted;
        public String StorageReadOnly;
        public AiFaceDetection AiFaceDetection;

        public static class AiFaceDetection {
            /**
             * Private with a getter only, because Gson fills it by reflection; when the key is
             * missing it stays null, and callers must allow for that.
             */
            private List<Group> Group;

            public List<Group> getGroup() {
                return Group;
            }

            public static class Group {
                private String Name;
                private String AutoSubscribe;

                public String getName() {
                    return Name;
                }

                public String getAutoSubscribe() {
                    return AutoSubscribe;
                }
            }
        }
    }

    /**
     * Unlike Default, these fields are lower-case and mapped through SerializedName, so the Java
     * names can change but the annotation values must match the JSON.
     */
    public static class Filter {
        @SerializedName("Motion")
        public Channels motion;
        @SerializedName("IOAlarm")
        public Channels ioAlarm;
        @SerializedName("PIRAlarm")
        public Channels pirAlarm;
        @SerializedName("Intellect")
        public Channels intellect;
        @SerializedName("VideoLoss")
        public Channels videoLoss;

        public static class Channels {
            @SerializedName("Channel")
            public List<Integer> channel;
        }
    }
}
