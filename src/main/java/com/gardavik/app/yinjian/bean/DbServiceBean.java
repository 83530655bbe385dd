/*
 * Maps one row of the local service table through xUtils annotations. Fields are columns of the
 * same name, and the accessors do nothing beyond reading and writing them.
 */
package com.gardavik.app.yinjian.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Draft of the first service of a master application, found by uid and sent by Preview.
 * servicemode "0" online, "1" offline; casepic holds image URLs joined with "|".
 */
@Table(name = "service")
public class DbServiceBean {
    /**
     * Database-generated primary key. uid is a plain int column without a uniqueness constraint,
     * so finding the draft by uid relies on there being only one row per user.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "uid")
    private int uid;
    @Column(name = "title")
    private String title;
    @Column(name = "introduce")
    private String introduce;
    /**
     * price is stored as text, so the amount keeps exactly the characters it was set with.
     */
    @Column(name = "price")
    private String price;
    @Column(name = "pricetype")
    private String pricetype;
    @Column(name = "servicemode")
    private String servicemode;
    @Column(name = "modeaddr")
    private String modeaddr;
    @Column(name = "casepic")
    private String casepic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    public String getServicemode() {
        return servicemode;
    }

    public void setServicemode(String servicemode) {
        this.servicemode = servicemode;
    }

    public String getModeaddr() {
        return modeaddr;
    }

    public void setModeaddr(String modeaddr) {
        this.modeaddr = modeaddr;
    }

    public String getCasepic() {
        return casepic;
    }

    public void setCasepic(String casepic) {
        this.casepic = casepic;
    }
}
