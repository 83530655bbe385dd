/*
 * Shows one person's profile, chosen by the "puid" intent extra, as a list whose header holds
 * avatar, name, job, province, view count and booking state, followed by one row per service, a
 * row for the introduction and, when present, a footer with a single comment and its star score.
 * On creation it posts a view-count increment and then loads the profile from GET_SERVICE_BYUID,
 * parsing it with Gson into the shared bean that the click handler later reads for booking, liking
 * and sharing. The like, share and order views stay disabled until that parse succeeds. Liking
 * toggles collection through DO_COLLECTION and keeps bean's iscoll in step with the heart image. A
 * worker thread downloads the avatar and hands it to the handler, which blurs it into the header
 * background.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.PersonalAdapter;
import com.gardavik.app.yinjian.bean.ContentMessage;
import com.gardavik.app.yinjian.bean.GetServiceByuidBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.Blur;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.PopupWindowShareUtil;
import com.gardavik.app.yinjian.utils.PopupWindowUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息界面
 */
@ContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity {

    /**
     * Reused for each activity launch from this screen: ConfirmOrderActivity from both booking
     * paths and MoreCommentActivity from the comment footer.
     */
    private Intent intent;
    @ViewInject(R.id.iv_personal_back)
    private ImageView ivBack;
    @ViewInject(R.id.iv_personal_title)
    private TextView tv_personal_title;
    @ViewInject(R.id.iv_personal_like)
    private ImageView ivLike;
    @ViewInject(R.id.iv_personal_share)
    private ImageView ivShare;
    @ViewInject(R.id.btn_personal_order)
    private Button order;
    @ViewInject(R.id.ll_personal)
    private LinearLayout ll;
    @ViewInject(R.id.ll_personal_back)
    private LinearLayout llBack;
    @ViewInject(R.id.lv_personal)
    private ListView listView;

    /**
     * Header row inflated in initView and added to listView; it holds the profile views and the
     * blurred backgroundView.
     */
    private View viewHeader;
    /**
     * Loaded from R.anim.like and played on ivLike only after a successful "add" collection.
     */
    private Animation animation;
    private Animation alphaAnmation;
    /**
     * Written by the download thread in getPicture before it signals the handler, and read by the
     * handler's blur step.
     */
    private Bitmap mBitmap;
    //表示当前红心是红着的还是白的
    private boolean idLikeRed = false;

    private CircleImageView header;
    private TextView tvName;
    private TextView tvJob;
    private TextView tvAddress;
    private TextView tvAppointment;
    private TextView tvSee;
    /**
     * Rows for PersonalAdapter: one type-0 entry per service followed by a single type-1 entry
     * holding the introduction.
     */
    private List<ContentMessage> list;
    private ContentMessage message;

    //点击预订按钮的flag
    private boolean isOrderflag = false;
    private PersonalAdapter adapter;
    /**
     * Blurred copy of mBitmap, built in the handler and set on backgroundView.
     */
    private Bitmap newBitmap = null;
    /**
     * Comment footer, inflated only when the profile has a non-null cuid; otherwise listView gets
     * no footer.
     */
    private View footerHeader;
    private LinearLayout ll_comment;
    private TextView tvCommentName;
    private TextView tvCommentTime;
    private TextView tvCommentContent;
    private TextView tvCommentBuyTitle;
    private TextView tvCommentComment;
    private TextView tvCommentMore;
    private CircleImageView civCommentHeader;
    private ImageView ivStart1, ivStart2, ivStart3, ivStart4, ivStart5;
    /**
     * The five star views in display order, filled by getCommentStart.
     */
    private ImageView[] ivs;
    /**
     * Parsed profile response; null until getData succeeds, which is why the views whose clicks
     * read it start disabled.
     */
    private GetServiceByuidBean bean;
    private ImageView backgroundView;
    private URL myFileUrl = null;

    /**
     * Starts as an empty list and is replaced by the profile's own services list only when there
     * is at least one service, so booking sees an empty list when the person offers none.
     */
    private List<GetServiceByuidBean.MsgBean.ServicesBean> servicesList;

    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * Handles message 0 sent by the getPicture thread: blurs mBitmap with Blur.fastblur inside
     * handleMessage, then sets the result as the stretched header background through
     * runOnUiThread. Other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    newBitmap = Blur.fastblur(PersonalActivity.this, mBitmap, 24);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            backgroundView.setImageBitmap(newBitmap);
                            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Target person's id from the "puid" extra; stays null when the extra is missing, and every
     * request below then sends it as null.
     */
    private String puid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The title is shown, and puid set, only when the caller supplied a "puid" extra; the
        // "name" extra becomes the title text.
        if (getIntent().getStringExtra("puid") != null) {
            this.puid = getIntent().getStringExtra("puid");
            this.tv_personal_title.setVisibility(View.VISIBLE);
            this.tv_personal_title.setText(getIntent().getStringExtra("name"));
        }
        // Keeps like, share and order inert until getData has filled bean; the back view is not
        // affected.
        setViewEnablek(false);
        this.list = new ArrayList<ContentMessage>();
        this.servicesList = new ArrayList<GetServiceByuidBean.MsgBean.ServicesBean>();
        this.animation = AnimationUtils.loadAnimation(this, R.anim.like);
        this.viewHeader = LayoutInflater.from(this).inflate(R.layout.item_personal_header, null);
        this.header = (CircleImageView) viewHeader.findViewById(R.id.iv_personal_header);
        this.tvName = (TextView) viewHeader.findViewById(R.id.tv_personal_name);
        this.tvJob = (TextView) viewHeader.findViewById(R.id.tv_personal_job);
        this.tvAddress = (TextView) viewHeader.findViewById(R.id.tv_personal_address);
        this.tvAppointment = (TextView) viewHeader.findViewById(R.id.tv_personal_appointment);
        this.tvSee = (TextView) viewHeader.findViewById(R.id.tv_personal_see);

        // Added as a list header so the profile scrolls together with the service rows.
        this.listView.addHeaderView(viewHeader);
        backgroundView = (ImageView) viewHeader.findViewById(R.id.iv_personal_bac);
        // puid must already be set at this point, because both requests send it.
        getAddNumData();
        getData();
    }

    /**
     * Toggles the three views whose click branches dereference bean.
     */
    private void setViewEnablek(boolean isEnable) {
        this.ivLike.setEnabled(isEnable);
        this.ivShare.setEnabled(isEnable);
        this.order.setEnabled(isEnable);
    }

    @Event({R.id.ll_back, R.id.btn_personal_order, R.id.iv_personal_like,
            R.id.iv_personal_share})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.btn_personal_order:
                // isOrderflag is true whenever the server's orderflag is anything other than "0".
                // A person with no services has nothing to book either.
                if (isOrderflag || this.servicesList.isEmpty()) {
                    showToast("当前用户不可预约");
                } else {
                    if (this.servicesList.size() > 1) {
                        PopupWindowUtil.getInstance().serviceList(this, this.ll, getWindow(), this.servicesList, new PopupWindowUtil.InterfanceSure() {
                            @Override
                            public void Todo(GetServiceByuidBean.MsgBean.ServicesBean servicesBean) {
                                intent = new Intent(PersonalActivity.this, ConfirmOrderActivity.class);
                                intent.putExtra("service", servicesBean);
                                intent.putExtra("header", bean.getMsg().getAvatar());
                                intent.putExtra("name", bean.getMsg().getName());
                                intent.putExtra("job", bean.getMsg().getPosition());
                                intent.putExtra("puid", bean.getMsg().getUid());
                                startActivity(intent);
                            }
                        });

                    } else {
                        intent = new Intent(this, ConfirmOrderActivity.class);
                        intent.putExtra("service", servicesList.get(0));
                        intent.putExtra("header", bean.getMsg().getAvatar());
                        intent.putExtra("name", bean.getMsg().getName());
                        intent.putExtra("job", bean.getMsg().getPosition());
                        intent.putExtra("puid", bean.getMsg().getUid());
                        startActivity(intent);
                    }

                }
                break;
            case R.id.iv_personal_like:
                // The choice comes from bean's iscoll, which getCollectData updates after each
                // success, so successive taps alternate between add and cancel.
                if (bean.getMsg().getIscoll() == 0) {
                    getCollectData("add");
                } else {
                    getCollectData("cancel");
                }
                break;
            case R.id.iv_personal_share:
                // image, shareTitle and targetUrl are locals captured by all four platform
                // callbacks below, which differ only in their SHARE_MEDIA constant.
                UMImage image = new UMImage(this, bean.getMsg().getAvatar());
                String shareTitle = "【" + getString(R.string.app_name) + "】" + bean.getMsg().getName() + "-" + bean.getMsg().getPosition();
                String targetUrl = ApiType.BASEURL_M + "userinfo/uid/" + bean.getMsg().getUid();
                // text is a field reset on each tap and read by the callbacks when the user picks
                // a platform. Service titles are joined with ";" and no trailing separator, so
                // titles A, B, C give "A;B;C"; with no services it stays empty.
                text = "";
                if (servicesList.size() > 0) {
                    for (int i = 0; i < servicesList.size(); i++) {
                        if (i == servicesList.size() - 1) {
                            text += bean.getMsg().getServices().get(i).getTitle();
                        } else {
                            text += bean.getMsg().getServices().get(i).getTitle() + ";";
                        }
                    }
                }
                PopupWindowShareUtil.getInstance().sharePopup(this, ll, getWindow(), new PopupWindowShareUtil.PengYouQuan() {
                    @Override
                    public void pengyouquan() {
                        new ShareAction(PersonalActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withText(text).withMedia(image).withTitle(shareTitle).withTargetUrl(targetUrl).share();
                    }
                }, new PopupWindowShareUtil.WeiXin() {
                    @Override
                    public void weixin() {
                        new ShareAction(PersonalActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withText(text).withMedia(image).withTitle(shareTitle).withTargetUrl(targetUrl).share();
                    }
                }, new PopupWindowShareUtil.Sina() {
                    @Override
                    public void sina() {
                        new ShareAction(PersonalActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(text).withMedia(image).withTitle(shareTitle).withTargetUrl(targetUrl).share();
                    }
                }, new PopupWindowShareUtil.QQ() {
                    @Override
                    public void qq() {
                        new ShareAction(PersonalActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withText(text).withMedia(image).withTitle(shareTitle).withTargetUrl(targetUrl).share();

                    }
                });
                LogUtil.getInstance().e("================================" + ApiType.BASEURL_M + "userinfo/uid/" + bean.getMsg().getUid());
                break;
        }
    }

    //分享内容显示
    String text = "";
    /**
     * Given to every ShareAction built in OnClick; none of its callbacks changes any state of the
     * activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    //增加浏览数量
    private void getAddNumData() {
        // Sends only puid to ADD_VIEWNUM; the reply is logged and not parsed, and failures go to
        // MyCallBack's default handling.
        Map<String, Object> map = new HashMap<>();
        map.put("puid", puid);
        XUtil.Post(ApiType.ADD_VIEWNUM, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("增加浏览量接口成功了=============" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }


    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // uid is added only for a logged-in user, read through SPUtils with -1 as the fallback.
        if (isLogin()) {
            map.put("uid", SPUtils.get(this, "uid", -1));
        }
        map.put("puid", this.puid);
        // The loading view is hidden again either in the finally block after a response or in
        // onError.
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GET_SERVICE_BYUID, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // ret 0 means failure: the server's msg is shown as a toast and nothing is
                    // parsed; any other value is handled as success.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, GetServiceByuidBean.class);
                        ImageLoader.getInstance().displayImage(bean.getMsg().getAvatar(), header);
                        tvName.setText(bean.getMsg().getName());
                        tvJob.setText(bean.getMsg().getPosition());
                        tvAddress.setText(bean.getMsg().getProvince());
                        tvSee.setText(bean.getMsg().getViewnum() + "人看过");
                        // orderflag "0" means bookable; any other value sets isOrderflag, which
                        // blocks the order button and is passed to PersonalAdapter.
                        if (bean.getMsg().getOrderflag().equals("0")) {
                            isOrderflag = false;
                            tvAppointment.setText("当前可约");
                        } else {
                            isOrderflag = true;
                            tvAppointment.setText("当前不可约");
                        }
                        // iscoll 0 shows the grey heart, any other value the red one.
                        if (bean.getMsg().getIscoll() == 0) {
                            idLikeRed = false;
                            ivLike.setImageResource(R.drawable.taoxin_hui);
                        } else {
                            idLikeRed = true;
                            ivLike.setImageResource(R.drawable.xin);
                        }
                        if (bean.getMsg().getCuid() != null) {
                            footerHeader = LayoutInflater.from(PersonalActivity.this).inflate(R.layout.item_personal_comment, null);
                            //用户头像
                            civCommentHeader = (CircleImageView) footerHeader.findViewById(R.id.civ_personal_comment_header);
                            ImageLoader.getInstance().displayImage(bean.getMsg().getCavatar(), civCommentHeader);
                            //用户名称
                            tvCommentName = (TextView) footerHeader.findViewById(R.id.tv_personal_comment_name);
                            tvCommentName.setText(bean.getMsg().getCname());
                            //用户发表评论的时间
                            tvCommentTime = (TextView) footerHeader.findViewById(R.id.tv_personal_comment_time);
                            tvCommentTime.setText(bean.getMsg().getCcre_time());
                            //用户评论内容
                            tvCommentContent = (TextView) footerHeader.findViewById(R.id.tv_personal_comment_content);
                            tvCommentContent.setText(bean.getMsg().getCcontent());
                            tvCommentContent = (TextView) footerHeader.findViewById(R.id.tv_personal_comment_content);
                            //用户评论的是那个服务项目
                            tvCommentBuyTitle = (TextView) footerHeader.findViewById(R.id.tv_personal_comment_buy_title);
                            tvCommentBuyTitle.setText(bean.getMsg().getCtitle());
                            //用户评论的评论数量
                            tvCommentComment = (TextView) footerHeader.findViewById(R.id.tv_personal_comment_comment);
                            tvCommentComment.setText("评论(" + bean.getMsg().getCount() + ")");
                            //查看更多评论按钮
                            tvCommentMore = (TextView) footerHeader.findViewById(R.id.tv_personal_comment_more);
                            tvCommentMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(PersonalActivity.this, MoreCommentActivity.class);
                                    intent.putExtra("puid", puid);
                                    startActivity(intent);
                                }
                            });
                            //获取用户的评分
                            ivStart1 = (ImageView) footerHeader.findViewById(R.id.iv_start1);
                            ivStart2 = (ImageView) footerHeader.findViewById(R.id.iv_start2);
                            ivStart3 = (ImageView) footerHeader.findViewById(R.id.iv_start3);
                            ivStart4 = (ImageView) footerHeader.findViewById(R.id.iv_start4);
                            ivStart5 = (ImageView) footerHeader.findViewById(R.id.iv_start5);
                            ivs = new ImageView[]{ivStart1, ivStart2, ivStart3, ivStart4, ivStart5};
                            // An empty cscore lights no stars; otherwise it is parsed as an
                            // integer, so "3" lights the first three.
                            getCommentStart(isEmpty(bean.getMsg().getCscore()) ? 0 : new Integer(bean.getMsg().getCscore()));
                            listView.addFooterView(footerHeader);

                        }


                        //用头像设置模糊背景
                        getPicture(bean.getMsg().getAvatar());


                        // For example, two services give list entries type 0, type 0, type 1.
                        // servicesList is pointed at bean's list only inside the loop, so with no
                        // services it remains the empty list from initView.
                        for (int i = 0; i < bean.getMsg().getServices().size(); i++) {
                            message = new ContentMessage();
                            message.setType(0);
                            message.setServices(bean.getMsg().getServices().get(i));
                            servicesList = bean.getMsg().getServices();
                            list.add(message);
                        }
                        message = new ContentMessage();
                        message.setType(1);
                        message.setValue(bean.getMsg().getIntroduce());
                        list.add(message);
                        adapter = new PersonalAdapter(PersonalActivity.this, list, isOrderflag);
                        listView.setAdapter(adapter);
                        // Enabling only here means a rejected or unparsable load leaves like,
                        // share and order disabled.
                        setViewEnablek(true);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when JSON parsing throws, so the loading view is hidden after
                    // every response.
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

    //根据评分设置星级
    private void getCommentStart(int num) {
        // A star is lit when its index i is less than num. For example, num = 2 lights ivs[0] and
        // ivs[1], and leaves the last three grey.
        for (int i = 0; i < ivs.length; i++) {
            // Any num of 5 or more lights all five stars, and 0 or less lights none.
            if (i < num) {
                ivs[i].setImageResource(R.drawable.huangxingjixng);
            } else {
                ivs[i].setImageResource(R.drawable.huixingxing);
            }
        }
    }

    //收藏或取消收藏
    private void getCollectData(final String type) {
        Map<String, Object> map = new HashMap<>();
        // Without login only a toast is shown and no request is sent.
        if (!isLogin()) {
            showToast("请先登录");
        } else {
            map.put("uid", SPUtils.get(this, "uid", -1));
            map.put("puid", puid);
            // id is always sent empty; the requested action is carried by type, either "add" or
            // "cancel".
            map.put("id", "");
            map.put("type", type);
            gifView.setVisibility(View.VISIBLE);
            XUtil.Post(ApiType.DO_COLLECTION, map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // The loading view is hidden first, so every later branch, including a JSON
                    // error, leaves it hidden.
                    gifView.setVisibility(View.GONE);
                    LogUtil.getInstance().e(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int ret = (int) object.get("ret");
                        if (ret == 0) {
                            showToast((String) object.get("msg"));
                        } else {
                            // Success updates bean's iscoll, the heart image and idLikeRed
                            // together, so the next like tap chooses the opposite type; only "add"
                            // plays the animation.
                            if (type.equals("cancel")) {
                                bean.getMsg().setIscoll(0);
                                ivLike.setImageResource(R.drawable.taoxin_bai);
                                idLikeRed = false;
                            } else if (type.equals("add")) {
                                idLikeRed = true;
                                bean.getMsg().setIscoll(1);
                                ivLike.setImageResource(R.drawable.xin);
                                ivLike.startAnimation(animation);
                            }
                            showToast((String) object.get("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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


    //根据网络路径获取图片，模糊后设为背景
    private void getPicture(final String url) {
        // Network access runs off the main thread; the bitmap reaches the views only through
        // message 0 to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed avatar URL ends the thread and leaves backgroundView unchanged.
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // mBitmap is assigned before the message is sent, so the handler blurs this
                    // download.
                    mBitmap = BitmapFactory.decodeStream(is);
                    handler.sendEmptyMessage(0);
                    is.close();
                } catch (IOException e) {
                    // An IO failure also leaves backgroundView unchanged.
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
