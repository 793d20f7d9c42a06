package com.dallatia.camviewplus.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/** The push access token a device issued to this app. */
@Entity
public class DallaTiaPushTokenModel {
    @Id(autoincrement = true)
    private Long id;
    private String deviceKey;
    private String accessToken;
    @Generated(hash = 412358871)
    public DallaTiaPushTokenModel(Long id, String deviceKey, String accessToken) {
        this.id = id;
        this.deviceKey = deviceKey;
        this.accessToken = accessToken;
    }
    @Generated(hash = 1520937152)
    public DallaTiaPushTokenModel() {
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
    public String getAccessToken() {
        return this.accessToken;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
