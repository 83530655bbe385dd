/*
 * Holds a parsed login reply: ret tells whether it succeeded and msg carries the user's uid and
 * name. The class only stores values through plain getters and setters, with no checks.
 */
package com.gardavik.app.yinjian.bean;

/**
 * Reply of DO_LOGIN, CHECK_THIRD_LOGIN and BIND_THIRD_LOGIN: the logged-in user.
 */
public class DoLoginBean {
    // ret 0 = failure, any other value = success
    private int ret;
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

    public static class MsgBean {
        /**
         * uid is a String here, while DoPerfectBean gives it as an int, so comparing the two needs
         * a conversion.
         */
        private String uid;
        private String name;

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
    }
}
