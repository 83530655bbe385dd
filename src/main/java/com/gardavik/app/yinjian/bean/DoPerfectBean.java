/*
 * Keeps the parsed reply to a profile update: ret for success, and msg with uid, name and avatar.
 * Fields are only stored and returned, with no checks or defaults.
 */
package com.gardavik.app.yinjian.bean;

/**
 * Reply of DO_PERFECT: the user after the profile was completed.
 */
public class DoPerfectBean {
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
         * An int uid stays 0 when the reply lacks it, since that is Java's default for int fields;
         * DoLoginBean carries uid as a String instead.
         */
        private int uid;
        private String name;
        private String avatar;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
