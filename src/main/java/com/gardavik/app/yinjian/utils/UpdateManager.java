package com.gardavik.app.yinjian.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.gardavik.app.yinjian.interfaces.MyCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：向服务器查询最新版本，比本机新时提示下载
 */
public class UpdateManager {

    private Context mContext;
    /** 调用来源，"setting" 为设置页手动检查 */
    private String from;

    public UpdateManager(Context context, String from) {
        this.mContext = context;
        this.from = from;
    }

    /**
     * 检查更新：服务器返回 {"ret":1,"msg":{"versionCode":N,"versionName":"x.y","url":"apk地址"}}
     */
    public void checkUpdate() {
        XUtil.Post(ApiType.BASEURL + "version", null, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("ret") != 0) {
                        JSONObject msg = object.getJSONObject("msg");
                        if (msg.getInt("versionCode") > getVersionCode()) {
                            showNoticeDialog(msg.getString("versionName"), msg.getString("url"));
                        } else if ("setting".equals(from)) {
                            Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 本机的版本号
     */
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 提示有新版本，确定后用浏览器下载
     */
    private void showNoticeDialog(String versionName, final String url) {
        new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本" + versionName + "，是否更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
