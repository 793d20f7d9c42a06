package com.dallatia.camviewplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.UUID;

public class AppUtils {
    private static final String KEY_UNIQUE_ID = "unique_id";

    /** A random id made once for this install and kept in the app's preferences. */
    public static synchronized String getUniqueID() {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("app", Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background, but the preferences in memory already hold the id,
            // so the next call returns it.
            sp.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }

    /** The app's current language as sent to the push service, e.g. "en". */
    public static String getAppSupportLanguageSend2Web() {
        // Language code only, without the country: zh_CN gives "zh".
        return Utils.getApp().getResources().getConfiguration().locale.getLanguage();
    }
}
