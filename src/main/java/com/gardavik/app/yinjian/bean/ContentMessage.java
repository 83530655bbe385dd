package com.gardavik.app.yinjian.bean;

/**
 * One row of the personal page list: type 0 a service (services), 1 the introduction
 * (value), 2 a comment.
 */
public class ContentMessage {
    private int type;
    private GetServiceByuidBean.MsgBean.ServicesBean services;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GetServiceByuidBean.MsgBean.ServicesBean getServices() {
        return services;
    }

    public void setServices(GetServiceByuidBean.MsgBean.ServicesBean services) {
        this.services = services;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
