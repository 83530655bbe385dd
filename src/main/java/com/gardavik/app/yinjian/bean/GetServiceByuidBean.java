/*
 * Keeps a person's page from a reply: profile fields, a view count, whether they can be booked and
 * whether the user collected them, the latest comment flattened into c* fields with the total
 * comment count, and the person's services. The service rows are Serializable and carry a
 * client-only check flag that the service list popup sets, so chosen rows can be passed on. The
 * outer classes are not Serializable.
 */
package com.gardavik.app.yinjian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET_SERVICE_BYUID: a person's page with services and the latest comment.
 */
public class GetServiceByuidBean {
    // ret 0 = failure, any other value = success
    private int ret;
    /**
     * msg stays null when the reply carries no person; an unset ret reads 0, the failure value.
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
     * orderflag "0" = can be booked; iscoll 0 = person not collected.
     * The c* fields are the latest comment (cuid null when there is none), count the number
     * of comments.
     */
    public static class MsgBean {
        private String uid;
        private String avatar;
        private String name;
        private String position;
        private String province;
        /**
         * viewnum is text; any increment or formatting needs parsing first.
         */
        private String viewnum;
        /**
         * orderflag is compared as a String with "0"; null, when the reply omits it, is not "0",
         * so it does not mean bookable.
         */
        private String orderflag;
        private String introduce;
        /**
         * iscoll is an int and so reads 0, not collected, whenever the reply leaves it out.
         */
        private int iscoll;
        /**
         * The latest comment sits flat in this object rather than in a nested bean, so a screen
         * has to check cuid for null before showing the other c* fields.
         */
        private String cuid;
        private String cavatar;
        private String cname;
        private String ccre_time;
        private String ccontent;
        private String ctitle;
        /**
         * count is the total number of comments as text, not the size of any list here; it can be
         * above one even though only the latest comment is included.
         */
        private String count;
        /**
         * cscore is text in the same form as GetCommentBean's score, so a star view parses it
         * first.
         */
        private String cscore;
        /**
         * services is null, not empty, when the reply omits it.
         */
        private List<ServicesBean> services;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getViewnum() {
            return viewnum;
        }

        public void setViewnum(String viewnum) {
            this.viewnum = viewnum;
        }

        public String getOrderflag() {
            return orderflag;
        }

        public void setOrderflag(String orderflag) {
            this.orderflag = orderflag;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getIscoll() {
            return iscoll;
        }

        public void setIscoll(int iscoll) {
            this.iscoll = iscoll;
        }

        public String getCuid() {
            return cuid;
        }

        public void setCuid(String cuid) {
            this.cuid = cuid;
        }

        public String getCavatar() {
            return cavatar;
        }

        public void setCavatar(String cavatar) {
            this.cavatar = cavatar;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCcre_time() {
            return ccre_time;
        }

        public void setCcre_time(String ccre_time) {
            this.ccre_time = ccre_time;
        }

        public String getCcontent() {
            return ccontent;
        }

        public void setCcontent(String ccontent) {
            this.ccontent = ccontent;
        }

        public String getCtitle() {
            return ctitle;
        }

        public void setCtitle(String ctitle) {
            this.ctitle = ctitle;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCscore() {
            return cscore;
        }

        public void setCscore(String cscore) {
            this.cscore = cscore;
        }

        public List<ServicesBean> getServices() {
            return services;
        }

        public void setServices(List<ServicesBean> services) {
            this.services = services;
        }

        /**
         * servicemode "0" online, else offline. check is set on the client only, by the
         * service list popup (null = not chosen).
         */
        public static class ServicesBean implements Serializable {
            /**
             * A chosen row is Serializable on its own, while the enclosing MsgBean is not, so rows
             * can be passed on without the person.
             */
            private String id;
            private String title;
            private String introduce;
            private String price;
            private String pricetype;
            /**
             * servicemode is compared as text with "0" for online; any other value, null included,
             * counts as offline under the class comment.
             */
            private String servicemode;
            /**
             * check is a boxed Boolean with three states, null, TRUE and FALSE. Unboxing it into a
             * boolean while it is still null throws NullPointerException, and a row fresh from a
             * reply starts at null because only the client sets it.
             */
            private Boolean check;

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

            public String getPricetype() {
                return pricetype;
            }

            public void setPricetype(String pricetype) {
                this.pricetype = pricetype;
            }

            public String getServicemode() {
                return servicemode;
            }

            public void setServicemode(String servicemode) {
                this.servicemode = servicemode;
            }

            public Boolean getCheck() {
                return check;
            }

            /**
             * setCheck stores the value as given, null included, so passing null clears a choice.
             */
            public void setCheck(Boolean check) {
                this.check = check;
            }
        }
    }
}
