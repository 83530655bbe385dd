package com.gardavik.app.yinjian.bean;

import java.util.List;

/**
 * Reply of GET_SERVICE_BYCATE: one page (up to 10) of a category's services;
 * last is the cursor sent as id for the next page.
 */
public class GetServiceBycateBean {
    // ret 0 = failure, any other value = success
    private int ret;
    private String last;
    private List<MsgBean> msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * uid is the owner of the service, id the service; iscoll 1 = collected.
     */
    public static class MsgBean {
        private String uid;
        private String name;
        private String id;
        private String pic;
        private String title;
        private String position;
        private String price;
        private String pricetype;
        private String province;
        private int iscoll;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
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

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getIscoll() {
            return iscoll;
        }

        public void setIscoll(int iscoll) {
            this.iscoll = iscoll;
        }
    }
}
