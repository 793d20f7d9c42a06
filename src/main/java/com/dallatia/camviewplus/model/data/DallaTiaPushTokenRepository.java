/*
 * Keeps a process-wide copy of the stored push tokens: load() clears the list and refills it from
 * the greenDAO table, so it must run before getModelByDeviceKey can find a token.
 */
package com.dallatia.camviewplus.model.data;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.DallaTiaPushTokenModel;

import java.util.ArrayList;
import java.util.List;

/** The stored push access tokens, one per device, kept in memory. */
public enum DallaTiaPushTokenRepository {
    INSTANCE;

    private final List<DallaTiaPushTokenModel> list = new ArrayList<>();

    public void load() {
        list.clear();
        list.addAll(GreenDaoHelper.getDallaTiaPushTokenModelDao().loadAll());
    }

    /**
     * Returns the live list itself, so a caller's edits change what later lookups see.
     */
    public List<DallaTiaPushTokenModel> getList() {
        return list;
    }

    public DallaTiaPushTokenModel getModelByDeviceKey(String deviceKey) {
        for (DallaTiaPushTokenModel model : list) {
            if (model.getDeviceKey().equals(deviceKey)) {
                return model;
            }
        }
        return null;
    }
}
