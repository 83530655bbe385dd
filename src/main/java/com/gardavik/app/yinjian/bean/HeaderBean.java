package com.gardavik.app.yinjian.bean;

/**
 * Reply of the AVATAR upload, filled by parse.HeaderParser from <code>, <msg> and <url>.
 * code "103" means the avatar was stored at url.
 */
public class HeaderBean {
    private String code;
    private String msg;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
