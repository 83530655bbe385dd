/*
 * Manages a row of case-picture thumbnails and the list of their uploaded URLs. The host activity
 * calls pick to open the gallery and forwards its onActivityResult here. A picked image is copied
 * to the cache and uploaded on a background task; on success the returned URL is appended both to
 * urls and as a thumbnail. setCasepic rebuilds both from a "|"-joined string, and getCasepic joins
 * urls back the same way, so the list and the thumbnails keep the same order.
 */
package com.gardavik.app.yinjian.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务的案例图片（成为达人3、新增/修改服务共用）：从相册选图，上传到 UPLOADTOLOCAL，
 * 返回的图片地址以 "|" 连接成 casepic（服务详情按 "|" 拆开轮播）。
 */
public class CasePicUtil {
    /** 相册选案例图片的请求码 */
    public static final int GO_ALBUM_CASEPIC = 6;

    private Activity activity;
    /** 放缩略图的容器，最后一个子控件是添加按钮 */
    private LinearLayout container;
    /**
     * Runs parallel to the thumbnails in front of the add button; every addPicture call appends to
     * both.
     */
    private List<String> urls = new ArrayList<>();

    public CasePicUtil(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /** 到相册 */
    public void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GO_ALBUM_CASEPIC);
    }

    /** 显示已有的案例图片（"|" 连接的地址） */
    public void setCasepic(String casepic) {
        urls.clear();
        // Removes every child except the last one, so the container must already hold the add
        // button before this is called.
        container.removeViews(0, container.getChildCount() - 1);
        if (casepic != null && casepic.length() > 0) {
            // split takes a regex, so the bar is escaped. For example, "a.jpg|b.jpg" yields two
            // thumbnails, and "a||b" adds an empty URL between them.
            for (String url : casepic.split("\\|")) {
                addPicture(url);
            }
        }
    }

    public String getCasepic() {
        StringBuilder sb = new StringBuilder();
        for (String url : urls) {
            // "|" is added only once sb holds text: [a, b] gives "a|b", and an empty list gives
            // "".
            sb.append(sb.length() == 0 ? "" : "|").append(url);
        }
        return sb.toString();
    }

    /** 相册返回：选中的图片上传，返回 true 表示是本工具的请求 */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes so the host can handle them itself. A cancelled
        // pick still returns true and uploads nothing.
        if (requestCode != GO_ALBUM_CASEPIC) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            new UploadTask().execute(data.getData());
        }
        return true;
    }

    private void addPicture(String url) {
        urls.add(url);
        ImageView iv = new ImageView(activity);
        // Converts 70 dp to pixels; at density 3 this gives 210 px with a 30 px right margin.
        int size = (int) (70 * activity.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 7;
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserting at childCount-1 keeps the add button in last place.
        container.addView(iv, container.getChildCount() - 1, params);
        ImageLoader.getInstance().displayImage(url, iv);
    }

    /** 把选中的图片复制到本地文件后上传，回复 {ret, msg}：ret 为0时 msg 为提示，否则为图片地址 */
    private class UploadTask extends AsyncTask<Uri, Integer, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("图片上传中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Uri... params) {
            // Every upload reuses the same cache file name, so each pick overwrites the previous
            // copy.
            File file = new File(activity.getCacheDir(), "casepic.jpg");
            try {
                InputStream in = activity.getContentResolver().openInputStream(params[0]);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                LogUtil.getInstance().e(e);
                // The empty string makes new JSONObject throw in onPostExecute, so a failed copy
                // ends in the upload-failed toast.
                return "";
            }
            Map<String, String> fileUrlMap = new HashMap<>();
            fileUrlMap.put("upfile", file.toString());
            // Sends no text fields, only the file as "upfile". The call returns the raw response
            // text, or "" when the upload fails, which again leads to the failure toast.
            return (String) HttpPostUploadPicUtil.formUpload(ApiType.UPLOADTOLOCAL, "image/jpg", null, fileUrlMap);
        }

        @Override
        protected void onPostExecute(String result) {
            LogUtil.getInstance().e(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // ret must arrive as a JSON integer for this cast to succeed.
                int ret = (int) jsonObject.get("ret");
                if (ret == 0) {
                    Toast.makeText(activity, (String) jsonObject.get("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    addPicture((String) jsonObject.get("msg"));
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
