/*
 * Holds the reply of the master's own-service request: an int status plus a list of MsgBean
 * entries, each carrying id, title, price, price type and review flag. Callers read ret first and
 * then walk msg.
 */
package com.gardavik.app.yinjian.bean;

import java.util.List;

/**
 * Reply of GET_SERVICE_SELF: the master's own services.
 */
public class GetServiceSelfBean {
    // ret 0 = failure, any other value = success
    private int ret;
    /**
     * Nothing here defaults this to an empty list, so it stays null until setMsg is called.
     */
    private List<MsgBean> msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * flag: 0 unreviewed, 1 deleted, 2 approved, 3 rejected, 4 change under review,
     * 5 change rejected.
     */
    public static class MsgBean {
        private String id;
        private String title;
        private String price;
        private String pricetype;
        /**
         * Kept as a String, so the review codes listed above are compared as text such as "2", not
         * as numbers.
         */
        private String flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
