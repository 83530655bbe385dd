/*
 * Shows the signed-in user's profile introduction and lets them edit and resubmit it. The cached
 * user row is read from the local xUtils database and shown read-only, and the main button's label
 * decides whether a press unlocks the form or posts the edits. A successful post re-fetches user
 * info to refresh the cache and the views. A new avatar comes from the camera or an album pick,
 * goes through the system crop intent into a fixed file, then is shown round and uploaded by
 * MyHeaderTask. Each request code links a started activity to its branch in onActivityResult.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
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
import com.google.gson.Gson;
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
public class PersonalIntroductionActivity extends BaseActivity {

    /**
     * Main action button; its label doubles as the edit-mode flag read in onClick, so firstShow
     * and changeShow must keep setting exactly the labels compared there.
     */
    @ViewInject(R.id.btn_personal_intruduction_next)
    private Button button;
    @ViewInject(R.id.et_personal_introduce_job)
    private EditText etJob;
    @ViewInject(R.id.rl_personal_introduction_city)
    private RelativeLayout rlCity;
    @ViewInject(R.id.civ_personal_introduction)
    private CircleImageView header;
    @ViewInject(R.id.et_personal_introduce_introduction)
    private EditText etIntroduction;
    @ViewInject(R.id.ll_personal_introduce_demo)
    private LinearLayout llDemo;
    @ViewInject(R.id.iv_personal_intruduce_city_go)
    private ImageView go;
    @ViewInject(R.id.tv_personal_intruduce_city)
    private TextView tvCity;
    @ViewInject(R.id.btn_personal_intruduction_adopt)
    private Button btnAdopt;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.ll_one)
    private LinearLayout ll;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    @ViewInject(R.id.tv_two_name)
    private TextView tvName;
    @ViewInject(R.id.tv_personal_intruduce_templet)
    private TextView templet;
    /**
     * Database handle built from the application's DaoConfig; getUserInfoDataPersonal fetches it
     * again before saving the refreshed row.
     */
    private DbManager db;

    /**
     * Cached profile row for the stored uid, or null when the query finds no row; getMasterData
     * reads its province, city and area when the user has not picked new ones.
     */
    private GetUserInfoBean.MsgBean userInfoBean;

    private Intent intent;

    /**
     * Sample introductions filled by getDemoData; each stays null until that request succeeds, and
     * is passed as the "content" extra to DemoActivity.
     */
    private String demo1, demo2, demo3;

    /**返回结果码*/
    public static final int NONE = 0;
    /**拍照的请求码*/
    public static final int TAKE_PICTURE_FLAG = 1;
    /**从相册中选择*/
    public static final int GO_ALBUM_FLAG = 2;
    /**裁剪*/
    public final static int CUT_PICTURE_FLAG = 3;
    /**介绍模板*/
    public final static int INTRODUCTIONTEMPLET = 4;
    /**
     * MIME type used both for the album pick and as the input type of the crop intent.
     */
    public final static String IMAGE_UNSPECIFIED = "image/*";
    /**App保存头像的Name*/
    private String appName = "headerpicture";
    /**App保存头像的目录*/
    private String filePath="";
    /**新拍照的文件名*/
    private String newPictureName="";
    /**新拍照的文件全名*/
    private String newPictureNamePath="";
    /**裁剪后图片的Bitmap*/
    private Bitmap showBitmap = null;
    /**裁剪后图片的Base64*/
    private String showBitmapBase64String = "";
    /**
     * Picture directory chosen in initView; its path is copied into filePath, which the camera and
     * crop file names build on.
     */
    private File file ;
    private Uri uri;
    /**新拍照的文件*/
    private File photoFile;
    /**新拍照原始图片*/
    private File newPictureNamePathFile=null;
    /**有关裁剪的图片文件格式*/
    private Uri uriCut;
    /**有关裁剪的图片*/
    private File photoFileCut;
    /**省*/
    private String mProvince;
    /**市*/
    private String mCity;
    /**区*/
    private String mArea;
    /**裁剪后图片的长宽*/
    private int cutLength = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate because it reads the injected views.
        initView();
    }

    private void initView() {
        tv_back_title.setText("个人介绍");
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        try {
            // The uid comes from SPUtils with -1 as the default; findFirst yields null when no row
            // matches, which skips all the view filling below.
            userInfoBean =  db.selector(GetUserInfoBean.MsgBean.class).where("uid","=",""+ SPUtils.get(this,"uid",-1)).findFirst();
            if (userInfoBean!= null){
                etJob.setText(userInfoBean.getPosition());
                LogUtil.getInstance().e(userInfoBean.getPosition());
                ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(),header);
                tvCity.setText(userInfoBean.getProvince()+" "+userInfoBean.getCity());
                // Province and city are joined with a space first; when both are empty, the
                // placeholder text replaces that joined string.
                if (isEmpty(userInfoBean.getProvince()) && isEmpty(userInfoBean.getCity())) {
                    tvCity.setText("未设置");
                }
                etIntroduction.setText(userInfoBean.getIntroduce());
                tvName.setText(""+userInfoBean.getRealname());
                // Each mflag value from "0" to "4" selects a review-state label for btnAdopt; a
                // null or other value leaves the label unchanged.
                if (userInfoBean.getMflag() != null && userInfoBean.getMflag().equals("0")){
                    btnAdopt.setText("未审核");
                }else if (userInfoBean.getMflag() != null && userInfoBean.getMflag().equals("1")){
                    btnAdopt.setText("已通过审核");
                }else if (userInfoBean.getMflag() != null && userInfoBean.getMflag().equals("2")){
                    btnAdopt.setText("未通过审核");
                }else if (userInfoBean.getMflag() != null && userInfoBean.getMflag().equals("3")) {
                    btnAdopt.setText("修改审核中");
                    // In state "3" the main button is disabled and given a different background,
                    // so the form cannot be opened or resubmitted while a change is under review.
                    button.setEnabled(false);
                    button.setBackgroundResource(R.drawable.concer_red_enable);
                }else if (userInfoBean.getMflag() != null && userInfoBean.getMflag().equals("4")) {
                    btnAdopt.setText("修改审核未通过");
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Called after the data is bound so the screen always opens read-only, whether or not a
        // row was found.
        firstShow();

        // Pictures go to the shared picture directory when external storage exists, otherwise to
        // the app's private "gardavik" directory.
        if (SdcardTools.hasSdcard()) {
            file = new File(ConstantUtil.DATA_PATH_PICTURE);
            filePath=file.toString();
        } else {
            file = this.getDir("gardavik", MODE_PRIVATE);
            filePath=file.toString();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        uri = Uri.fromFile(file);
        // Crop output uses one fixed file name in filePath, so every crop overwrites it, and
        // postHeaderPicture uploads this same path.
        String newPictureNamePathCut=filePath+"/"+appName+".jpg";
        photoFileCut=new File(newPictureNamePathCut);
        uriCut = Uri.fromFile(photoFileCut);
        // Starts the sample-template request; the loading GIF stays visible until it answers.
        getDemoData();
    }

    /**初始状态*/
    private void firstShow() {
        // Read-only state: the text fields lose focusability, the avatar and city row lose
        // clickability, and the arrow, template link and sample row are hidden.
        etJob.setFocusable(false);
        header.setClickable(false);
        go.setVisibility(View.GONE);
        rlCity.setClickable(false);
        etIntroduction.setFocusable(false);
        templet.setVisibility(View.GONE);
        llDemo.setVisibility(View.GONE);
        button.setText("修改");
    }

    /**修改中的状态*/
    private void changeShow() {
        // Both fields are made focusable and request focus in turn, so focus ends on the
        // introduction field.
        etJob.setFocusable(true);
        etJob.requestFocus();
        etJob.setFocusableInTouchMode(true);
        header.setClickable(true);
        go.setVisibility(View.VISIBLE);
        rlCity.setClickable(true);
        etIntroduction.setFocusable(true);
        etIntroduction.requestFocus();
        etIntroduction.setFocusableInTouchMode(true);
        templet.setVisibility(View.VISIBLE);
        llDemo.setVisibility(View.VISIBLE);
        // After this label change, the next press of the same button goes to getMasterData instead
        // of changeShow.
        button.setText("提交审核");
    }

    @Event({R.id.ll_back,R.id.btn_personal_intruduction_next,R.id.tv_personal_intruduce_templet,R.id.tv_personal_intruduce_demo1,
            R.id.tv_personal_intruduce_demo2,R.id.tv_personal_intruduce_demo3,R.id.rl_personal_introduction_city,R.id.civ_personal_introduction})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_personal_intruduction_next:
                // Any label other than the edit label, including the one set by changeShow,
                // submits the form.
                if (button.getText().equals("修改")) {
                    changeShow();
                } else {
                    getMasterData();
                }
                break;
            case R.id.tv_personal_intruduce_templet:
                // The template screen's reply returns under INTRODUCTIONTEMPLET and is written
                // into the introduction field.
                intent = new Intent(this,SelfIntroductionTempletActivity.class);
                startActivityForResult(intent,INTRODUCTIONTEMPLET);
                break;
            case R.id.tv_personal_intruduce_demo1:
                intent= new Intent(this,DemoActivity.class);
                intent.putExtra("title","样例一");
                intent.putExtra("content",demo1);
                startActivity(intent);
                break;
            case R.id.tv_personal_intruduce_demo2:
                intent= new Intent(this,DemoActivity.class);
                intent.putExtra("title","样例二");
                intent.putExtra("content",demo2);
                startActivity(intent);
                break;
            case R.id.tv_personal_intruduce_demo3:
                intent= new Intent(this,DemoActivity.class);
                intent.putExtra("title","样例三");
                intent.putExtra("content",demo3);
                startActivity(intent);
                break;
            case R.id.rl_personal_introduction_city:
                // The picker popup is anchored to ll; its callback stores the chosen values in
                // mProvince, mCity and mArea for getMasterData and shows all three, area included.
                SelectCityUtil.getInstance().SelectAddressPopupWindow(this, ll, getWindow(), new SelectCityUtil.InterfanceSure() {
                    @Override
                    public void Todo(String province, String city, String area) {
                        mProvince = province;
                        mCity = city;
                        mArea = area;
                        tvCity.setText(province + " " + city + " " + area);
                    }
                });
                break;
            case R.id.civ_personal_introduction:
                DialogUtil.getInstance().takePhoto(this, new DialogUtil.TakePhotoInterfance() {
                    @Override
                    public void takePhotoTodo() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file name is appName followed by the formatted current time and
                        // ".jpg", and the full path is kept in newPictureNamePath for
                        // onActivityResult.
                        newPictureName=appName+new SimpleDateFormat("yyyyMMddhhmmss").format(new Date())+".jpg";
                        newPictureNamePath=filePath+"/"+newPictureName;
                        // The directory is created again in case it was removed after initView
                        // made it.
                        File file=new File(filePath);
                        if(!file.exists()){
                            file.mkdir();
                        }
                        photoFile=new File(newPictureNamePath);
                        // With EXTRA_OUTPUT the camera writes to photoFile and may return no data
                        // intent, which is why onActivityResult exempts TAKE_PICTURE_FLAG from its
                        // null check and reads newPictureNamePath instead.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                        startActivityForResult(intent, TAKE_PICTURE_FLAG);
                    }
                }, new DialogUtil.PhotoAlbumInterfance() {
                    @Override
                    public void photoAlbumTodo() {
                        // Opens the image picker on external media; the chosen image's Uri comes
                        // back through data.getData().
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
                        startActivityForResult(intent, GO_ALBUM_FLAG);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**获取模板*/
    private void getDemoData(){
        Map<String,Object> map = new HashMap<>();
        // Asks the server for the "user" kind of introduction templates.
        map.put("type","user");
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GET_TEMPLATE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A ret of 0 means the request failed, and msg is shown as a toast; any other
                    // value treats msg as an array of at least three strings.
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        JSONArray array  = (JSONArray) object.get("msg");
                        // If the array holds only two entries, demo1 and demo2 are set, then
                        // get(2) throws a JSONException, which the catch below absorbs, so demo3
                        // stays null.
                        demo1 = (String) array.get(0);
                        demo2 = (String) array.get(1);
                        demo3 = (String) array.get(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // finally hides the loading GIF whether parsing succeeds or fails, and onError
                    // hides it for transport failures.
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

    /**达人修改信息*/
    private void getMasterData(){
        Map<String,Object> map = new HashMap<>();
        // Province, city and area fall back to the cached row when no new value was picked; the
        // two text fields are always sent as currently typed.
        map.put("uid", SPUtils.get(this,"uid",-1));
        map.put("position", etJob.getText().toString());
        map.put("province", isEmpty(mProvince)?userInfoBean.getProvince():mProvince);
        map.put("city", isEmpty(mCity)?userInfoBean.getCity():mCity);
        map.put("area", isEmpty(mArea)?userInfoBean.getArea():mArea);
        map.put("introduce", etIntroduction.getText().toString());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.UPD_MASTER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try{
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // ret 0 only shows the server message and leaves the form editable so the user
                    // can retry.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        // On success the form returns to read-only, then getUserInfoDataPersonal
                        // reloads the profile so the review label reflects the new state.
                        firstShow();
                        showToast((String) object.get("msg"));
                        getUserInfoDataPersonal();
                    }
                }catch (JSONException e){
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

    private void getUserInfoDataPersonal(){
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        Map<String,Object> map = new HashMap<>();
        // The uid is cast to int; with the default -1 no request is sent and the screen keeps its
        // current contents.
        int uid = (int)  SPUtils.get(this,"uid",-1);
        if (uid != -1) {
            map.put("uid",uid);
            gifView.setVisibility(View.VISIBLE);
            XUtil.Post(ApiType.GETUSERINFO, map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.getInstance().e(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int ret = (int) object.get("ret");
                        if (ret == 0) {
                            showToast((String) object.get("msg"));
                        } else {
                            Gson gson = new Gson();
                            // The whole response is parsed with Gson; its msg object is the
                            // profile row that is both stored and displayed.
                            GetUserInfoBean bean = gson.fromJson(result, GetUserInfoBean.class);
                            // The avatar URL is also saved in shared preferences under "avatar".
                            SPUtils.put(PersonalIntroductionActivity.this,"avatar",bean.getMsg().getAvatar());
                            try {
                                // saveOrUpdate replaces the cached row. IS_GET_USER_INFO is
                                // cleared, and MsgCenter fires "android.action.getUserInfo" for
                                // any listeners, before the views are refilled.
                                db.saveOrUpdate(bean.getMsg());
                                ConstantUtil.IS_GET_USER_INFO = false;
                                MsgCenter.fireNull("android.action.getUserInfo");
                                // This repeats the binding done in initView, including the mflag
                                // labels and the button lock for state "3".
                                etJob.setText(bean.getMsg().getPosition());
                                ImageLoader.getInstance().displayImage(bean.getMsg().getAvatar(),header);
                                tvCity.setText(bean.getMsg().getProvince()+" "+bean.getMsg().getCity());
                                if (isEmpty(bean.getMsg().getProvince()) && isEmpty(bean.getMsg().getCity())) {
                                    tvCity.setText("未设置");
                                }
                                etIntroduction.setText(bean.getMsg().getIntroduce());
                                tvName.setText(""+bean.getMsg().getRealname());
                                if (bean.getMsg().getMflag() != null && bean.getMsg().getMflag().equals("0")){
                                    btnAdopt.setText("未审核");
                                }else if (bean.getMsg().getMflag() != null && bean.getMsg().getMflag().equals("1")){
                                    btnAdopt.setText("已通过审核");
                                }else if (bean.getMsg().getMflag() != null && bean.getMsg().getMflag().equals("2")){
                                    btnAdopt.setText("未通过审核");
                                }else if (bean.getMsg().getMflag() != null && bean.getMsg().getMflag().equals("3")) {
                                    btnAdopt.setText("修改审核中");
                                    button.setEnabled(false);
                                    button.setBackgroundResource(R.drawable.concer_red_enable);
                                }else if (bean.getMsg().getMflag() != null && bean.getMsg().getMflag().equals("4")) {
                                    btnAdopt.setText("修改审核未通过");
                                }

                            } catch (DbException e) {
                                e.printStackTrace();
                            }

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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Except for the camera, a null data intent or a resultCode of 0 (RESULT_CANCELED) ends
        // handling. The camera case always passes, and a missing photo is caught by a null bitmap
        // instead.
        if ((data == null || resultCode == NONE) && requestCode != TAKE_PICTURE_FLAG) {
            return;
        }
        switch (requestCode) {
            case TAKE_PICTURE_FLAG:
                // The file reference is kept so the raw camera photo can be deleted once the crop
                // result arrives.
                newPictureNamePathFile=new File(newPictureNamePath);
                Uri PICTURE_uri=Uri.fromFile(newPictureNamePathFile);
                Bitmap bitmap= BitmapUtil.UriToBitmap(PersonalIntroductionActivity.this,PICTURE_uri);
                if(bitmap!=null){
                    // The bitmap is decoded only to learn its size; height and width bound the
                    // crop output in goCutPhoto.
                    goCutPhoto(PICTURE_uri,"PICTURE",bitmap.getHeight(),bitmap.getWidth());
                }

                break;
            case GO_ALBUM_FLAG:
                if (data != null) {
                    Uri ALBUM_uri=data.getData();
                    Bitmap bitmap1= BitmapUtil.UriToBitmap(PersonalIntroductionActivity.this,ALBUM_uri);
                    if(bitmap1!=null){
                        goCutPhoto(ALBUM_uri,"ALBUM",bitmap1.getHeight(),bitmap1.getWidth());
                    }
                }
                break;
            case CUT_PICTURE_FLAG:
                // The cropped image is read back from uriCut, because the crop intent writes to
                // that file instead of returning data.
                if(uriCut!=null){
                    Bitmap photo = BitmapUtil.UriToBitmap(PersonalIntroductionActivity.this, uriCut);
                    if(photo!=null){
                        showBitmapBase64String = BitmapUtil.ImageZoom1(photo,60);
                        showBitmap = photo;

                        // The header shows a round version of the crop, and postHeaderPicture then
                        // uploads the crop file itself.
                        header.setImageBitmap(BitmapUtil.toRound(showBitmap));
                        postHeaderPicture();
                    }
                }
                // Only a camera capture sets newPictureNamePathFile, so an album pick deletes
                // nothing here; the field is cleared so a later crop cannot delete the photo
                // twice.
                if(newPictureNamePathFile!=null){
                    deleteFile(newPictureNamePathFile);
                    newPictureNamePathFile=null;
                }
                break;
            case INTRODUCTIONTEMPLET:
                // The template screen returns its text in the "message" extra; this branch is
                // reached only when data is non-null, because of the check at the top.
                String message=data.getExtras().getString("message");
                etIntroduction.setText(message);
                // Moves the cursor to the end of the inserted template text.
                etIntroduction.setSelection(etIntroduction.getText().length());
                break;
        }
    }

    /**
     * 裁剪
     * @param uriSrc 裁剪目标图片Uri
     * @param fromflag ALBUM为相册来的，PICTURE为相机来的
     * @param h 裁剪图片长度
     * @param w 裁剪图片宽度
     */
    public void goCutPhoto(Uri uriSrc,String fromflag,int h,int w){
        // Uses the system crop action with a 1:1 aspect ratio, so the output is always square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriSrc, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        if(h<=w){
            if(h<cutLength){
                cutLength=h;
            }
        }else{
            if(w<=cutLength){
                cutLength=w;
            }
        }

        intent.putExtra("outputX", cutLength);
        intent.putExtra("outputY", cutLength);
        // Reset right after use so the next crop starts again from the 500 bound.
        cutLength=500;
        // With return-data false and EXTRA_OUTPUT set to uriCut, the result is written to
        // photoFileCut, which the CUT_PICTURE_FLAG branch reads.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCut);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CUT_PICTURE_FLAG);
    }

    /**
     * 删除文件夹和文件夹里面的文件
     * @param pFile
     */
    public void deleteFile(File pFile) {
        // A plain file is deleted directly. A directory has only its direct children deleted
        // before itself, so a nested non-empty subdirectory stays, and the final delete then
        // returns false.
        if (pFile.exists()) {
            if (pFile.isDirectory()) {
                String[] tempList = pFile.list();
                for (int i = 0; i < tempList.length; i++) {
                    File file = new File(pFile, tempList[i]);
                    file.delete();
                }
            }
            pFile.delete();
        }
    }

    /**上传头像*/
    private void postHeaderPicture(){

        // The task gets the header view and this activity, and is started with the path of the
        // crop file written by the crop intent.
        MyHeaderTask myTask = new MyHeaderTask(header,this);
        myTask.execute(photoFileCut.toString());
    }
}
