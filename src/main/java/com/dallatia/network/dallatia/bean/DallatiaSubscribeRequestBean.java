/*
 * Builds the Gson body of a push subscription from three parts: a sub-type, the phone's push
 * details and a filter of alarm types. Channel-based types carry a list of channel numbers, while
 * storage types are empty objects. By default Gson leaves null fields out, so a type whose setter
 * is never called does not appear in the JSON. That is how an unchosen type is left unsubscribed.
 */
package com.dallatia.network.dallatia.bean;

import java.util.List;

/** Data of POST /API/Push/Subscribe; field names are the JSON names. */
public class DallatiaSubscribeRequestBean {
    /**
     * Capitalised field names become the JSON keys exactly as Gson writes them, so renaming a
     * field changes the request the device receives.
     */
    private String SubType;
    private Mobile Mobile;
    private Filter Filter;

    public void setSubType(String subType) {
        SubType = subType;
    }

    public void setMobile(Mobile mobile) {
        Mobile = mobile;
    }

    public void setFilter(Filter filter) {
        Filter = filter;
    }

    /**
     * Holds four strings, app id, language, push channel and token, each written as given; if a
     * setter is not called, that key is left out.
     */
    public static class Mobile {
        private String AppID;
        private String Language;
        private String PushChannel;
        private String Token;

        public void setAppID(String appID) {
            AppID = appID;
        }

        public void setLanguage(String language) {
            Language = language;
        }

        public void setPushChannel(String pushChannel) {
            PushChannel = pushChannel;
        }

        public void setToken(String token) {
            Token = token;
        }
    }

    /**
     * Each setter replaces one alarm type, and passing null takes that type out of the JSON again.
     */
    public static class Filter {
        private Motion Motion;
        private IOAlarm IOAlarm;
        private PIRAlarm PIRAlarm;
        private Intellect Intellect;
        private VideoLoss VideoLoss;
        private StorageError StorageError;
        private StorageFull StorageFull;
        private StorageNull StorageNull;
        private StorageReadOnly StorageReadOnly;
        private StorageUnformatted StorageUnformatted;

        public void setMotion(Motion motion) {
            Motion = motion;
        }

        public void setIOAlarm(IOAlarm ioAlarm) {
            IOAlarm = ioAlarm;
        }

        public void setPIRAlarm(PIRAlarm pirAlarm) {
            PIRAlarm = pirAlarm;
        }

        public void setIntellect(Intellect intellect) {
            Intellect = intellect;
        }

        public void setVideoLoss(VideoLoss videoLoss) {
            VideoLoss = videoLoss;
        }

        public void setStorageError(StorageError storageError) {
            StorageError = storageError;
        }

        public void setStorageFull(StorageFull storageFull) {
            StorageFull = storageFull;
        }

        public void setStorageNull(StorageNull storageNull) {
            StorageNull = storageNull;
        }

        public void setStorageReadOnly(StorageReadOnly storageReadOnly) {
            StorageReadOnly = storageReadOnly;
        }

        public void setStorageUnformatted(StorageUnformatted storageUnformatted) {
            StorageUnformatted = storageUnformatted;
        }
    }

    /** A channel-based alarm type: the subscribed channel numbers. */
    static class Channels {
        /**
         * An empty list is still written as "Channel":[], which is not the same as leaving the
         * whole type out.
         */
        private List<Integer> Channel;

        public void setChannel(List<Integer> channel) {
            Channel = channel;
        }
    }

    /**
     * These five empty subclasses give each type its own class while all share the Channel list;
     * the JSON key comes from the Filter field, not from the class name.
     */
    public static class Motion extends Channels {
    }

    public static class IOAlarm extends Channels {
    }

    public static class PIRAlarm extends Channels {
    }

    public static class Intellect extends Channels {
    }

    public static class VideoLoss extends Channels {
    }

    /** Storage types carry nothing: being present subscribes them. */
    public static class StorageError {
    }

    public static class StorageFull {
    }

    public static class StorageNull {
    }

    public static class StorageReadOnly {
    }

    public static class StorageUnformatted {
    }
}
