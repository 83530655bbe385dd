/*
 * Second step of a multi-screen form: it fills the position, region and self-introduction fields
 * from a locally stored record, lets the user change the avatar and pick a region, and on Next
 * saves the fields to the local database and opens BecomeMasterThreeActivity. onCreate calls
 * initView, which does four things: it reads the database, loads example texts through
 * getDemoData, registers a message listener that closes the screen, and prepares the picture
 * folder and the fixed crop file. An avatar change runs as a chain of activity results: camera or
 * album first, then the crop screen started by goCutPhoto, then display and upload through
 * postHeaderPicture. The listener registered in initView is removed again in onDestroy.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.DbMasterBean;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.BitmapUtil;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.MyHeaderTask;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.SdcardTools;
import com.gardavik.app.yinjian.utils.SelectCityUtil;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_personal_intruduction)
public class BecomeMasterTwoActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_two_name)
    private TextView tvName;
    @ViewInject(R.id.et_personal_introduce_job)
    private EditText etJob;
    @ViewInject(R.id.tv_personal_intruduce_city)
    private TextView tvCity;
    @ViewInject(R.id.et_personal_introduce_introduction)
    private EditText etIntroduction;
    @ViewInject(R.id.btn_personal_intruduction_adopt)
    private Button adopt;
    @ViewInject(R.id.civ_personal_introduction)
    private CircleImageView header;
    @ViewInject(R.id.iv_personal_introduce_2)
    private ImageView ivTwo;
    @ViewInject(R.id.ll_personal_introduce_2)
    private LinearLayout llTwo;
    @ViewInject(R.id.ll_one)
    private LinearLayout ll;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * Opened in initView and used twice: for the first read of both records and for saveOrUpdate
     * on Next.
     */
    private DbManager db;
    /**
     * Record for the current uid, or null if none was found. Next creates a new one only when this
     * is null, so repeated Next taps update the same object.
     */
    private DbMasterBean dbMasterBean;
    private GetUserInfoBean.MsgBean userInfoBean;
    private String job;
    /**
     * Set only from a stored record where at least one part is non-empty, or from the region
     * picker. Next refuses to continue while any of the three is empty.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    private String introduction;
    // 照相
    public static final int NONE = 0;
    /**
     * Request codes that route onActivityResult. NONE is compared with resultCode, not with a
     * request code.
     */
    public static final int TAKE_PICTURE_FLAG = 1;
    public static final int GO_ALBUM_FLAG = 2;
    public static final int CUT_PICTURE_FLAG = 3;
    public static final int INTRODUCTIONTEMPLET = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private String appName = "headerpicture";
    private File file;
    private Uri uri;// 未剪切过的
    private String filePath = "";
    private String newPictureName = "";
    /**
     * Set just before the camera starts and read back when its result arrives, so it must survive
     * between the two calls.
     */
    private String newPictureNamePath = "";
    private File photoFile;
    /**
     * Fixed crop target shared by goCutPhoto, the CUT_PICTURE_FLAG result and postHeaderPicture.
     * Each crop overwrites it.
     */
    private File photoFileCut;
    private Uri uriCut;
    private Bitmap showBitmap = null;
    private String showBitmapBase64String = "";
    private File newPictureNamePathFile = null;
    private Intent intent;
    private MsgListener finishListener;//关闭本页面的消息监听，页面销毁时注销
    private String demo1;
    private String demo2;
    private String demo3;
    /**
     * Start value for the crop side length. goCutPhoto may lower it for one call and then restores
     * 500.
     */
    private int cutLength = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        tv_back_title.setText("成为达人");
        adopt.setVisibility(View.GONE);
        ivTwo.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        // The avatar URL comes from preferences with an empty-string default and is shown before
        // any new picture is chosen.
        ImageLoader.getInstance().displayImage((String) SPUtils.get(BecomeMasterTwoActivity.this, "avatar", ""), header);
        LogUtil.getInstance().e(SPUtils.get(BecomeMasterTwoActivity.this, "avatar", "") + "======================");
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        try {

            dbMasterBean = db.selector(DbMasterBean.class).where("uid", "=", "" + SPUtils.get(BecomeMasterTwoActivity.this, "uid", -1)).findFirst();
            userInfoBean = db.selector(GetUserInfoBean.MsgBean.class).where("uid", "=", "" + SPUtils.get(BecomeMasterTwoActivity.this, "uid", -1)).findFirst();
            // The isUpdate preference picks the source. True fills the form from the cached
            // user-info record; false fills it from the stored master record. If the chosen record
            // is null, the fields keep their layout values.
            if ((boolean) SPUtils.get(BecomeMasterTwoActivity.this, "isUpdate", false)) {
                if (userInfoBean != null) {
                    tvName.setText(userInfoBean.getRealname());
                    etJob.setText(userInfoBean.getPosition());
                    // When province, city and area are all empty, "未设置" is shown and mProvince,
                    // mCity and mArea stay unset, so Next asks for a city. One non-empty part is
                    // enough to take the else branch, which joins the parts with spaces, e.g. "广东
                    // 深圳 南山".
                    if (isEmpty(userInfoBean.getProvince()) && isEmpty(userInfoBean.getCity()) && isEmpty(userInfoBean.getArea())) {
                        tvCity.setText("未设置");

                    } else {
                        tvCity.setText(userInfoBean.getProvince() + " " + userInfoBean.getCity() + " " + userInfoBean.getArea());
                        mProvince = userInfoBean.getProvince();
                        mCity = userInfoBean.getCity();
                        mArea = userInfoBean.getArea();
                    }

                    etIntroduction.setText(userInfoBean.getIntroduce());
                }
            } else {
                if (dbMasterBean != null) {
                    tvName.setText(dbMasterBean.getRealname());
                    etJob.setText(dbMasterBean.getPosition());
                    if (isEmpty(dbMasterBean.getProvince()) && isEmpty(dbMasterBean.getCity()) && isEmpty(dbMasterBean.getArea())) {
                        tvCity.setText("未设置");

                    } else {
                        tvCity.setText(dbMasterBean.getProvince() + " " + dbMasterBean.getCity() + " " + dbMasterBean.getArea());
                        mProvince = dbMasterBean.getProvince();
                        mCity = dbMasterBean.getCity();
                        mArea = dbMasterBean.getArea();
                    }

                    etIntroduction.setText(dbMasterBean.getIntroduce());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        getDemoData();
        // Any MsgCenter message sent under this action closes the screen. The listener is kept in
        // a field so onDestroy can remove the same instance.
        MsgCenter.addListener(finishListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                finish();
                LogUtil.getInstance().e("=BecomeMasterTwoActivity===" + "finish");
            }
        }, "android.action.finish.master");
// 创建文件夹
        if (SdcardTools.hasSdcard()) {
            file = new File(ConstantUtil.DATA_PATH_PICTURE);
            filePath = file.toString();
        } else {
            file = getDir("gardavik", MODE_PRIVATE);
            filePath = file.toString();
        }
        // mkdirs also creates missing parent folders of the external path.
        if (!file.exists()) {
            file.mkdirs();
        }

        this.uri = Uri.fromFile(file);

        // 裁剪后的头像文件
        String newPictureNamePathCut = filePath + "/" + appName + ".jpg";
        photoFileCut = new File(newPictureNamePathCut);
        uriCut = Uri.fromFile(photoFileCut);

    }

    private void getDemoData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "user");
        // The loading animation stays visible until the request ends. It is hidden in finally on
        // success, even after a JSON error, and in onError.
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GET_TEMPLATE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // ret 0 means msg holds an error text to toast. Otherwise msg is an array, and
                    // its first three entries become the examples. A shorter array makes
                    // JSONArray.get throw, which is caught, and the later entries stay null. Until
                    // this succeeds, demo1 to demo3 are null and the demo buttons pass null
                    // content.
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        JSONArray array = (JSONArray) object.get("msg");
                        demo1 = (String) array.get(0);
                        demo2 = (String) array.get(1);
                        demo3 = (String) array.get(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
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


    @Event({R.id.ll_back, R.id.civ_personal_introduction,
            R.id.tv_personal_intruduce_city,R.id.btn_personal_intruduction_next,R.id.tv_personal_intruduce_templet,R.id.tv_personal_intruduce_demo1,R.id.tv_personal_intruduce_demo2,R.id.tv_personal_intruduce_demo3})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.civ_personal_introduction:
                // The dialog offers two callbacks. Each one starts an activity whose result comes
                // back through onActivityResult with its own request code.
                DialogUtil.getInstance().takePhoto(BecomeMasterTwoActivity.this, new DialogUtil.TakePhotoInterfance() {
                    @Override
                    public void takePhotoTodo() {
                        // ACTION_IMAGE_CAPTURE:用来启动android的相机应用程序的
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The timestamp in the name gives each photo its own file under filePath.
                        newPictureName = appName
                                + new SimpleDateFormat("yyyyMMddhhmmss")
                                .format(new Date()) + ".jpg";
                        newPictureNamePath = filePath + "/" + newPictureName;
                        File file = new File(filePath);
                        // 文件夹不存在则创建
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        photoFile = new File(newPictureNamePath);
                        // With EXTRA_OUTPUT the camera writes the full image to photoFile, and the
                        // result intent can carry no data. That is why the result handler rebuilds
                        // the file from newPictureNamePath.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        // 开启照片应用程序获得图片
                        startActivityForResult(intent, TAKE_PICTURE_FLAG);

                    }
                }, new DialogUtil.PhotoAlbumInterfance() {
                    @Override
                    public void photoAlbumTodo() {
                        // The album result returns the chosen image's Uri in data.getData().
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                        albumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_UNSPECIFIED);
                        startActivityForResult(albumIntent, GO_ALBUM_FLAG);
                    }
                });


                break;
            case R.id.tv_personal_intruduce_city:
                SelectCityUtil.getInstance().SelectAddressPopupWindow(BecomeMasterTwoActivity.this,ll,getWindow(), new SelectCityUtil.InterfanceSure() {
                    @Override
                    public void Todo(String province, String city, String area) {
                        mProvince = province;
                        mCity = city;
                        mArea = area;
                        tvCity.setText(province + " " + city +" " + area);
                    }
                });
                break;
            case R.id.btn_personal_intruduction_next:
                job = etJob.getText().toString();
                introduction = etIntroduction.getText().toString();
                // Checks run in order: position, then city, then introduction. Only the first
                // failure is toasted.
                if (isEmpty(job)) {
                    showToast("职位不能为空！");
                } else if (isEmpty(mProvince) || isEmpty(mCity) || isEmpty(mArea) || tvCity.getText().equals("未设置")) {
                    showToast("请选择城市！");
                } else if (isEmpty(introduction)) {
                    showToast("自我介绍不能为空！");
                } else {
                    try {
                        if (dbMasterBean == null) {
                            dbMasterBean = new DbMasterBean();
                        }
                        // The uid preference is cast to Integer, with a default of -1. Realname is
                        // not set here, so the record keeps whatever name it already had.
                        dbMasterBean.setUid((Integer) SPUtils.get(this, "uid", -1));
                        dbMasterBean.setPosition(job);
                        dbMasterBean.setProvince(mProvince);
                        dbMasterBean.setCity(mCity);
                        dbMasterBean.setArea(mArea);
                        dbMasterBean.setIntroduce(introduction);
                        // saveOrUpdate inserts the record or updates it. A DbException is only
                        // logged, and the next screen still opens.
                        db.saveOrUpdate(dbMasterBean);
                        LogUtil.getInstance().e("=============已存数据库");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // This screen stays on the back stack. It closes through Back or through the
                    // finish message.
                    intent = new Intent(BecomeMasterTwoActivity.this, BecomeMasterThreeActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_personal_intruduce_templet:
                intent = new Intent(BecomeMasterTwoActivity.this, SelfIntroductionTempletActivity.class);
                // The chosen template text comes back in the INTRODUCTIONTEMPLET branch of
                // onActivityResult.
                startActivityForResult(intent,INTRODUCTIONTEMPLET);
                break;
            case R.id.tv_personal_intruduce_demo1:
                // demo1 is null here if getDemoData has not yet succeeded.
                intent = new Intent(BecomeMasterTwoActivity.this,DemoActivity.class);
                intent.putExtra("title","样例一");
                intent.putExtra("content",demo1);
                startActivity(intent);
                break;
            case R.id.tv_personal_intruduce_demo2:
                intent = new Intent(BecomeMasterTwoActivity.this,DemoActivity.class);
                intent.putExtra("title","样例二");
                intent.putExtra("content",demo2);
                startActivity(intent);
                break;
            case R.id.tv_personal_intruduce_demo3:
                intent = new Intent(BecomeMasterTwoActivity.this,DemoActivity.class);
                intent.putExtra("title","样例三");
                intent.putExtra("content",demo3);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // && binds tighter than ||. Other requests need a non-null data intent and a resultCode
        // other than 0 (Activity.RESULT_CANCELED). Camera results always enter, because a camera
        // given EXTRA_OUTPUT may return no intent.
        if (data != null && resultCode != NONE || requestCode == TAKE_PICTURE_FLAG) {
            switch (requestCode) {
                case INTRODUCTIONTEMPLET:
                    // The template screen returns its text under "message". The cursor is then
                    // moved to the end of the inserted text.
                    String message = data.getExtras().getString("message");
                    etIntroduction.setText(message);
                    etIntroduction.setSelection(etIntroduction.getText().length());
                    break;
                case TAKE_PICTURE_FLAG:
                    // Rebuilds the camera file from the path saved before the camera started. If
                    // no bitmap can be read from it, the crop step is not started.
                    newPictureNamePathFile = new File(newPictureNamePath);
                    // 拿取拍照后的图片
                    Uri PICTURE_uri = Uri.fromFile(newPictureNamePathFile);

                    Bitmap bitmap = BitmapUtil.UriToBitmap(BecomeMasterTwoActivity.this, PICTURE_uri);
                    if (bitmap != null) {
                        // Height is passed before width, matching goCutPhoto's (h, w) parameter
                        // order.
                        goCutPhoto(PICTURE_uri, "PICTURE", bitmap.getHeight(),
                                bitmap.getWidth());
                    }

                    break;
                case GO_ALBUM_FLAG:
                    if (data != null) {
                        Uri ALBUM_uri = data.getData();
                        Bitmap bitmap1 = BitmapUtil.UriToBitmap(BecomeMasterTwoActivity.this, ALBUM_uri);
                        if (bitmap1 != null) {
                            goCutPhoto(ALBUM_uri, "ALBUM", bitmap1.getHeight(),
                                    bitmap1.getWidth());
                        }
                    }
                    break;
                case CUT_PICTURE_FLAG:

                    // The crop screen wrote its output to uriCut because goCutPhoto passed it as
                    // EXTRA_OUTPUT.
                    if (uriCut != null) {
                        Bitmap photo = BitmapUtil.UriToBitmap(BecomeMasterTwoActivity.this, uriCut);
                        // No picture is taken when the crop wrote no readable file.
                        if (photo != null) {
                            // The string that ImageZoom1 returns for the cropped image with 60.0
                            // is kept in showBitmapBase64String. showBitmap keeps the square,
                            // unrounded bitmap.
                            showBitmapBase64String = BitmapUtil.ImageZoom1(photo,
                                    60.0);

                            showBitmap = photo;
                            // 显示圆形的头像
                            photo = BitmapUtil.toRound(photo);
                            header.setImageBitmap(photo);
                            postHeaderPicture();
                        }
                    }
                    // The camera original is deleted after every crop result, whether or not the
                    // crop produced an image. Album images are never deleted, because this field
                    // is set only on the camera path.
                    if (newPictureNamePathFile != null) {
                        deleteFile(newPictureNamePathFile);
                        newPictureNamePathFile = null;
                    }

                    break;


            }
        }
    }

    /**
     * Starts a square crop. Its output side is the shorter of h and w, capped at 500. Examples:
     * h=300, w=800 gives 300; h=1200, w=400 gives 400; h=2000, w=1500 gives 500. The result
     * arrives as CUT_PICTURE_FLAG, with the image written to uriCut.
     */
    public void goCutPhoto(Uri uriSrc, String fromflag, int h, int w) {
        // 创建Intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据类型
        intent.setDataAndType(uriSrc, IMAGE_UNSPECIFIED);
        // 设置裁剪的参数
        // 允许裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);// 输出是Y方向的比例
        // outputX,outputY 是剪切的图片的宽高和高度
        if(h<=w){
            if(h<cutLength){
                cutLength = h;
            }
        }else{
            if(w<=cutLength){
                cutLength = w;
            }
        }
        intent.putExtra("outputX", cutLength);// 输出X方向的像素
        intent.putExtra("outputY", cutLength);
        // Restores the default so the next call does not start from a smaller side length left by
        // this call.
        cutLength = 500;
        // With return-data false, the crop app writes to the EXTRA_OUTPUT file instead of
        // returning the bitmap in the intent.
        intent.putExtra("return-data", false);// 设置为不返回数据

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCut);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CUT_PICTURE_FLAG);
    }

    /**
     * For a directory, its direct children are deleted first, because File.delete removes a
     * directory only when it is empty. Here it is called with the camera photo file.
     */
    public void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isDirectory()) { // 判断是否是文件夹
                String[] children = file.list();// 获取文件夹下的所有文件(包含子目录)
                for (int i = 0; i < children.length; i++) {
                    new File(file, children[i]).delete();
                }
            }
            file.delete();
        }
    }

    private void postHeaderPicture() {
        // Runs only after a crop produced a readable bitmap. The task gets the header view and
        // this activity, and is executed with the path of the cropped file.
        MyHeaderTask myTask = new MyHeaderTask(header,this);

        myTask.execute(photoFileCut.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView, so MsgCenter stops holding it and no longer
        // calls finish on this destroyed activity.
        MsgCenter.removeListener(finishListener);
    }
}
