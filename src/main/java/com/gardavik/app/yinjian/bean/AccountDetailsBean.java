package com.gardavik.app.yinjian.bean;

import java.util.List;

/**
 * Reply of ACCOUNT_DETAILS: the balance (account), frozen money, withdrawal fee
 * (poundage) and one page of account records.
 */
public class AccountDetailsBean {
    // ret 0 = failure, any other value = success
    private int ret;
    private String account;
    private String frozen;
    private String poundage;
    private List<MsgBean> msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * type "2" (order paid) and "4" (withdrawal) are money paid out, "1", "3" and "5" money received.
     */
    public static class MsgBean {
        private String type;
        private String price;
        private String cre_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCre_time() {
            return cre_time;
        }

        public void setCre_time(String cre_time) {
            this.cre_time = cre_time;
        }
    }
}
