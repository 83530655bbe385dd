/*
 * Carries the category tree from a reply: a list of top categories, each with a list of child
 * categories, two levels deep and no more. Every class here is Serializable, so the whole tree can
 * be passed on as one object; the lists then serialize only if their runtime list type does too.
 */
package com.gardavik.app.yinjian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET_CATEGORY: the top categories with their sub categories.
 */
public class GetCategoryBean implements Serializable {
    // ret 0 = failure, any other value = success
    private int ret;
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

    public static class MsgBean implements Serializable {
        /**
         * category_id is kept as a String, so any numeric use needs parsing by the caller.
         */
        private String category_id;
        private String name;
        /**
         * child is null rather than empty when never set, so code walking the tree has to check it
         * before iterating.
         */
        private List<ChildBean> child;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean implements Serializable {
            private String category_id;
            private String name;

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
