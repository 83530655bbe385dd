/*
 * Stores a parsed collection reply: msg lists persons, and each person carries the list of
 * services collected from them. Data goes from the reply to one MsgBean per person, then to one
 * ServicesBean per service. Nothing here filters out deleted services, so a reader has to look at
 * isdel itself. Only getters and setters exist, and none of these classes is Serializable.
 */
package com.gardavik.app.yinjian.bean;

import java.util.List;

/**
 * Reply of GET_COLLECTION: the collected persons, each with the collected services.
 */
public class GetCollectBean {
    // ret 0 = failure, any other value = success
    private int ret;
    /**
     * msg stays null when the reply has no list; an int ret left unset reads 0, which counts as
     * failure.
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

    public static class MsgBean {
        /**
         * uid is a String, like the uid of DoLoginBean and of GetJingXuanBean rows, so ids compare
         * with equals rather than ==.
         */
        private String uid;
        private String avatar;
        private String name;
        private String position;
        private String province;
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

        public List<ServicesBean> getServices() {
            return services;
        }

        public void setServices(List<ServicesBean> services) {
            this.services = services;
        }

        /**
         * isdel "0" = the service still exists.
         */
        public static class ServicesBean {
            private String service_id;
            private String title;
            /**
             * price and pricetype come as Strings; any arithmetic on price needs parsing, and
             * parsing a blank or non-numeric value throws NumberFormatException.
             */
            private String price;
            private String pricetype;
            /**
             * isdel is a String, so the existence test is a string comparison with "0", not a
             * numeric one; null means the reply omitted it.
             */
            private String isdel;

            public String getService_id() {
                return service_id;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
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

            public String getIsdel() {
                return isdel;
            }

            public void setIsdel(String isdel) {
                this.isdel = isdel;
            }
        }
    }
}
