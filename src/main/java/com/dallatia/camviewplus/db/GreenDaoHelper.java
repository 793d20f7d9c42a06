package com.dallatia.camviewplus.db;

import android.content.Context;

/** Holds the app's greenDAO session on the "camviewplus.db" database. */
public class GreenDaoHelper {
    private static DaoMaster.DevOpenHelper helper;
    private static DaoSession daoSession;

    /** Opens the database and makes a new session (called by the Application at each start). */
    public static void init(Context context) {
        // Closes the old helper before reopening, so a second init leaves no database open.
        if (helper != null) {
            helper.close();
        }
        helper = new DaoMaster.DevOpenHelper(context, "camviewplus.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Throws NullPointerException until init has run; the same holds for the getters below.
     */
    public static DeviceModelDao getDeviceModelDao() {
        return daoSession.getDeviceModelDao();
    }

    public static DallaTiaPushTokenModelDao getDallaTiaPushTokenModelDao() {
        return daoSession.getDallaTiaPushTokenModelDao();
    }

    public static DallaTiaPushQueryResultModelDao getDallaTiaPushQueryResultModelDao() {
        return daoSession.getDallaTiaPushQueryResultModelDao();
    }
}
