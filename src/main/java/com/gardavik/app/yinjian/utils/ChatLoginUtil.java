/*
 * Logs in to the Hyphenate chat client. Only after it reports success does it store uid, name and
 * islogon in SharedPreferences, raise the ConstantUtil flags that make other pages reload user
 * info, orders and collections, broadcast MsgID.FINISH and close the calling activity. On failure
 * it shows a toast and leaves stored state untouched. Both callbacks post to the UI thread, so
 * preference writes, toasts and finish run on the main thread whatever thread the callback arrives
 * on.
 */
package com.gardavik.app.yinjian.utils;

import android.app.Activity;
import android.widget.Toast;

import com.gardavik.app.yinjian.msg.MsgCenter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 登录环信：服务器登录成功后调用，环信登录成功即保存登录信息并关闭登录相关页面
 */
public class ChatLoginUtil {

    /**
     * @param activity 发起登录的页面，登录成功后关闭
     * @param chatUser 环信帐号
     * @param chatPwd  环信密码
     * @param uid      用户id
     * @param name     用户昵称
     */
    public static void doChatLogin(final Activity activity, String chatUser, String chatPwd, final String uid, final String name) {
        EMClient.getInstance().login(chatUser, chatPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.getInstance().e("=============环信登录成功");
                        // uid is stored as an int, so a non-numeric uid throws
                        // NumberFormatException here, before name and islogon are written.
                        SPUtils.put(activity, "uid", Integer.parseInt(uid));
                        SPUtils.put(activity, "name", name);
                        SPUtils.put(activity, "islogon", true);
                        ConstantUtil.IS_GET_USER_INFO = true;
                        ConstantUtil.IS_BUY_ORDER_CHANGE = ConstantUtil.IS_SELL_ORDER_CHANGE = ConstantUtil.IS_CHECKED_COLLECT = true;
                        // Fired before finish so that every listener registered for FINISH closes
                        // in the same pass as this activity.
                        MsgCenter.fireNull(MsgID.FINISH);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.getInstance().e("=============环信登录失败" + code + message);
                        Toast.makeText(activity, "登录失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }
}
