package com.gardavik.app.yinjian.bean;

/**
 * Reply of CHECK_PHONE: a non-zero ret means the number is not registered yet.
 */
public class CheckPhoneBean {
    // ret 0 = failure, any other value = success
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
