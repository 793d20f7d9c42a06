package com.dallatia.camviewplus.model.data;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/** The saved devices, kept in memory. */
public enum DeviceRepository {
    INSTANCE;

    private final List<RSDevice> list = new ArrayList<>();

    public void load() {
        // Each load builds new RSDevice wrappers, so earlier ones and their login state leave the
        // list.
        list.clear();
        for (DeviceModel model : GreenDaoHelper.getDeviceModelDao().loadAll()) {
            list.add(new RSDevice(model));
        }
    }

    public List<RSDevice> getList() {
        return list;
    }

    /**
     * Null for an unknown or null key.
     */
    public RSDevice getDeviceByKey(String primaryKey) {
        for (RSDevice device : list) {
            if (device.getModel().getPrimaryKey().equals(primaryKey)) {
                return device;
            }
        }
        return null;
    }

    /** Stores the device's model and adds the device to the list if it is new. */
    public void saveDevice(RSDevice device) {
        // The unique index on primaryKey makes a model whose key is already stored replace that
        // row.
        GreenDaoHelper.getDeviceModelDao().insertOrReplace(device.getModel());
        // RSDevice defines no equals, so this checks for the same object.
        if (!list.contains(device)) {
            list.add(device);
        }
    }
}
