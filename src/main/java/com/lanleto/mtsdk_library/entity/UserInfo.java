/*
 * Serializable user record with uid, name, phone-binding flag, session id and password. Fields
 * have getters only, so no shown code assigns them.
 */
package com.lanleto.mtsdk_library.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String uid;
    private String uname;
    private int bindPhone;
    private String sessionid;
    private String pwd;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * pwd is left out, so printed user records do not show the password.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                ", uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", bindPhone=" + bindPhone +
                ", sessionid='" + sessionid + '\'' +
                '}';
    }
}
