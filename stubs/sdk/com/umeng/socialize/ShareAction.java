// Stand-in for the Umeng social SDK's share request (com.umeng.socialize.ShareAction). No share
// platform can be reached from here: share() hands the content to the stand-in platform, which
// accepts it, and the result goes to the listener on the main thread as the SDK's does.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private UMImage media;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        Log.i("UMShare", platform + " title=" + title + " text=" + text + " media=" + media + " url=" + targetUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Config.IsToastTip) {
                    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onResult(platform);
                }
            }
        });
    }
}
