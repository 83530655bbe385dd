/*
 * Collects the first step of a "become master" application: a real name, an ID number and a card
 * picture, then stores them and opens BecomeMasterTwoActivity. On start it fills the form from the
 * local database, using the user-info record when the "isUpdate" preference is set and the saved
 * draft otherwise. A picture is chosen from the camera or the album, passed to the system crop at
 * a 2:1 ratio, and the crop file is uploaded on a background task. The server reply fills
 * pictureUrl, which submit requires. A "android.action.finish.master" message closes the page, and
 * that listener is removed in onDestroy.
 */
package com.gardavik.app.yinjian.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.DbMasterBean;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.BitmapUtil;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.HttpPostUploadPicUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.SdcardTools;
import com.gardavik.app.yinjian.view.RoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 成为达人1
 */
@ContentView(R.layout.activity_become_master_one)
public class BecomeMasterOneActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;//标题

    //启动相机标识
    public static final int TAKE_PICTURE_FLAG = 1;
    //启动相册标识
    public static final int GO_ALBUM_FLAG = 2;
    //裁剪图片
    public static final int CUT_PICTURE_FLAG = 3;
    //随便的一个未启动相机的标识
    public static final int NONE = 0;
    /**
     * Reused for the navigation to the second step.
     */
    private Intent intent;
    private MsgListener finishListener;//关闭本页面的消息监听，页面销毁时注销
    //appName
    private String appName = "headerpicture";//初始化
    //存放照片的文件夹路径
    private String filePath = "";//初始化
    //拍照的照片文件
    private File photoFile;

    //保存照片的路径
    private String newPictureName = "";//初始化
    /**
     * Full path of the camera photo, set just before the camera starts and read back in
     * onActivityResult, so it must still be set when the result arrives.
     */
    private String newPictureNamePath = "";//初始化
    //裁剪图片文件存放的文件家
    private File file;
    //裁剪图片文件
    private File photoFileCut;
    //image/*
    public static final String IMAGE_UNSPECIFIED = "image/*";
    //显示的图片信息
    private Bitmap showBitmap = null;
    //转换成base64后的字符串
    private String showBitmapBase64String = "";
    //存放裁剪和拍照的后的图片的文件
    private File newPictureNamePathFile = null;

    //选择图片uri
    private Uri uri;
    //裁剪图片uri
    private Uri uriCut;
    /**
     * Upper limit, in pixels, for the crop output width; goCutPhoto uses the shorter image side
     * when it is smaller than this.
     */
    private int cutLength = 500 ;

    @ViewInject(R.id.rriv_one_picture)
    private RoundRectImageView picture;//照片

    @ViewInject(R.id.et_one_name)
    private EditText etName;// 名字
    @ViewInject(R.id.et_one_id)
    private EditText etId;//身份证号

    private String name;//名字
    private String idNum;//身份证号

    /**
     * Must be non-empty before submit is accepted; it comes from the stored record or from a
     * successful upload reply.
     */
    private String pictureUrl;//更换图片后或编辑进入数据库没有图片 获取到的图片Url

    /**
     * Draft record for the current uid; submit reuses this object, so saveOrUpdate rewrites the
     * loaded row instead of adding a second one.
     */
    private DbMasterBean dbMasterBean;

    private GetUserInfoBean.MsgBean userInfoBean;

    private DbManager db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Loads any stored form data, registers the finish listener and prepares the picture folder
     * and crop target; onCreate calls it after super.onCreate.
     */
    private void initView() {
        tv_back_title.setText("成为达人");
        //连接数据库
        db = x.getDb(((MyApplication)getApplicationContext()).getDaoConfig());
        try{
            // The uid preference (default -1) is turned into a string for the query, and the draft
            // is loaded in both modes, so submit keeps updating the same row.
            dbMasterBean = db.selector(DbMasterBean.class).where("uid","=",SPUtils.get(this,"uid",-1)+"").findFirst();
            //根据SharedPreferences存放的数据判断是否是更新还是添加
            if((Boolean)SPUtils.get(this,"isUpdate",false)){
                userInfoBean = db.selector(GetUserInfoBean.MsgBean.class).where("uid","=",SPUtils.get(this,"uid",-1)+"").findFirst();
                if(userInfoBean != null){
                    etName.setText(userInfoBean.getRealname());
                    etId.setText(userInfoBean.getIdentity());
                    // In update mode the picture is shown and kept only when cardpic is non-empty;
                    // the draft branch copies cardpic as it is, and an empty value makes submit
                    // ask for a picture.
                    if(!isEmpty(userInfoBean.getCardpic())){
                        ImageLoader.getInstance().displayImage(userInfoBean.getCardpic(),picture);
                        pictureUrl = userInfoBean.getCardpic();
                    }
                }
            }else {
                if(dbMasterBean != null){
                    etName.setText(dbMasterBean.getRealname());
                    etId.setText(dbMasterBean.getIdentity());
                    ImageLoader.getInstance().displayImage(dbMasterBean.getCardpic(),picture);
                    pictureUrl = dbMasterBean.getCardpic();
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        //注册消息监听，收到后关闭本页面
        MsgCenter.addListener(finishListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                finish();
                LogUtil.getInstance().e("=BecomeMasterTwoActivity===finish");
            }
        }, "android.action.finish.master");


        //有SD卡的话
        if(SdcardTools.hasSdcard()){
            file = new File(ConstantUtil.DATA_PATH_PICTURE) ;
            filePath = file.toString();
        }else{
            file = this.getDir("gardavik", Context.MODE_PRIVATE);
            filePath = file.toString();
        }
        if (!file.exists()){
            file.mkdirs();
        }
        uri = Uri.fromFile(file);
        //设置好裁剪图片的存放路径和名字
        String newPictureNamePathCut = filePath + "/"+appName+".jpg";
        // The crop always writes to the same headerpicture.jpg, so each crop overwrites the
        // previous one.
        photoFileCut = new File(newPictureNamePathCut);
        uriCut = Uri.fromFile(photoFileCut);

    }


    @Event({R.id.ll_back,R.id.btn_become_master_one,R.id.iv_one_picture_add})
    private void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ll_back:
                finish();
                break;
            //提交
            case R.id.btn_become_master_one:
                name = etName.getText().toString();
                idNum = etId.getText().toString();
                // Checks run in order (name, ID present, ID format via isIDNum, picture), and only
                // the first failure is shown.
                if(isEmpty(name)){
                    showToast("名字不能为空！");
                }else if(isEmpty(idNum)){
                    showToast("身份证号不能为空！");
                } else if(!isIDNum(idNum)){
                    showToast("身份证号格式不正确！");
                } else if (isEmpty(pictureUrl)) {
                    showToast("请选择图片！");
                }else {
                    try {
                        if(dbMasterBean == null){
                            dbMasterBean = new DbMasterBean();
                        }
                        // The uid preference is cast to Integer here, so it must have been stored
                        // as an int.
                        dbMasterBean.setUid((Integer) SPUtils.get(this,"uid",-1));
                        dbMasterBean.setRealname(name);
                        dbMasterBean.setIdentity(idNum);
                        dbMasterBean.setCardpic(pictureUrl);
                        // A failed save is only printed; the second step starts in either case.
                        db.saveOrUpdate(dbMasterBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }


                    intent = new Intent(BecomeMasterOneActivity.this, BecomeMasterTwoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_one_picture_add:

                // The dialog offers two actions; each one starts an activity whose result comes
                // back in onActivityResult.
                DialogUtil.getInstance().takePhoto(BecomeMasterOneActivity.this, new DialogUtil.TakePhotoInterfance() {
                    // 到相机
                    public void takePhotoTodo() {
                        Intent intent;
                        intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        //照片存放的命名  appName+时间串
                        newPictureName = appName+(new SimpleDateFormat("yyyyMMddhhmmss")).format(new Date())+".jpg";
                        newPictureNamePath = filePath + "/"+newPictureName;
                        //确保存放照片的文件夹存在
                        File dirs=new File(filePath);
                        if (!dirs.exists()) {
                            dirs.mkdir();
                        }
                        photoFile = new File(newPictureNamePath);
                        // With EXTRA_OUTPUT the camera writes the full photo to this file, which
                        // is why the result handler reads the file instead of the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        // 开启一个带有返回值的Activity，请求码为TAKE_PICTURE_FLAG
                        startActivityForResult(intent, TAKE_PICTURE_FLAG);
                    }

                }, new DialogUtil.PhotoAlbumInterfance() {
                    // 到相册
                    public void photoAlbumTodo() {
                        // ACTION_PICK on the external images content URI returns the chosen
                        // image's URI in data.getData().
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        startActivityForResult(intent, GO_ALBUM_FLAG);
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results are handled even without data, because the photo is read from
        // newPictureNamePath; the other requests need data and a non-cancelled result.
        if ((data != null && resultCode != RESULT_CANCELED) || requestCode == TAKE_PICTURE_FLAG) {
            switch (requestCode) {

                // 这里获取启动照相的返回值，并进行裁剪
                case TAKE_PICTURE_FLAG:

                    newPictureNamePathFile = new File(newPictureNamePath);
                    Uri PICTURE_uri = Uri.fromFile(newPictureNamePathFile) ;

                    Bitmap bitmap_top = BitmapUtil.UriToBitmap(this, PICTURE_uri);
                    if (bitmap_top!=null) {
                        // The decoded height and width feed the crop size; nothing happens when
                        // the file can't be decoded.
                        goCutPhoto(PICTURE_uri, "PICTURE",bitmap_top.getHeight(),bitmap_top.getWidth());
                    }

                    break;

                case GO_ALBUM_FLAG:
                    if(data != null){
                        Uri ALBUM_uri = data.getData();
                        Bitmap bitmap = BitmapUtil.UriToBitmap(this, ALBUM_uri);
                        if (bitmap != null) {
                            goCutPhoto(ALBUM_uri, "ALBUM",bitmap.getHeight(),bitmap.getWidth());
                        }
                    }
                    break;

                // The crop result is read from uriCut, the file named in the crop intent, not from
                // the returned data.
                case CUT_PICTURE_FLAG:
                    //这里获取裁剪后的照片
                    if (uriCut!=null) {
                        Bitmap cutBitmap = BitmapUtil.UriToBitmap(this, uriCut);
                        // No picture is taken when the crop wrote no readable file.
                        if (cutBitmap != null) {
                            //把Bitmap转化成base64编码
                            showBitmapBase64String = BitmapUtil.ImageZoom1(cutBitmap,60.0);
                            // Uploads the cropped file at photoFileCut on a background task.
                            postHeaderPicture();
                        }
                    }
                    // Only the camera branch sets this field, so album images are never deleted;
                    // the temporary camera photo is removed once the crop is done.
                    if(newPictureNamePathFile !=null){
                        deleteFile(newPictureNamePathFile);
                        newPictureNamePathFile = null;
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uriSrc
     */
    public void goCutPhoto(Uri uriSrc, String fromflag,int h,int w) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Calls the system crop activity with the source image URI.
        intent.setDataAndType(uriSrc, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        int l;
        // The output width is the shorter image side, capped at cutLength; for a 1200-wide,
        // 800-high image h≤w and h≥500, so l=500 and the output is 500×250; for 300 wide and 400
        // high, l=300 and the output is 300×150.
        if(h <= w){
            if(h < cutLength){
                l = h;
            }else {
                l = cutLength;
            }
        }else {
            if(w <= cutLength){
                l = w;
            }else {
                l = cutLength;
            }
        }
        intent.putExtra("outputX",  l);
        intent.putExtra("outputY", l / 2);
        // Keeps the limit at 500 for the next crop.
        cutLength = 500;

        // With return-data false the crop is written to uriCut instead of being returned as a
        // bitmap in the intent.
        intent.putExtra("return-data", false);
        // 设置输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uriCut);
        intent.putExtra("scale", true);//黑边
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //输出格式
        startActivityForResult(intent, CUT_PICTURE_FLAG);
    }

    //删除文件
    public void deleteFile(File file){
        // File.delete removes only empty directories, so a directory's direct entries are deleted
        // first, one level deep.
        if(file.exists()){
            if(file.isDirectory()){
                String[] filelist = file.list();
                for(int i = 0; i < filelist.length; i++){
                    File deleteFile = new File(file, filelist[i]);
                    deleteFile.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Shows a progress dialog, uploads the file whose path is passed to execute, then reads the
     * JSON reply on the UI thread.
     */
    private class MyPictureTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            Log.i("TAG", "onPreExecute方法被执行");
        }

        @Override
        protected String doInBackground(String... params) {
            publishProgress();
            Log.i("TAG", "doInBackground方法被执行");
            Map<String, String> fileUrlMap = new HashMap<>();
            // The file path goes under the "upfile" form field of the multipart upload.
            fileUrlMap.put("upfile",params[0]);
            // The reply text is returned as it is and parsed in onPostExecute.
            String strBase = (String) HttpPostUploadPicUtil.formUpload(ApiType.UPLOADTOLOCAL, "image/jpg", null, fileUrlMap);
            return strBase;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("TAG", "onPostExecute方法被执行");
            LogUtil.getInstance().e(result);
            disMissDialog();
            JSONObject jsonObject = null;
            try {
                // A reply whose "ret" is 0 carries an error text in "msg"; any other ret carries
                // the uploaded picture URL in "msg".
                jsonObject = new JSONObject(result);

                int ret = (int) jsonObject.get("ret");
                if(ret == 0){
                    showToast((String)jsonObject.get("msg"));
                }else{
                    // Storing the URL here is what lets submit pass its picture check.
                    pictureUrl = (String) jsonObject.get("msg");
                    ImageLoader.getInstance().displayImage(pictureUrl, picture);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public void showProgressDialog() {
            showProgressDialog("图片上传中...");
        }

        public void showProgressDialog(String message) {
            // Any dialog still showing is closed first, so only one is on screen at a time.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(BecomeMasterOneActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            // The back key can dismiss it, but a touch outside cannot.
            progressDialog.setCancelable(true);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the field after dismissing so a later show starts fresh.
         */
        public void disMissDialog() {
            try {
                if (progressDialog != null
                        && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a new task for each crop, passing the crop file path.
     */
    private void postHeaderPicture(){
        MyPictureTask myPictureTask = new MyPictureTask();
        myPictureTask.execute(photoFileCut.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the finish listener so the message center no longer holds this activity
        // after it is destroyed.
        MsgCenter.removeListener(finishListener);
    }
}
