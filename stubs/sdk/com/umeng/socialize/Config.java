// Stand-in for the Umeng social SDK (com.umeng.socialize.Config), which no package registry serves:
// only the settings the app writes.
package com.umeng.socialize;

public class Config {
    /** Sina Weibo OAuth callback address; the stand-in's sign-in needs no redirect. */
    public static String REDIRECT_URL = "";
    /** Whether a share shows its own "分享成功" toast. */
    public static boolean IsToastTip = true;
}
