/*
 * Shows one service's details, fetched from the server by the id passed in the launching Intent,
 * and lets the user book, favourite or unfavourite, or share it. onCreate calls initView, which
 * reads the extras, locks the action controls and calls getData. getData posts the id, and the
 * stored uid when logged in, and on a successful reply parses it with Gson into bean, fills the
 * views and the image carousel, then unlocks the controls. The click handler and getCollectData
 * both read bean, so they depend on that load having succeeded. A favourite toggle posts to a
 * second endpoint and updates bean's iscoll flag and the heart icon together, so the next click
 * sends the opposite action.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetServiceBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.PopupWindowShareUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.ImageCycleView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务详情
 *
 */
@ContentView(R.layout.activity_service_detail)
public class ServiceDetailActivity extends BaseActivity {

    @ViewInject(R.id.iv_personal_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_service_detail_title)
    private TextView tvTitle;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    @ViewInject(R.id.tv_item_common_name)
    private TextView tvName;
    @ViewInject(R.id.tv_item_common_job)
    private TextView tvJob;
    @ViewInject(R.id.tv_service_detail_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_service_detail_service_type)
    private TextView tvServiceType;
    @ViewInject(R.id.tv_service_detail_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_personal_about_me)
    private TextView tvAboutMe;
    @ViewInject(R.id.tv_from_service_detail_name)
    private TextView tvFromName;

    @ViewInject(R.id.tv_from_service_detail_job)
    private TextView tvFromJob;
    @ViewInject(R.id.tv_from_service_detail_title)
    private TextView tvFromTitle;

    @ViewInject(R.id.tv_from_service_detail_work)
    private TextView tvFromWork;


    @ViewInject(R.id.cycleView_service_detail)
    private ImageCycleView mAdView;
    /**
     * Carousel URL list, created in initView and filled in getData from the pipe-separated casepic
     * field before being handed to mAdView.
     */
    private ArrayList<String> mImageUrl = null;
    private String imageUrl1 = "http://imgs.xiuna.com/xiezhen/2014-9-25/2/5562900520140919100645087.jpg";
    private String imageUrl2 = "http://imgs.xiuna.com/xiezhen/2013-3-20/1/12.jpg";
    private String imageUrl3 = "http://srimg1.meimei22.com/pic/suren/2014-9-24/1/8740_11329820378.jpg";
    @ViewInject(R.id.scrollView_service_detail)
    private ScrollView scrollView_service_detail;

    @ViewInject(R.id.tv_personal_about_me_text)
    private TextView tvAboutMeText;

    @ViewInject(R.id.btn_service_detail)
    private Button btnServiceDetail;


    @ViewInject(R.id.iv_personal_like)
    private ImageView ivLike;

    @ViewInject(R.id.iv_personal_share)
    private ImageView ivShare;

    @ViewInject(R.id.ll_service_detail)
    private LinearLayout ll;

    @ViewInject(R.id.iv_personal_title)
    private TextView iv_personal_title;
/**
 * Loaded once from R.anim.like in initView and replayed on the heart icon each time an
 * add-to-favourites request succeeds.
 */
private Animation  animation;
    /**
     * Passed to mAdView with the URL list; the carousel calls displayImage for each page, which
     * hands the download and binding to the shared Universal Image Loader instance. Image clicks
     * do nothing.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);

        }
    };
    /**
     * Set only when the Intent carries a "serviceId" extra; otherwise it stays null and is still
     * sent as "id" by both requests.
     */
    private String serviceId;
    /**
     * Parsed reply from the last successful getData call; null until then. getCollectData keeps
     * its iscoll flag in step with the heart icon.
     */
    private GetServiceBean bean;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * When true, the booking button shows a toast instead of opening the order screen.
     */
    private boolean isOrderflag;

    private void initView() {
        // The boolean extra is read inside this check, so an Intent without a serviceId leaves
        // isOrderflag false whatever else it carries.
        if (getIntent().getStringExtra("serviceId") != null) {
            serviceId = getIntent().getStringExtra("serviceId");
            isOrderflag = getIntent().getBooleanExtra("isOrderflag", false);
        }
        iv_personal_title.setVisibility(View.VISIBLE);
        iv_personal_title.setText("服务详情 ");
        // Like, share and booking stay disabled until a successful load, because their click
        // handlers read bean, which is null before then. Only the success branch in getData enables
        // them again.
        setViewEnablek(false);
        mImageUrl = new ArrayList<String>();
        animation = AnimationUtils.loadAnimation(this, R.anim.like);

        tvAboutMeText.setText("服务详情");
        getData();


    }

