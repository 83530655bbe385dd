/*
 * Maps one row of the local master table through xUtils annotations. Each field is a column of the
 * same name, and the getters and setters only read and write the fields, with no checks.
 */
package com.gardavik.app.yinjian.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Draft of the master application, filled by BecomeMasterOne and Two and sent by Preview.
 * The row is found by uid; a loaded bean keeps its id, so saveOrUpdate rewrites that row.
 */
@Table(name = "master")
public class DbMasterBean {
    /**
     * Generated by the database (autoGen). A bean built with new starts at 0, and it is id, not
     * uid, that identifies the row.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * uid is an ordinary int column with no uniqueness constraint, so keeping one draft per user
     * depends on callers looking the row up by uid before saving.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "realname")
    private String realname;
    @Column(name = "identity")
    private String identity;
    @Column(name = "cardpic")
    private String cardpic;
    @Column(name = "position")
    private String position;
    @Column(name = "province")
    private String province;
    @Column(name = "city")
    private String city;
    @Column(name = "area")
    private String area;
    /**
     * Every column after uid holds a String.
     */
    @Column(name = "introduce")
    private String introduce;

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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCardpic() {
        return cardpic;
    }

    public void setCardpic(String cardpic) {
        this.cardpic = cardpic;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
