package com.gardavik.app.yinjian.bean;

/**
 * One reason in the order reason dialog; check marks the chosen one.
 */
public class OrderDialogBean {
    private String reason;
    private boolean check;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
