/*
 * Carries the reply of the user-info request: an int status and one MsgBean with the user's
 * profile. MsgBean is also an xUtils database entity mapped to the user_info table, with each
 * column named after its field. The same object parsed from the reply can therefore be stored and
 * read back locally. Every profile value is a String except is_username, which is an int.
 */
package com.gardavik.app.yinjian.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Reply of GETUSERINFO. msg is also cached in the local database, one row per uid.
 */
public class GetUserInfoBean {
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

    /**
     * mflag: 0 applying, 1 master, 2 rejected, 3 change under review, 4 change rejected.
     * smflag "1": real name verified. flag "2": account blacklisted.
     * is_username 0: the user has not set a user name yet.
     */
    @Table(name = "user_info")
    public static class MsgBean {
        /**
         * Primary key with autoGen false, so the database never generates it. uid must be filled
         * before saving, and each stored row is identified by the uid value itself.
         */
        @Column(name = "uid", isId = true, autoGen = false)
        private String uid;
        @Column(name = "username")
        private String username;
        @Column(name = "name")
        private String name;
        @Column(name = "realname")
        private String realname;
        @Column(name = "avatar")
        private String avatar;
        @Column(name = "phone")
        private String phone;
        @Column(name = "identity")
        private String identity;
        @Column(name = "cardpic")
        private String cardpic;
        @Column(name = "position")
        private String position;
        /**
         * province, city and area are kept as three separate columns, not as one combined address
         * string.
         */
        @Column(name = "province")
        private String province;
        @Column(name = "city")
        private String city;
        @Column(name = "area")
        private String area;
        @Column(name = "introduce")
        private String introduce;
        /**
         * mflag, smflag and flag are Strings, so their codes are compared as text; for example, a
         * master is mflag "1", not the number 1.
         */
        @Column(name = "mflag")
        private String mflag;
        @Column(name = "smflag")
        private String smflag;
        /**
         * flag is a separate column from mflag and smflag, so one row can hold a master state, a
         * verification state and a blacklist state at once.
         */
        @Column(name = "flag")
        private String flag;
        @Column(name = "reason")
        private String reason;
        /**
         * The only int column. An unset value reads as 0, which the class comment treats as "no
         * user name set yet", so a freshly created MsgBean looks like a user without a user name.
         */
        @Column(name = "is_username")
        private int is_username;
        /** "0" 接受预约，其他值不接受 */
        @Column(name = "orderflag")
        private String orderflag;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getCardpic() {
            return cardpic;
        }

        public void setCardpic(String cardpic) {
            this.cardpic = cardpic;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getMflag() {
            return mflag;
        }

        public void setMflag(String mflag) {
            this.mflag = mflag;
        }

        public String getSmflag() {
            return smflag;
        }

        public void setSmflag(String smflag) {
            this.smflag = smflag;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getIs_username() {
            return is_username;
        }

        public void setIs_username(int is_username) {
            this.is_username = is_username;
        }

        public String getOrderflag() {
            return orderflag;
        }

        public void setOrderflag(String orderflag) {
            this.orderflag = orderflag;
        }
    }
}
