/*
 * Keeps a single order's detail from a reply: the service bought, its seller and buyer, how it is
 * delivered, the buyer's review, the reasons each side gave, and a list of state changes over
 * time. Only the inner MsgBean and its history rows are Serializable; the outer class holding ret
 * is not, so it is the msg object that can be passed on as a whole. Every order value is a String,
 * so counts, prices and times must be parsed by callers.
 */
package com.gardavik.app.yinjian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET_ORDERINFO: one order. s* fields are the seller's, b* the buyer's.
 */
public class GetOrderInfoBean {
    // ret 0 = failure, any other value = success
    private int ret;
    /**
     * msg stays null when the reply carries no order; ret left unset reads 0, the failure value.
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
     * flag is the order state; sreason/breason the seller's/buyer's reason;
     * content and score the buyer's review; jiaoyiinfo the state history.
     */
    public static class MsgBean implements Serializable {
        /**
         * order_id and order_num are held separately, and neither is derived from the other here.
         */
        private String order_id;
        private String order_num;
        private String stitle;
        private String introduce;
        /**
         * price, sprice and total are Strings; total is not computed from price and num in this
         * class, so a screen shows whatever the reply sends.
         */
        private String price;
        private String total;
        /**
         * num is the quantity as text; any arithmetic needs parsing, and a blank value fails to
         * parse.
         */
        private String num;
        private String sprice;
        private String spricetype;
        private String savatar;
        private String sname;
        private String sposition;
        private String sprovince;
        private String sphone;
        /**
         * suid and buid are the two parties' ids as Strings; comparing one of them with a user's
         * uid tells which side of the order that user is on.
         */
        private String suid;
        private String bname;
        private String bphone;
        private String buid;
        /**
         * servicemode and modeaddr are copied as sent; nothing here ties one to the other.
         */
        private String servicemode;
        private String modeaddr;
        private String content;
        /**
         * content and score are null whenever the reply leaves them out; nothing here fills in a
         * default.
         */
        private String score;
        /**
         * flag is the current state as a String, so each state check is a string comparison, and
         * null means the reply left it out.
         */
        private String flag;
        /**
         * countdown is text; any timer built from it has to parse it first.
         */
        private String countdown;
        /**
         * sreason and breason are kept apart, so each side's reason is stored even when the other
         * side also gave one.
         */
        private String sreason;
        private String breason;
        /**
         * jiaoyiinfo rows are Serializable too, so the list can travel with msg; it is null, not
         * empty, when absent.
         */
        private List<JiaoyiinfoBean> jiaoyiinfo;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getStitle() {
            return stitle;
        }

        public void setStitle(String stitle) {
            this.stitle = stitle;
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

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSprice() {
            return sprice;
        }

        public void setSprice(String sprice) {
            this.sprice = sprice;
        }

        public String getSpricetype() {
            return spricetype;
        }

        public void setSpricetype(String spricetype) {
            this.spricetype = spricetype;
        }

        public String getSavatar() {
            return savatar;
        }

        public void setSavatar(String savatar) {
            this.savatar = savatar;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getSposition() {
            return sposition;
        }

        public void setSposition(String sposition) {
            this.sposition = sposition;
        }

        public String getSprovince() {
            return sprovince;
        }

        public void setSprovince(String sprovince) {
            this.sprovince = sprovince;
        }

        public String getSphone() {
            return sphone;
        }

        public void setSphone(String sphone) {
            this.sphone = sphone;
        }

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public String getBname() {
            return bname;
        }

        public void setBname(String bname) {
            this.bname = bname;
        }

        public String getBphone() {
            return bphone;
        }

        public void setBphone(String bphone) {
            this.bphone = bphone;
        }

        public String getBuid() {
            return buid;
        }

        public void setBuid(String buid) {
            this.buid = buid;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public String getSreason() {
            return sreason;
        }

        public void setSreason(String sreason) {
            this.sreason = sreason;
        }

        public String getBreason() {
            return breason;
        }

        public void setBreason(String breason) {
            this.breason = breason;
        }

        public List<JiaoyiinfoBean> getJiaoyiinfo() {
            return jiaoyiinfo;
        }

        public void setJiaoyiinfo(List<JiaoyiinfoBean> jiaoyiinfo) {
            this.jiaoyiinfo = jiaoyiinfo;
        }

        /**
         * order_flag is the state the order entered at cre_time.
         */
        public static class JiaoyiinfoBean implements Serializable {
            private String order_flag;
            /**
             * cre_time is the raw string from the reply; no date parsing happens in this class.
             */
            private String cre_time;

            public String getOrder_flag() {
                return order_flag;
            }

            public void setOrder_flag(String order_flag) {
                this.order_flag = order_flag;
            }

            public String getCre_time() {
                return cre_time;
            }

            public void setCre_time(String cre_time) {
                this.cre_time = cre_time;
            }
        }
    }
}
