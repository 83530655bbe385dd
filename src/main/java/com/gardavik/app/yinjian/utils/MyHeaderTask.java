/*
 * Uploads a chosen image as the user's avatar in the background and reports the result with
 * toasts. A progress dialog opens in onPreExecute and closes in onPostExecute on the UI thread. In
 * between, doInBackground posts the file path from the first execute argument, with the stored uid
 * encoded by Base64, to ApiType.AVATAR. A result code of 103 counts as success: the returned URL
 * is saved under "avatar" and ConstantUtil.IS_GET_USER_INFO is set.
 */
package com.gardavik.app.yinjian.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardavik.app.yinjian.bean.HeaderBean;

import java.util.HashMap;
import java.util.Map;

public class MyHeaderTask extends AsyncTask<String, Integer, HeaderBean> {
    private ImageView header;
    private Context context;
    private ProgressDialog progressDialog;

    public MyHeaderTask(ImageView header,Context context){
        super();
        this.header = header;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
        Log.i("TAG","");
    }

    @Override
    protected HeaderBean doInBackground(String... params) {
        publishProgress();
        Log.i("TAG","");
        Map<String, String> uidMap = new HashMap<>();
        // The uid is read with -1 passed as the default and turned into a string before encoding.
        uidMap.put("uid", Base64.encode((SPUtils.get(context, "uid", -1) + "").getBytes()));

        Map<String,String> fileUrlMap = new HashMap<>();  //要上传的文件
        // params[0] must be the local path of the file; executing with no argument throws
        // ArrayIndexOutOfBoundsException here.
        fileUrlMap.put("upfile", params[0]);
        // A null result is treated as an upload failure in onPostExecute.
        HeaderBean headerBean = (HeaderBean) HttpPostUploadUtil.formUpload(ApiType.AVATAR, "image/jpg", uidMap, fileUrlMap);
        return headerBean;
    }

    @Override
    protected void onPostExecute(HeaderBean headerBean) {
        super.onPostExecute(headerBean);
            Log.i("TAG","");
            disMissDialog();
            if (headerBean == null) {
                Toast.makeText(context, "头像上传失败,请重新上传", Toast.LENGTH_SHORT).show();
            } else {
                // parseInt throws NumberFormatException if the code is null or not numeric.
                int code = Integer.parseInt(headerBean.getCode());
                if (code == 103) {
                    Toast.makeText(context, "头像上传成功", Toast.LENGTH_SHORT).show();
                    ConstantUtil.IS_GET_USER_INFO = true;
                    // 保存头像
                    SPUtils.put(context, "avatar", headerBean.getUrl());
                    LogUtil.getInstance().e(headerBean.getUrl() + "");
                } else {
                    Toast.makeText(context, "头像上传失败,请重新上传", Toast.LENGTH_SHORT).show();
                    LogUtil.getInstance().e(code + "");
                }
            }
    }

    /**
     * 显示加载进度框
     */
    public void showProgressDialog() {
        showProgressDialog("");
    }

    /**
     * Replaces any dialog still showing, so only one is held; the back key cancels it but outside
     * touches do not.
     */
    public void showProgressDialog(String msg) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        try {
            // BadTokenException is caught when the context can no longer host a window, leaving
            // the task running without a dialog.
            progressDialog.show();

        } catch (WindowManager.BadTokenException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Dismisses and drops the dialog only if it is showing; exceptions during dismiss are printed
     * and ignored.
     */
    public void disMissDialog() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
