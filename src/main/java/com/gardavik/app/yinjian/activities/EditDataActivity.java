/*
 * Shows and edits the logged-in user's profile. Name, phone and avatar come from the local xUtils
 * database row whose uid matches the stored "uid". The nickname, phone and password rows open
 * other screens. Changing the avatar is a chain of activity results. The dialog starts the camera,
 * which writes to a timestamped file under filePath, or the gallery picker. onActivityResult
 * passes either picture to goCutPhoto, which launches the system crop intent and writes to the
 * fixed file photoFileCut. The crop result is then shown in the header view and uploaded by
 * MyHeaderTask. initView must run first, because it sets filePath and uriCut, and every later step
 * uses them.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.utils.BitmapUtil;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.MyHeaderTask;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.SdcardTools;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改资料界面
 */
@ContentView(R.layout.activity_edit_data)
public class EditDataActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;

    @ViewInject(R.id.civ_edit_data_header)
    private CircleImageView header;             //头像
    @ViewInject(R.id.tv_edit_data_name)
    private TextView tvName;                    //名字
    @ViewInject(R.id.tv_edit_data_phone)
    private TextView tvPhone;                   //登录号码
    @ViewInject(R.id.rl_edit_data_nickname)
    private RelativeLayout rlNickname;          //用户昵称布局

    private GetUserInfoBean.MsgBean userInfoBean;
    /**
     * Shared by the nickname, phone and password branches of onClick; each branch overwrites it.
     */
    private Intent intent;
    private String phone;
    /**
     * Nickname passed to SettingNicknameActivity. It stays null when the real name is shown, and
     * the nickname row is disabled in that case.
     */
    private String name;
    private DbManager db;

    private File file;//图片保存目录
    private String appName = "headerpicture";
    /**
     * Directory as a string, set in initView. Camera and crop file paths are built by joining it
     * with "/" and a file name.
     */
    private String filePath = "";
    private File photoFile;
    /**
     * File name of the current camera shot: appName, a timestamp down to the second, then ".jpg".
     */
    private String newPictureName = "";
    /**
     * Full path of the current camera shot, which the TAKE_PICTURE_FLAG result reads back.
     */
    private String newPictureNamePath = "";
    private Uri uri;

    private Bitmap showBitmap = null;
    private String showBitmapBase64String = "";

    /**
     * The last camera shot as a File. It is set when the camera returns, then deleted and cleared
     * once a crop result arrives.
     */
    private File newPictureNamePathFile = null;

    /**
     * Fixed crop output file filePath + "/headerpicture.jpg". Each crop overwrites it, and
     * postHeaderPicture uploads it.
     */
    private File photoFileCut;
    private Uri uriCut;

    /**
     * Largest crop output side in pixels. goCutPhoto may lower it for one call and then resets it
     * to 500.
     */
    private int cutLength = 500;


    /**
     * ***************************************************************************************************************
     * 从系统取得照片的标记
     */
    public static final int NONE = 0;
    // 拍照
    public static final int TAKE_PICTURE_FLAG = 1;
    // 相册
    public static final int GO_ALBUM_FLAG = 2;
    //裁剪照片
    public static final int CUT_PICTURE_FLAG = 3;

    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Request code for nickname editing. It differs from the picture codes 1 to 3, so
     * onActivityResult can tell the results apart.
     */
    public static final int EDIT_NAME = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("编辑资料");

        // Opens the database through the application's DaoConfig. It must be the same
        // configuration that stored the user row.
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        try {
            // Finds the cached user row by the stored uid, with -1 when none is stored. If no row
            // matches, the labels keep their layout defaults.
            userInfoBean = db.selector(GetUserInfoBean.MsgBean.class)
                    .where("uid", "=", SPUtils.get(this, "uid", -1))
                    .findFirst();
            if (userInfoBean != null) {
                // mflag "1", "3" or "4" shows the real name and locks nickname editing. Any other
                // value, null (never applied) included, shows the nickname and allows editing.
                if(userInfoBean.getMflag() != null && (userInfoBean.getMflag().equals("1") || userInfoBean.getMflag().equals("3") || userInfoBean.getMflag().equals("4"))){
                    tvName.setText(userInfoBean.getRealname());
                    rlNickname.setEnabled(false);
                } else {
                    name = userInfoBean.getName();
                    tvName.setText(name);
                    rlNickname.setEnabled(true);
                }
                phone = userInfoBean.getPhone();
                ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(),header);
                tvPhone.setText(phone);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // With an SD card, pictures go to ConstantUtil.DATA_PATH_PICTURE. Otherwise they go to the
        // app-private "gardavik" directory from getDir.
        if (SdcardTools.hasSdcard()) {
            file = new File(ConstantUtil.DATA_PATH_PICTURE);
            filePath = file.toString();
        } else {
            file = getDir("gardavik", MODE_PRIVATE);
            filePath = file.toString();
        }
        //创建子目录
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
        uri = Uri.fromFile(file);

        // The crop target has a fixed name, so repeated crops reuse one file instead of piling up
        // files.
        String newPictureNamePathCut = filePath + "/" + appName + ".jpg";

        photoFileCut = new File(newPictureNamePathCut);//将要保存图片的路径
        uriCut = Uri.fromFile(photoFileCut);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Event({R.id.ll_back, R.id.rl_edit_data_header, R.id.rl_edit_data_nickname, R.id.rl_edit_data_phone, R.id.rl_edit_data_password})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_edit_data_header:  //修改头像
                DialogUtil.getInstance().takePhoto(this, new DialogUtil.TakePhotoInterfance() {
                            @Override
                            public void takePhotoTodo() {
                                // 调用系统的拍照功能
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 指定调用相机拍照后照片的储存路径
                                newPictureName = appName + new SimpleDateFormat("yyyyMMddhhmmss").format(new Date())
                                        + ".jpg";
                                newPictureNamePath = filePath + "/" + newPictureName;
                                File file = new File(filePath);
                                // Recreates the directory if it vanished after initView. mkdir
                                // creates only the last level, since initView has already made the
                                // parents.
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                photoFile = new File(newPictureNamePath);
                                Uri imageUri = Uri.fromFile(photoFile);
                                // The camera writes the full image to photoFile. With EXTRA_OUTPUT
                                // the returned intent may carry no data, which is why
                                // onActivityResult accepts TAKE_PICTURE_FLAG even when data is
                                // null.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, TAKE_PICTURE_FLAG);
                            }
                        },
                        new DialogUtil.PhotoAlbumInterfance() {
                            @Override
                            public void photoAlbumTodo() {
                                // The picker is limited to images, and the chosen image's Uri
                                // comes back through data.getData().
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                                startActivityForResult(intent, GO_ALBUM_FLAG);
                            }
                        });
                break;
            case R.id.rl_edit_data_nickname:    //昵称
                intent = new Intent(this,SettingNicknameActivity.class);
                intent.putExtra("name",name);
                // The new nickname comes back under EDIT_NAME.
                startActivityForResult(intent, EDIT_NAME);
                break;
            case R.id.rl_edit_data_phone:       //登录号码
                intent = new Intent(this,ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_edit_data_password:    //登录密码
                //修改密码界面
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*
	 * 相机，图库返回后回调
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes when data is present and the result was not cancelled, or for any camera result.
        // A cancelled camera shot therefore still enters that branch, and only its bitmap null
        // check stops the crop.
        if ((data != null && resultCode != RESULT_CANCELED) || requestCode == TAKE_PICTURE_FLAG) {
            switch (requestCode) {
                case TAKE_PICTURE_FLAG:
                    newPictureNamePathFile = new File(newPictureNamePath);
                    Uri PICTURE_uri = Uri.fromFile(newPictureNamePathFile);
                    // The bitmap is decoded only to get its height and width, which goCutPhoto
                    // uses to limit the crop size.
                    Bitmap bitmapPic = BitmapUtil.UriToBitmap(EditDataActivity.this, PICTURE_uri);
                    if (bitmapPic != null)
                        goCutPhoto(
                                PICTURE_uri,
                                "PICTURE",
                                bitmapPic.getHeight(), bitmapPic.getWidth());
                    break;
                // 从相册返回的数据
                case GO_ALBUM_FLAG:
                    if (data != null) {
                        Uri ALBUM_uri = data.getData();
                        Bitmap bitmap = BitmapUtil.UriToBitmap(EditDataActivity.this, ALBUM_uri);

                        if (bitmap != null)
                            goCutPhoto(ALBUM_uri, "ALBUM", bitmap.getHeight(), bitmap.getWidth());
                    }
                    break;
                //从裁剪界面返回的数据
                case CUT_PICTURE_FLAG:
                    // uriCut is set in initView, so this branch runs whenever a crop result
                    // arrives. The cropped image is read back from its file, encoded with
                    // ImageZoom1 at 60.0, shown rounded, then uploaded from the same file; a file
                    // that cannot be read back is neither shown nor uploaded.
                    if (uriCut != null) {

                        Bitmap bitmapCutTemp = BitmapUtil.UriToBitmap(EditDataActivity.this, uriCut);
                        if (bitmapCutTemp != null) {
                            //压缩之后的base64
                            String bitmapCutString = BitmapUtil.ImageZoom1(bitmapCutTemp, 60.0);
                            showBitmapBase64String = bitmapCutString;

                            //保存压缩之后的bitmap
                            Bitmap bitmapCut = bitmapCutTemp;
                            showBitmap = bitmapCut;
                            //圆形图片显示
                            bitmapCut = BitmapUtil.toRound(bitmapCut);
                            header.setImageBitmap(bitmapCut);

                            postHeaderPicture();
                        }
                    }
                    // Deletes the original camera shot once a crop result is handled. Gallery
                    // pictures never reach this delete, because only the camera branch sets
                    // newPictureNamePathFile.
                    if (newPictureNamePathFile != null) {
                        deleteFile(newPictureNamePathFile);
                        newPictureNamePathFile = null;
                    }
                    break;
                case EDIT_NAME:
                    // Reached only with non-null data and a result that was not cancelled. It
                    // updates only the label, not the name field or the database row.
                    String newName = data.getExtras().getString("newName");
                    tvName.setText(newName);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 裁剪图片
     *
     * @param fromflag
     *            区分是相册来的还是照相机来的
     */
    public void goCutPhoto(Uri uriSrc, String fromflag, int h, int w) {
        // Launches the system crop action with a 1:1 aspect ratio. The output goes to uriCut, and
        // return-data is false, so no bitmap travels in the result intent. The output side is the
        // shorter image side, capped at 500. For example, h 400 and w 800 give 400; h 1200 and w
        // 900 keep 500; h 300 and w 300 give 300.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriSrc, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        if (h <= w) {
            if (h < cutLength) {
                cutLength = h;
            }
        } else {
            if (w <= cutLength) {
                cutLength = w;
            }
        }

        intent.putExtra("outputX", cutLength);
        intent.putExtra("outputY", cutLength);
        // Resets the cap so the next call starts from 500 again. Without this, one small picture
        // would also limit every later crop.
        cutLength = 500;
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCut);
        intent.putExtra("scale", true);// 黑边
        intent.putExtra("scaleUpIfNeeded", true);// 黑边
        intent.putExtra("noFaceDetection", true);// 黑边 关闭面部识别
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CUT_PICTURE_FLAG);
    }

    /**
     * 删除文件或目录
     *
     * @param f
     */
    public void deleteFile(File f) {
        // For a directory, deletes each direct child and then the directory itself. For the single
        // camera file it is called with here, it is a plain delete of that file.
        if (f.exists()) { // 判断文件是否存在
            if (f.isDirectory()) { // 如果它是一个目录
                String[] children = f.list(); // 目录下所有的文件名
                for (int i = 0; i < children.length; i++) { // 遍历目录下所有的文件
                    new File(f, children[i]).delete();
                }
            }
            f.delete();
        }
    }

    /**
     * 上传头像
     */
    private void postHeaderPicture() {
        // Uploads from the path of photoFileCut, so it must run only after the crop has written
        // that file; the header view and context are handed to the task.
        MyHeaderTask myTask = new MyHeaderTask(header, this);
        myTask.execute(photoFileCut + "");
    }
}
