/*
 * Gives one page of comments from a reply, with count holding the total across all pages, so a
 * list can tell whether more pages remain. Each row has the author's name, the time, the text, the
 * service title and the score, all as Strings.
 */
package com.gardavik.app.yinjian.bean;

import java.util.List;

/**
 * Reply of GET_COMMENT: one page of a person's comments; count is the total.
 */
public class GetCommentBean {
    // ret 0 = failure, any other value = success
    private int ret;
    /**
     * count is a String, so comparing it with the number of rows loaded needs parsing first.
     */
    private String count;
    private List<MsgBean> msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * title is the service bought, score 1 to 5.
     */
    public static class MsgBean {
        private String name;
        private String cre_time;
        private String content;
        private String title;
        /**
         * score is text such as "4"; turning it into a star rating means parsing it to a number in
         * the 1 to 5 range.
         */
        private String score;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCre_time() {
            return cre_time;
        }

        public void setCre_time(String cre_time) {
            this.cre_time = cre_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
