/*
 * Lets a user set a username and a head picture before finishing sign-up. initView picks and
 * creates a picture folder. A tap on the header opens a camera-or-album dialog, and
 * onActivityResult chains the result through goCutPhoto into a system crop that writes a fixed
 * file. That file is shown as a round image and uploaded by postHeaderPicture. Separately, the
 * finish button posts the username and uid. On success it stores the returned profile, broadcasts
 * a finish message and starts the chat login. The back key and back bar are disabled, so finishing
 * is the way out.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.DoPerfectBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.BitmapUtil;
import com.gardavik.app.yinjian.utils.ChatLoginUtil;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.MyHeaderTask;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.SdcardTools;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *设置个人信息
 */
@ContentView(R.layout.activity_setting_message)
public class SettingMessageActivity extends BaseActivity {

    /**
     * Read from the input only when the finish button is tapped; getData sends this value.
     */
    private String userName;
    @ViewInject(R.id.et_setting_message_username)
    private EditText etUserName;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.ll_back)
    private LinearLayout llBack;

    @ViewInject(R.id.gifView)
    private GifView gifView;

    private Intent intent;
    @ViewInject(R.id.civ_setting_message_header)
    private CircleImageView header;

    /**
     * Base name for both picture files: the timestamped camera shots and the fixed crop output
     * headerpicture.jpg.
     */
    private String appName = "headerpicture";
    private File file;
    /**
     * Folder path chosen in initView; every picture path is built by appending "/" and a file name
     * to it.
     */
    private String filePath = "";
    /**
     * Set only in the camera branch; onActivityResult rebuilds the shot's File from
     * newPictureNamePath.
     */
    private String newPictureName = "";
    private String newPictureNamePath = "";
    private File photoFile;
    private File photoFileCut;

    private Bitmap showBitmap = null;

    private String showBitmapBase64String = "";
    /**
     * Camera original kept until the crop returns, then deleted and reset to null. For album picks
     * it stays null, so nothing is deleted.
     */
    private File newPictureNamePathFile = null;


    /**
     * 请求相机
     */
    public static final int TAKE_PICTURE_FLAG = 1;
    /**访问相册*/
    public static final int GO_ALBUM_FLAG = 2;
    /**请求裁剪图片*/
    public static final int  CUT_PICTURE_FLAG=3;
    /**图片类型*/
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * 未返回结果（取消）时的结果码
     */
    public static final int NONE = 0;
    /**
     * Points at the picture folder itself.
     */
    private Uri uri;
    /**
     * Fixed crop target that the crop intent writes to and the CUT_PICTURE_FLAG branch reads back.
     */
    private Uri uriCut;
    /**
     * Upper bound in pixels for the square crop output. goCutPhoto lowers it per call and then
     * puts it back to 500.
     */
    private int cutLength =500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    /**
     * Runs once from onCreate, before any picture request, so filePath and uriCut exist by the
     * time onClick or onActivityResult uses them.
     */
    private void initView(){
        // Hides the back bar; together with onKeyDown this leaves the finish button as the way
        // forward.
        llBack.setVisibility(View.GONE);
        tv_back_title.setText("设置个人信息");
        if (SdcardTools.hasSdcard()) {
            file = new File(ConstantUtil.DATA_PATH_PICTURE);
            filePath = file.toString();
        } else {
            // 没有SD 卡的时候，使用内存
            file = this.getDir("gardavik", Context.MODE_PRIVATE);
            filePath = file.toString();
        }

        // 创建保存文件夹
        if (!file.exists()) {
            // mkdirs also creates missing parent folders under the SD-card path; the camera branch
            // only re-checks the last folder with mkdir.
            file.mkdirs();
        }
        uri = Uri.fromFile(file);
        // 裁剪后的图片保存为：headerpicture.jpg
        String newPictureNamePathCut = filePath + "/" + appName + ".jpg";
        photoFileCut = new File(newPictureNamePathCut);
        // The same uri is reused for every crop, so each new crop overwrites headerpicture.jpg.
        uriCut=Uri.fromFile(photoFileCut);

    }
    @Event({R.id.civ_setting_message_header,R.id.btn_setting_message_finish})
    private void onClick(View view){
        switch (view.getId()){
            // The two callbacks match the dialog's two choices. Each starts a different request
            // code, which onActivityResult switches on.
            case R.id.civ_setting_message_header://获取头像
                DialogUtil.getInstance().takePhoto(SettingMessageActivity.this,new DialogUtil.TakePhotoInterfance() {
                    @Override
                    public void takePhotoTodo() {
                        // 直接请求相机
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 图片的命名
                        newPictureName = appName+ new SimpleDateFormat("yyyyMMddhhmmss")
                                .format(new Date()) + ".jpg";
                        // 保存图片的地址
                        newPictureNamePath = filePath + "/" + newPictureName;
                        // The folder is checked again here because it may have been removed since
                        // initView created it.
                        File dirTestFile = new File(filePath+"/");
                        if (!dirTestFile.exists()) {
                            dirTestFile.mkdir();
                        }
                        photoFile = new File(newPictureNamePath);
                        // With EXTRA_OUTPUT the camera writes the full-size photo to photoFile.
                        // The TAKE_PICTURE_FLAG branch reads it from that path, not from the
                        // result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(intent, TAKE_PICTURE_FLAG);
                    }
                }, new DialogUtil.PhotoAlbumInterfance() {
                    @Override
                    public void photoAlbumTodo() {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        startActivityForResult(intent, GO_ALBUM_FLAG);
                    }
                });
                break;
            case R.id.btn_setting_message_finish://保存设置的个人信息

                userName = etUserName.getText().toString();
                // isEmpty comes from BaseActivity; an empty name stops the request before any
                // network call.
                if (isEmpty(userName)){
                    showToast("用户名不能为空！");
                }else {
                    getData();
                }
                break;
        }
    }


    /**
     * Posts the uid and the username to the DO_PERFECT endpoint, showing gifView while the call
     * runs.
     */
    private void getData() {

        Map<String, Object> map = new HashMap<>();
        int uid=(int)SPUtils.get(this,"uid",-1);
        // A stored uid of -1 is the SPUtils default, meaning no uid was saved, so nothing is sent.
        if (uid==-1){
            showToast("uid为空");
        }else {
            map.put("uid",uid);
            map.put("username",userName);
            gifView.setVisibility(View.VISIBLE);
            XUtil.Post(ApiType.DO_PERFECT, map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.getInstance().e(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The server signals failure with ret 0 and a message string in msg. Any
                        // other ret means success, and msg then holds an object parsed into
                        // DoPerfectBean.
                        int ret = (int)jsonObject.get("ret");
                        if (ret == 0){
                            showToast((String) jsonObject.get("msg"));
                        }else {
                            Gson gson = new Gson();
                            DoPerfectBean  doPerfectBean = gson.fromJson(result, DoPerfectBean.class);
                            //登录成功，保存用户信息

                            SPUtils.put(SettingMessageActivity.this,"uid",doPerfectBean.getMsg().getUid());
                            SPUtils.put(SettingMessageActivity.this,"name",doPerfectBean.getMsg().getName());
                            SPUtils.put(SettingMessageActivity.this,"avatar",doPerfectBean.getMsg().getAvatar());
                            SPUtils.put(SettingMessageActivity.this,"islogon",true);
                            ConstantUtil.IS_GET_USER_INFO=true;
                            // Broadcasts to any MsgCenter listener on this action before the chat
                            // login starts.
                            MsgCenter.fireNull("android.action.finish");
                            ChatLoginUtil.doChatLogin(SettingMessageActivity.this,
                                    "yinj_"+doPerfectBean.getMsg().getUid(),
                                    "666666",doPerfectBean.getMsg().getUid()+""
                                    , doPerfectBean.getMsg().getName());
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        gifView.setVisibility(View.GONE);
                    }
                                    }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    gifView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this page; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 请求拍照
        if ((data != null && resultCode != NONE)||requestCode==TAKE_PICTURE_FLAG) {
            switch (requestCode) {
                case TAKE_PICTURE_FLAG:
                    newPictureNamePathFile = new File(newPictureNamePath);
                    Uri PICTURE_uri = Uri.fromFile(newPictureNamePathFile);
                    // 进行图片裁剪
                    Bitmap  bitmapTempTakePhoto = BitmapUtil.UriToBitmap(this, PICTURE_uri);
                    if (bitmapTempTakePhoto!=null){
                        // Height and width are passed so goCutPhoto can size the square output no
                        // larger than the shorter side.
                        goCutPhoto(PICTURE_uri,"PICTURE",bitmapTempTakePhoto.getHeight(),bitmapTempTakePhoto.getWidth());
                    }
                    break;
                // 从图库返回
                case GO_ALBUM_FLAG:
                    if (data != null) {
                        // 得到图片的Uri
                        Uri ALBUM_Uri = data.getData();
                        Bitmap  bitmapTempAlbum = BitmapUtil.UriToBitmap(this, ALBUM_Uri);
                        if (bitmapTempAlbum!=null){
                            goCutPhoto(ALBUM_Uri,"ALBUM",bitmapTempAlbum.getHeight(),bitmapTempAlbum.getWidth());
                        }
                    }
                    break;
                case CUT_PICTURE_FLAG://返回裁剪的图片
                    if (uriCut!=null) {
                        Bitmap bitmapTempCut = BitmapUtil.UriToBitmap(this, uriCut);
                        if (bitmapTempCut!=null){
                            //压缩图片并转为Base64字符串
                            showBitmapBase64String= BitmapUtil.ImageZoom1(bitmapTempCut,60D);
                            //赋值当前bitmap
                            showBitmap=bitmapTempCut;
                            // Only the displayed copy is made round; the upload in
                            // postHeaderPicture reads the square crop file from disk.
                            Bitmap bitmap = BitmapUtil.toRound(bitmapTempCut);
                            header.setImageBitmap(bitmap);
                            //上传头像

                            postHeaderPicture();
                        }
                    }

                    //使用完裁剪后的图片--将拍照的原图删除掉
                    if (newPictureNamePathFile!=null){
                        // Runs whether or not the crop could be loaded, so a camera original never
                        // outlives its crop result.
                        deleteFile(newPictureNamePathFile);
                        newPictureNamePathFile = null;
                    }
                    break;
            }

        }

    }

    /**
     * 跳转调用系统裁剪
     * @param uriSrc 要裁剪的图片
     * @param fromflag 标识
     */
    public void goCutPhoto(Uri uriSrc,String fromflag,int h,int w) {
        // Asks a system crop activity for a 1:1 crop of uriSrc, written as JPEG to uriCut and
        // returned under CUT_PICTURE_FLAG. fromflag is not read here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriSrc, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Output side is the shorter image side, capped at cutLength. For example, h=400 and w=800
        // take the first branch and give 400. h=1200 and w=900 take the second branch, where 900
        // exceeds 500, so 500 stays.
        if (h<=w){
            if (h<cutLength){
                cutLength=h;
            }
        }else {
            if (w<=cutLength){
                cutLength=w;
            }
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", cutLength);
        intent.putExtra("outputY", cutLength);
        // Reset right after use so the next call starts again from the 500 cap, not from the
        // previous image's size.
        cutLength=500;
        // The crop is read back from uriCut, so no bitmap is carried in the result intent.
        intent.putExtra("return-data", false);

        // 裁剪结果保存到 uriCut
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCut);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        // 输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, CUT_PICTURE_FLAG);
    }
    /**
     * 删除文件夹内所有对象--包含文件夹
     */
    public void deleteFile(File file) {
        // Only direct children of a directory are deleted; subfolders are not walked. Here it is
        // only called with the camera photo file.
        if (file.exists()) { // 判断文件是否存在
            if (file.isDirectory()) { // 如果它是一个目录

                String[] headerPictures = file.list();
                for (int i = 0; i < headerPictures.length; i++) {
                    File fileDir = new File(file, headerPictures[i]);
                    fileDir.delete();
                }
            }
            file.delete(); // 删除文件或目录本身
        }
    }
    private void postHeaderPicture() {

        MyHeaderTask myTask = new MyHeaderTask(header ,this);
        // Uploads the cropped file at photoFileCut and hands the header view to the task.
        myTask.execute(photoFileCut.toString());

    }
}
