/*
 * Shows a read-only preview of the master profile and service offer the user has filled in, and
 * submits both to the server when the order button is tapped. The text comes from local xUtils
 * database rows looked up by the stored uid. The avatar is shown in the header and also downloaded
 * on a worker thread, then blurred through the handler and set as the page background. Submission
 * is chained: master data is posted first, and only a nonzero ret posts the service data, whose
 * own nonzero ret opens BecomeMasterFourActivity. A message-center listener closes the page on a
 * finish message and is removed in onDestroy.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.DbMasterBean;
import com.gardavik.app.yinjian.bean.DbServiceBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.Blur;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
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

@ContentView(R.layout.activity_preview)
// 预览界面
public class PreviewActivity extends BaseActivity {
    // 布局控件
    // CircleImageView
    @ViewInject(R.id.iv_preview_header)
    private CircleImageView header;
    // ImageView
    @ViewInject(R.id.iv_preview_bac)
    private ImageView backgroundView;
    @ViewInject(R.id.iv_personal_back)
    private ImageView ivBack;
    @ViewInject(R.id.iv_personal_like)
    private ImageView ivLike;
    @ViewInject(R.id.iv_personal_share)
    private ImageView ivShare;
    // LinearLayout
    @ViewInject(R.id.ll_personal_back)
    private LinearLayout llBack;
    // TextView
    @ViewInject(R.id.tv_preview_name)
    private TextView tvName;
    @ViewInject(R.id.tv_preview_job)
    private TextView tvJob;
    @ViewInject(R.id.tv_preview_address)
    private TextView tvCity;
    @ViewInject(R.id.tv_preview_about_me)
    private TextView tvAbout;
    @ViewInject(R.id.tv_preview_need_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_preview_need_content)
    private TextView tvContent;
    @ViewInject(R.id.tv_preview_need_price)
    private TextView tvPrice;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * Loaded from R.anim.alpha and attached to llBack in changeIconHui.
     */
    private Animation alphaAnmation;

    /**
     * Read from the isUpdate intent extra in initView, and false when the extra is absent.
     */
    private Boolean isUpdate = false;
    /**
     * Opened in getCacheData from the application's DaoConfig and reused by getMasterData, so a
     * tap on the order button relies on getCacheData having run during onCreate.
     */
    private DbManager db ;
    /**
     * dbMasterBean is read again from the database on submit, while dbServiceBean keeps the row
     * loaded in getCacheData, and that row is what getServiceData posts.
     */
    private DbMasterBean dbMasterBean;
    private DbServiceBean dbServiceBean;

    private Intent intent;
    private MsgListener finishListener;//关闭本页面的消息监听，页面销毁时注销

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // 获取Intent对象
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        // 处理返回键的颜色 alpha 动画
        changeIconHui();
        // 获取需要加载的缓存数据
        getCacheData();

        // Lets any sender close this preview by posting android.action.finish.master. The instance
        // is kept in finishListener so onDestroy can unregister the same object.
        MsgCenter.addListener(finishListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                PreviewActivity.this.finish();
                LogUtil.getInstance().e("=BecomeMasterThreeActivity===finish");
            }
        }, "android.action.finish.master");
    }

    /**
     * Written by the download thread in getPicture and read by the handler for message 0; the
     * message is sent only after this field is assigned.
     */
    private Bitmap mBitmap;
    // 获取缓存数据
    private void getCacheData() {
        // 链接 -> Bitmap -> newBitmap --> 模糊 --> 背景图片
        ImageLoader.getInstance().displayImage((String) SPUtils.get(this, "avatar",""),header);
        // The same avatar URL is fetched a second time by hand so a raw Bitmap is available for
        // blurring. When no avatar is stored, the empty default cannot form a URL and the
        // background is left unset.
        getPicture((String) SPUtils.get(this, "avatar",""));

        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        try {
            // The stored uid is turned into a string for the where clause; with no uid saved, the
            // default -1 makes the query compare against "-1".
            dbMasterBean = db.selector(DbMasterBean.class).where("uid","=",""+SPUtils.get(this,"uid",-1)).findFirst();

            if (dbMasterBean != null) {
                tvName.setText(dbMasterBean.getRealname());
                tvJob.setText(dbMasterBean.getPosition());
                tvAbout.setText(dbMasterBean.getIntroduce());

                // Only the province is displayed, while city and area feed just the emptiness
                // check below. For example, an empty province with a city set leaves the label
                // blank rather than showing 未设置.
                tvCity.setText(dbMasterBean.getProvince()); // 省

                // The fallback text applies only when all three location parts are empty.
                if (isEmpty(dbMasterBean.getProvince()) && isEmpty(dbMasterBean.getCity()) && isEmpty(dbMasterBean.getArea())) {
                    tvCity.setText("未设置");
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A separate try block means a failure reading the master row does not stop the service
        // row from loading.
        try {
            dbServiceBean = db.selector(DbServiceBean.class).where("uid","=",""+SPUtils.get(this,"uid",-1)).findFirst();
            if (dbServiceBean != null) {
                tvTitle.setText(dbServiceBean.getTitle());
                tvContent.setText(dbServiceBean.getIntroduce());

                // For example, price 100 with pricetype 次 shows "¥ 100/次".
                tvPrice.setText("¥ "+dbServiceBean.getPrice()+"/"+dbServiceBean.getPricetype());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    // backImage的图片--> hui.png
    private void changeIconHui() {
        // Restyles the shared header for the preview: a gray back strip and gray back icon, with
        // the like and share icons hidden.
        llBack.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9_gray_dotline));
        ivBack.setImageResource(R.drawable.houtui_hui);

        ivLike.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);

        // 加入透明度
        alphaAnmation = AnimationUtils.loadAnimation(this,R.anim.alpha);
        llBack.setAnimation(alphaAnmation);
    }
    // 监听
    @Event({R.id.ll_back,R.id.btn_preview_order})
    private void OnClick(View view) {
        // ll_back closes the page, and btn_preview_order starts the two-step upload that begins in
        // getMasterData.
        switch (view.getId()) {
            case  R.id.ll_back: // 点击返回键
                finish();
                break;
            case  R.id.btn_preview_order: // 点击下单按钮
                getMasterData();
                break;
            default:
                break;

        }
    }

    private void getMasterData() {
        try {
            // The master row is read again so that the values in the database at tap time are
            // posted. Nothing is sent and no loader appears when no row exists for the uid.
            dbMasterBean = db.selector(DbMasterBean.class).where("uid","=",""+SPUtils.get(this, "uid",-1)).findFirst();
            if (dbMasterBean != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The raw SPUtils value is posted here, not the string form used in the query.
                map.put("uid", SPUtils.get(this, "uid",-1));

                map.put("realname", dbMasterBean.getRealname());
                map.put("identity", dbMasterBean.getIdentity());
                map.put("cardpic", dbMasterBean.getCardpic());
                map.put("position", dbMasterBean.getPosition());
                map.put("province", dbMasterBean.getProvince());
                map.put("city", dbMasterBean.getCity());
                map.put("area", dbMasterBean.getArea());
                map.put("introduce", dbMasterBean.getIntroduce());

                gifView.setVisibility(View.VISIBLE);

                // A ret of 0 means the server rejected the request and msg holds its text. Any
                // other ret means the master record was accepted, and only then is the service
                // record posted.
                XUtil.Post(ApiType.DO_MASTER, map, new MyCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.getInstance().e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int ret = (int) jsonObject.get("ret");
                            if (ret == 0) {
                                showToast((String) jsonObject.get("msg"));
                            } else {
                                getServiceData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            // The finally block hides the loader even when the reply cannot be
                            // parsed as JSON.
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
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    private void getServiceData() {
        // Uses dbServiceBean as it was loaded in getCacheData and does nothing when it is null.
        if (dbServiceBean != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "add");
            map.put("uid", SPUtils.get(this, "uid",-1));
            // 获取大类和小类的ID
            map.put("bigcate", ConstantUtil.bigcateID);
            map.put("smallcate", ConstantUtil.smallcateID);
            map.put("othercate", ConstantUtil.othercate);
            map.put("title", dbServiceBean.getTitle());
            map.put("introduce",dbServiceBean.getIntroduce());
            map.put("price", dbServiceBean.getPrice());
            map.put("pricetype", dbServiceBean.getPricetype());
            map.put("servicemode", dbServiceBean.getServicemode());
            map.put("modeaddr", dbServiceBean.getModeaddr());
            map.put("casepic", dbServiceBean.getCasepic());

            gifView.setVisibility(View.VISIBLE);

            // Uses the same ret convention: 0 shows the server's msg, and anything else opens
            // BecomeMasterFourActivity without finishing this page, so it stays on the back stack.
            XUtil.Post(ApiType.DO_SERVICE, map, new MyCallBack<String>(){
                @Override
                public void onSuccess(String result) {
                    LogUtil.getInstance().e(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int ret = (int) object.get("ret");
                        if (ret == 0) {
                            showToast((String) object.get("msg"));
                        } else {
                            // 提交成功 页面跳转
                            intent = new Intent(PreviewActivity.this,BecomeMasterFourActivity.class);
                            startActivity(intent);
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
     * Blurred copy of mBitmap, built by the handler and shown as the page background.
     */
    private Bitmap newBitmap = null;
    private URL myFileUrl = null;
    /**
     * Created while the activity is constructed, so it is bound to the main thread. Message 0
     * blurs mBitmap with radius 24 and stretches the result over backgroundView with FIT_XY.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case  0:
                    newBitmap = Blur.fastblur(PreviewActivity.this, mBitmap, 24);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            backgroundView.setImageBitmap(newBitmap);
                            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });
                    break;
            }
        };
    };
    String text = "";

    private void getPicture(final String url) {
        // Network I/O cannot run on the main thread, so the download and the decoding happen on a
        // new thread, and only the handler message reaches the UI.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // 头像地址无效时不加载背景
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and the message below
                    // is still sent in that case.
                    mBitmap = BitmapFactory.decodeStream(is);
                    // Sent before the stream is closed; decoding has already finished, so this
                    // order does not change the bitmap.
                    handler.sendEmptyMessage(0);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView so the message center no longer holds this
        // activity.
        MsgCenter.removeListener(finishListener);
    }
}