    /**
     * Switches like, share and the booking button together, the three controls that act on the
     * loaded service; the back controls are not touched.
     */
    private void setViewEnablek(boolean isEnable) {
        ivLike.setEnabled(isEnable);
        ivShare.setEnabled(isEnable);
        btnServiceDetail.setEnabled(isEnable);
    }

    /**
     * Bound by xUtils to the five listed view ids and dispatched on the clicked view's id. Both
     * ll_back and ll_service_detail_go simply close the screen.
     */
    @Event({R.id.ll_back, R.id.btn_service_detail, R.id.ll_service_detail_go, R.id.iv_personal_like, R.id.iv_personal_share})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                //返回
                finish();
                break;
            case R.id.btn_service_detail:
                //预约服务
            if (isOrderflag){
                showToast("当前用户不可预约");
                return;
            }
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                bean.getMsg();
                // The whole msg object from the parsed reply is handed to ConfirmOrderActivity
                // under the key "serviceDetail".
                intent.putExtra("serviceDetail", bean.getMsg());
                startActivity(intent);
                break;
            case R.id.ll_service_detail_go:
                finish();
                break;
            case R.id.iv_personal_like:
                //收藏或取消收藏
                if (bean.getMsg().getIscoll()==0) {
                    getCollectData("add");
                } else {
                    getCollectData("cancel");
                }

                break;
            case R.id.iv_personal_share:
                //分享

