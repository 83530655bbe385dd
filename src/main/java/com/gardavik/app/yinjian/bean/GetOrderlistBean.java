/*
 * Stores one page of orders from a reply, for either the buyer's or the seller's list. Each row
 * shows the other party, the service title and price, the creation time and the order's state.
 * Rows carry a summary only; the full order, with both parties and the history, is the shape held
 * by GetOrderInfoBean.
 */
package com.gardavik.app.yinjian.bean;

import java.util.List;

/**
 * Reply of GET_ORDERLIST: one page (up to 10) of the buyer's or seller's orders.
 */
public class GetOrderlistBean {
    // ret 0 = failure, any other value = success
    private int ret;
    /**
     * msg stays null when the reply omits the list; ret left unset reads 0, the failure value.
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
     * avatar, name, position and province are the other party's; flag is the order state.
     */
    public static class MsgBean {
        /**
         * order_id is the key that ties a row to the detail of the same order.
         */
        private String order_id;
        /**
         * One row shape serves both lists, so these four fields name the buyer in the seller's
         * list and the seller in the buyer's list.
         */
        private String avatar;
        private String name;
        private String province;
        private String position;
        private String title;
        private String price;
        private String pricetype;
        private String cre_time;
        /**
         * flag and cre_time are raw Strings, so sorting or state checks on them are string work
         * unless they are parsed first.
         */
        private String flag;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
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

        public String getCre_time() {
            return cre_time;
        }

        public void setCre_time(String cre_time) {
            this.cre_time = cre_time;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
