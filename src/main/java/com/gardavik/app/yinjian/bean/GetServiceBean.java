/*
 * Carries one service's detail from a reply, joined with the person who offers it: title, price,
 * delivery mode, description, the owner's intro, case images and whether the current user
 * collected it. Only the inner MsgBean is Serializable, so the service can be passed on without
 * the ret wrapper.
 */
package com.gardavik.app.yinjian.bean;

import java.io.Serializable;

/**
 * Reply of GET_SERVICE: one service with its owner.
 */
public class GetServiceBean {
    // ret 0 = failure, any other value = success
    private int ret;
    /**
     * msg stays null when the reply carries no service; an unset ret reads 0, the failure value.
     */
    private MsgBean msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * uid is the owner; servicemode "0" online, "1" offline; casepic holds image URLs
     * joined with "|"; iscoll 0 = not collected.
     */
    public static class MsgBean implements Serializable {
        /**
         * id and uid are separate keys, one for the service and one for its owner; swapping them
         * looks up the wrong record.
         */
        private String id;
        private String uid;
        private String title;
        private String name;
        private String position;
        private String avatar;
        private String price;
        private String pricetype;
        /**
         * servicemode is text, so the online or offline test is a comparison with "0" or "1"; null
         * or any other value matches neither.
         */
        private String servicemode;
        private String modeaddr;
        private String introduce;
        private String uintro;
        /**
         * casepic is a single String: "a.jpg|b.jpg" splits on "|" into two entries, but
         * String.split takes a regex, so the bar must be written "\\|"; a value with no bar gives
         * one entry, and an empty string gives one empty entry.
         */
        private String casepic;
        /**
         * iscoll is an int, so when the reply leaves it out it reads 0, which the class comment
         * treats as not collected.
         */
        private int iscoll;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getUintro() {
            return uintro;
        }

        public void setUintro(String uintro) {
            this.uintro = uintro;
        }

        public String getCasepic() {
            return casepic;
        }

        public void setCasepic(String casepic) {
            this.casepic = casepic;
        }

        public int getIscoll() {
            return iscoll;
        }

        public void setIscoll(int iscoll) {
            this.iscoll = iscoll;
        }
    }
}