                UMImage image = new UMImage(ServiceDetailActivity.this, bean.getMsg().getAvatar());//网络图片
                String title = "【" + getString(R.string.app_name) + "】" + bean.getMsg().getTitle();
                String url_M = ApiType.BASEURL_M + "userinfo/uid/" + bean.getMsg().getUid();
                String contetnt = getString(R.string.app_name) + ":" + bean.getMsg().getName() + "-" + bean.getMsg().getPosition();
                // IsToastTip is a static SDK flag, so setting it to false here also holds for
                // every later share in the process.
                Config.IsToastTip = false;
                // The popup is anchored on ll and given four callbacks, for WeChat Moments,
                // WeChat, Sina Weibo and QQ; each builds a fresh ShareAction with the same
                // content, differing only in platform, and reports to umShareListener.
                PopupWindowShareUtil.getInstance().sharePopup(ServiceDetailActivity.this, ll, getWindow(), new PopupWindowShareUtil.PengYouQuan() {
                    @Override
                    public void pengyouquan() {
                        new ShareAction(ServiceDetailActivity.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .withText(contetnt)
                                .withMedia(image)
                                .withTitle(title)
                                .withTargetUrl(url_M)
                                .share();
                    }
                }, new PopupWindowShareUtil.WeiXin() {
                    @Override
                    public void weixin() {
                        new ShareAction(ServiceDetailActivity.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .withText(contetnt)
                                .withMedia(image)
                                .withTitle(title)
                                .withTargetUrl(url_M)
                                .share();
                    }
                }, new PopupWindowShareUtil.Sina() {
                    @Override
                    public void sina() {
                        new ShareAction(ServiceDetailActivity.this)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(umShareListener)

                                .withText(contetnt)
                                .withMedia(image)
                                .withTitle(title)
                                .withTargetUrl(url_M)
                                .share();
                    }
                }, new PopupWindowShareUtil.QQ() {
                    @Override
                    public void qq() {
                        new ShareAction(ServiceDetailActivity.this)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener)
                                .withText(contetnt)
                                .withMedia(image)
                                .withTitle(title)
                                .withTargetUrl(url_M)
                                .share();
                    }
                });
                // Logs the service page URL built from the service id, which is not the user page
                // URL that is shared.
                LogUtil.getInstance().e("================================" + ApiType.BASEURL_M + "service/id/" + bean.getMsg().getId());
                break;


        }
    }

    /**
     * Receives share outcomes from every ShareAction above; only a result is logged, and errors
     * and cancels are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            LogUtil.getInstance().d("platform" + platform);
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

    //获取服务数据
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The uid comes from SharedPreferences with -1 as the default and is added only for a
        // logged-in user; "id" is always sent.
        if (isLogin()) {
            map.put("uid", SPUtils.get(ServiceDetailActivity.this, "uid", -1));
        }
        map.put("id", serviceId);
        // The loading gif shows while the content is hidden; INVISIBLE keeps the scroll view's
        // layout space until the reply arrives.
        gifView.setVisibility(View.VISIBLE);
        scrollView_service_detail.setVisibility(View.INVISIBLE);
        XUtil.Post(ApiType.GET_SERVICE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(result);
                    // A ret of 0 means failure and the reply's msg string is shown as a toast; any
                    // other ret counts as success and the whole reply is parsed again with Gson.
                    int ret = (int) jsonObject.get("ret");

                    if (ret == 0) {//获取失败
                        showToast((String) jsonObject.get("msg"));

                    } else {//获取成功
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, GetServiceBean.class);
                        tvTitle.setText(bean.getMsg().getTitle());
                        tvName.setText(bean.getMsg().getName());
                        tvJob.setText(bean.getMsg().getPosition());
                        // Example: price 200 with pricetype "hour" shows "¥ 200元/hour".
                        tvPrice.setText("¥ " + bean.getMsg().getPrice() + "元/" + bean.getMsg().getPricetype());
                        // A servicemode of "0" labels the service as online and "1" as offline;
                        // any other value leaves the label as laid out.
                        if (bean.getMsg().getServicemode()
                                .equals("0")) {
                            tvServiceType.setText("服务方式：线上服务");

                        } else if (bean.getMsg().getServicemode().equals("1")) {
                            tvServiceType.setText("服务方式：线下服务");
                        }
                        // An empty modeaddr shows a "none" placeholder instead of a blank address.
                        if (isEmpty(bean.getMsg().getModeaddr())) {
                            tvAddress.setText("服务地点：无");
                        } else {
                            tvAddress.setText("服务地点：" + bean.getMsg().getModeaddr());
                        }
                        tvAboutMe.setText(bean.getMsg().getIntroduce());
                        tvFromName.setText(bean.getMsg().getName());
                        tvFromJob.setText(bean.getMsg().getPosition());
                        tvFromTitle.setText(bean.getMsg().getTitle());
                        tvFromWork.setText(bean.getMsg().getUintro());
                        // The heart icon mirrors iscoll from the server: taoxin_hui for 0, xin
                        // otherwise.
                        if (bean.getMsg().getIscoll() == 0) {
                            ivLike.setImageResource(R.drawable.taoxin_hui);
                        } else {
                            ivLike.setImageResource(R.drawable.xin);

                        }
                        if (!isEmpty(bean.getMsg().getCasepic())) {
                            // split takes a regex, so the pipe is escaped to split on a literal
                            // "|". Example: "a.jpg|b.jpg" gives two carousel pages. An empty
                            // casepic hides the carousel instead.
                            String[] split = bean.getMsg().getCasepic().split("\\|");
                            for (int i = 0; i < split.length; i++) {
                                mImageUrl.add(split[i]);
                            }
                            mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
                        } else {
                            mAdView.setVisibility(View.GONE);
                        }
                    // The controls are enabled only here, after bean is set and the views are
                    // filled; a ret of 0 or a JSONException leaves them disabled.
                    setViewEnablek(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, a ret of 0 or a JSONException alike, so the content
                    // always replaces the loading gif once a reply has arrived.
                    scrollView_service_detail.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a request error the base callback's handling runs first, then only the
                // loading gif is hidden.
                gifView.setVisibility(View.GONE);
            }
        });
    }

    //收藏或取消收藏
    private void getCollectData(final String type) {
        // Sends the current uid (default -1), the provider's uid as "puid", the service id and the
        // action type. It reads bean, so it runs only after a successful load.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(ServiceDetailActivity.this, "uid", -1));
        map.put("puid", bean.getMsg().getUid());
        map.put("id", serviceId);
        map.put("type", type);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.DO_COLLECTION, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                // The shared static flag is set as soon as any reply arrives, before ret is
                // checked, so a failed toggle sets it too.
                ConstantUtil.IS_CHECKED_COLLECT=true;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int ret = (int) jsonObject.get("ret");
                    if (ret == 0) {//获取失败
                        showToast((String) jsonObject.get("msg"));
                    } else {//获取成功
                        // On success iscoll is flipped so the next click sends the opposite type:
                        // "cancel" sets 0 and shows taoxin_bai, and "add" sets 1, shows xin and
                        // plays the like animation. Any other type only shows the toast.
                        if (type.equals("cancel")){
                            bean.getMsg().setIscoll(0);
                            ivLike.setImageResource(R.drawable.taoxin_bai);

                        }else if (type.equals("add")){
                            bean.getMsg().setIscoll(1);
                            ivLike.setImageResource(R.drawable.xin);
                            ivLike.startAnimation(animation);

                        }

                        // The server's msg is toasted after both success and failure, so the user
                        // always sees the server's wording.
                        showToast((String) jsonObject.get("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Hidden in finally so the loading gif goes away whether the reply parsed,
                    // failed or threw.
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
