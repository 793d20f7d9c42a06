package com.dallatia.camviewplus.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/** A saved device: its key (a UUID) and login details. */
@Entity
public class DeviceModel {
    @Id(autoincrement = true)
    private Long id;
    @Index(unique = true)
    private String primaryKey;
    private String address;
    private int port;
    private String userName;
    private String password;
    private int pushType;
    @Generated(hash = 1763950412)
    public DeviceModel(Long id, String primaryKey, String address, int port,
            String userName, String password, int pushType) {
        this.id = id;
        this.primaryKey = primaryKey;
        this.address = address;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.pushType = pushType;
    }
    @Generated(hash = 1094264837)
    public DeviceModel() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getPrimaryKey() {
        return this.primaryKey;
    }
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public int getPort() {
        return this.port;
    }
    public void setPort(int port) {
        this.port = port;
    }
    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getPassword() {
        return this.password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public int getPushType() {
        return this.pushType;
    }
    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
