/*
 * Mutable holder for five string fields, each with a getter and setter and no checks. The default
 * constructor leaves every field null until it is set.
 */
package com.lanleto.mtsdk_library.entity;

public class ChannelInfo {
    private String adid;
    private String agent_id;
    private String cplaceid;
    private String placeid;
    private String server_id;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getCplaceid() {
        return cplaceid;
    }

    public void setCplaceid(String cplaceid) {
        this.cplaceid = cplaceid;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }
}
