package com.dallatia.camviewplus.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/** The last push filter subscribed for a device, as JSON. */
@Entity
public class DallaTiaPushQueryResultModel {
    @Id(autoincrement = true)
    private Long id;
    private String deviceKey;
    private String filterBean;
    @Generated(hash = 2069475519)
    public DallaTiaPushQueryResultModel(Long id, String deviceKey, String filterBean) {
        this.id = id;
        this.deviceKey = deviceKey;
        this.filterBean = filterBean;
    }
    @Generated(hash = 937612904)
    public DallaTiaPushQueryResultModel() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDeviceKey() {
        return this.deviceKey;
    }
    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }
    public String getFilterBean() {
        return this.filterBean;
    }
    public void setFilterBean(String filterBean) {
        this.filterBean = filterBean;
    }
}
