package com.gardavik.app.yinjian.bean;

import java.util.List;

/**
 * Reply of GET_SERVICE_BYCATE: one page (up to 10) of a category's services;
 * last is the cursor sent as id for the next page.
 */
public class GetServiceBycateBean {
    // ret 0 = failure, any other value = success
    private int ret;
    private String last;
    private List<MsgBean> msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * A row, as the rows of GET_JINGXUAN.
     */
    public static class MsgBean extends GetJingXuanBean.MsgBean {
    }
}
