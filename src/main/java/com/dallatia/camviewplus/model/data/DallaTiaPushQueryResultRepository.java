/*
 * Keeps a process-wide copy of the stored push query results: load() clears the list and refills
 * it with every row of the greenDAO table, so lookups find nothing until load() has run.
 */
package com.dallatia.camviewplus.model.data;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.DallaTiaPushQueryResultModel;

import java.util.ArrayList;
import java.util.List;

/** The last subscribed push filters, one per device, kept in memory. */
public enum DallaTiaPushQueryResultRepository {
    INSTANCE;

    private final List<DallaTiaPushQueryResultModel> list = new ArrayList<>();

    public void load() {
        list.clear();
        list.addAll(GreenDaoHelper.getDallaTiaPushQueryResultModelDao().loadAll());
    }

    public List<DallaTiaPushQueryResultModel> getList() {
        return list;
    }

    /**
     * Scans the list in order and returns the first model whose device key equals deviceKey, or
     * null when none matches.
     */
    public DallaTiaPushQueryResultModel getModelByDeviceKey(String deviceKey) {
        for (DallaTiaPushQueryResultModel model : list) {
            if (model.getDeviceKey().equals(deviceKey)) {
                return model;
            }
        }
        return null;
    }
}
