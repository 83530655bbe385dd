package com.gardavik.app.yinjian.bean;

/**
 * Reply of DO_REGISTER: msg is the new user's uid, kept in SP "uid" as an Integer.
 */
public class DoRegisterBean {
    // ret 0 = failure, any other value = success
    private int ret;
    private int msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
