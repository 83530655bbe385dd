/*
 * Maps one row of the local chat_list table through xUtils annotations, with one field per column.
 */
package com.gardavik.app.yinjian.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Avatar and nickname of a chat partner, keyed by the chat id "yinj_" + uid.
 */
@Table(name = "chat_list")
public class DbChatListBean {
    /**
     * uid is the primary key and autoGen is false, so the caller must set it before saving, and at
     * most one row can exist per uid.
     */
    @Column(name = "uid", isId = true, autoGen = false)
    private String uid;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "nickname")
    private String nickname;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
