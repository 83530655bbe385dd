/*
 * Runs the profile tab: it renders the user from the local database row matching the uid stored in
 * SPUtils, and sends each tap to a page or to login. getUserInfo reads that row, sets the avatar,
 * the name and which entries show, and may open the settings, blacklist or become-master form
 * pages. getUserInfoData fetches the profile from the server, saves it to the database and fires
 * "android.action.getUserInfo". The listener added in initView answers that message by calling
 * getUserInfo again, and onDestroyView removes it. isGoMaster is shared by a become-master tap,
 * that reply and getUserInfo.
 */
package com.gardavik.app.yinjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.AccountBalanceActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterOneActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterFourActivity;
import com.gardavik.app.yinjian.activities.BlacklistActivity;
import com.gardavik.app.yinjian.activities.ChangePhoneActivity;
import com.gardavik.app.yinjian.activities.EditDataActivity;
import com.gardavik.app.yinjian.activities.LoginActivity;
import com.gardavik.app.yinjian.activities.MyCollectActivity;
import com.gardavik.app.yinjian.activities.MyServiceActivity;
import com.gardavik.app.yinjian.activities.SettingActivity;
import com.gardavik.app.yinjian.activities.SettingMessageActivity;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MeFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    private View rootView;
    /**
     * Row entries. Which of rlMyReservice and becomemMaster shows depends on the user's mflag.
     */
    private RelativeLayout rlMyReservice,money, collect, becomemMaster, setting;
    private TextView tvname;
    private CircleImageView header;
    private GetUserInfoBean bean;
    private DbManager db;
    /**
     * Shared by most click branches; each one replaces it before starting a page.
     */
    private Intent intent;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The last row read from the database. It is null when no row matched the stored uid, and then
     * the phone checks in onClick are skipped.
     */
    private GetUserInfoBean.MsgBean userInfoBean;
    private boolean isGoMaster = false;//在自申请过程中我提交申请后，如又再次申请自动进入填写页面

    private GifView gifView;
    private MsgListener userInfoListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        rlMyReservice = (RelativeLayout) rootView.findViewById(R.id.rl_me_myservice);
        rlMyReservice.setOnClickListener(this);
        money = (RelativeLayout) rootView.findViewById(R.id.rl_me_money);
        collect = (RelativeLayout) rootView.findViewById(R.id.rl_me_collect);
        becomemMaster = (RelativeLayout) rootView.findViewById(R.id.rl_me_become_master);
        setting = (RelativeLayout) rootView.findViewById(R.id.rl_me_become_setting);
        setting.setOnClickListener(this);
        becomemMaster.setOnClickListener(this);
        money.setOnClickListener(this);
        collect.setOnClickListener(this);
        tvname = (TextView) rootView.findViewById(R.id.tv_me_name);
        header = (CircleImageView) rootView.findViewById(R.id.civ_me_header);
        header.setOnClickListener(this);
        tvname.setOnClickListener(this);
        swipeRefreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_my_fragment);
        swipeRefreshLayout.setOnRefreshListener(this);
        gifView= (GifView) rootView.findViewById(R.id.gifView);
        // Renders from the database first. The logged-out check after it then overrides the name
        // and hides the service row, so this order matters.
        getUserInfo();

        if (!isLogin()) {
            tvname.setText("立即登录");
            rlMyReservice.setVisibility(View.GONE);
        }
        //收到更新个人信息的消息后刷新页面（视图销毁时注销）
        MsgCenter.addListener(userInfoListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                getUserInfo();
            }
        },"android.action.getUserInfo");
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // The database handle is fetched again from the application's config on each call.
        db = x.getDb(((MyApplication) mActivity.getApplicationContext()).getDaoConfig());
        try {
            // The uid defaults to -1 when none is stored. A query with no match gives null and
            // leaves the views as they were.
            userInfoBean = db.selector(GetUserInfoBean.MsgBean.class).where("uid", "=", SPUtils.get(getActivity(), "uid", -1)).findFirst();
            if (userInfoBean != null) {
                LogUtil.getInstance().e("00000000000000000000000getUserInfo0000");
                ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(), header);
                // Also stores the avatar value in preferences.
                SPUtils.put(mActivity,"avatar",userInfoBean.getAvatar());
                // An mflag of "0" or "2" shows the become-master entry in place of the service
                // row. Any other value shows the service row and hides that entry, and a null
                // mflag hides only the service row.
                if (userInfoBean.getMflag()!=null){
                    if (userInfoBean.getMflag().equals("0")||userInfoBean.getMflag().equals("2")){//判断是师傅还是申请中
                        rlMyReservice.setVisibility(View.GONE);
                        becomemMaster.setVisibility(View.VISIBLE);
                        // Set only by the become-master click when "isUpdate" is true. It is
                        // cleared before the page opens, and after every reply of
                        // getUserInfoData, so later refreshes don't open it again.
                        if (isGoMaster){//在自申请过程中我提交申请后，如又再次申请自动进入填写页面
                            isGoMaster=false;
                            // Passes mflag and reason, with an empty string for a null reason.
                            intent = new Intent(mActivity,BecomeMasterFourActivity.class);
                            if (userInfoBean != null){
                                if (userInfoBean.getMflag() != null){
                                    intent.putExtra("mflag", userInfoBean.getMflag());
                                    intent.putExtra("reason", userInfoBean.getReason()==null?"":userInfoBean.getReason());
                                }
                            }
                            startActivity(intent);
                        }
                    }else {
                        rlMyReservice.setVisibility(View.VISIBLE);
                        becomemMaster.setVisibility(View.GONE);
                    }
                }else {
                    rlMyReservice.setVisibility(View.GONE);
                }
                // An is_username of 0 opens the settings page on every pass through here, and the
                // name text is then left unchanged.
                if (userInfoBean.getIs_username() == 0){//is_username为0进入设置信息页面
                    intent = new Intent(mActivity,SettingMessageActivity.class);
                    startActivity(intent);
                }else {
                    // The name falls back from realname to name to username: with realname "",
                    // name "" and username "u1", the text is "u1".
                    if (isEmpty(userInfoBean.getRealname())){
                        tvname.setText(isEmpty(userInfoBean.getName())?userInfoBean.getUsername():userInfoBean.getName());
                    }else {//存在realname显示realname用户名
                        tvname.setText(userInfoBean.getRealname());
                    }
                }
                // Checked after the other branches, so one pass can start more than one page, for
                // example the settings page and then the blacklist page.
                if (userInfoBean.getFlag()!=null&&userInfoBean.getFlag().equals("2")){//flag为2，拉黑状态
                    intent = new Intent(mActivity,BlacklistActivity.class);
                    startActivity(intent);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_me_header://头像点击
                if (!isLogin()){
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(mActivity, EditDataActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_me_name://立即登录点击
                if (!isLogin()){
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_me_myservice://我的服务点击
                if (isLogin()){
                    intent = new Intent(mActivity, MyServiceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_me_money://账户余额点击
                if (!isLogin()){
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    // The phone check needs a cached row. With userInfoBean null, the balance page
                    // opens directly.
                    if (userInfoBean!=null && isEmpty(userInfoBean.getPhone())) {
                        // This local intent shadows the field in this branch only.
                        Intent intent = new Intent(mActivity, ChangePhoneActivity.class);
                        intent.putExtra("addPhone","添加手机");
                        startActivity(intent);
                    } else {
                        intent = new Intent(mActivity, AccountBalanceActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_me_collect://我的收藏点击
                if (!isLogin()){
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(mActivity, MyCollectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_me_become_master://我申请成为师傅点击
                if (!isLogin()){
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    if (userInfoBean!=null && isEmpty(userInfoBean.getPhone())){
                        Intent intent = new Intent(mActivity,ChangePhoneActivity.class);
                        intent.putExtra("addPhone","添加手机");
                        startActivity(intent);
                    }else {
                        // With isUpdate set, no page opens here. The flag is raised and a fresh
                        // profile is fetched. getUserInfo, run through the message the reply
                        // fires, opens BecomeMasterFourActivity only if isGoMaster is still set
                        // and the saved mflag is "0" or "2". Without isUpdate, the first step page
                        // opens.
                        if ((boolean) SPUtils.get(mActivity,"isUpdate",false)){
                            isGoMaster=true;
                            getUserInfoData();
                        }else {
                            intent = new Intent(mActivity, BecomeMasterOneActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rl_me_become_setting://设置点击
                if (!isLogin()){
                    intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(mActivity, SettingActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the logged-out look on each return, including the default avatar. A logged-in
        // user is not re-rendered here.
        if (!isLogin()) {
            tvname.setText("立即登录");
            rlMyReservice.setVisibility(View.GONE);
            becomemMaster.setVisibility(View.VISIBLE);
            header.setImageResource(R.drawable.youxianghongse);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MsgCenter.removeListener(userInfoListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the tab only logs.
        if (hidden){
            LogUtil.getInstance().e("hidden");
        }
    }

    /**下拉刷新数据*/
    @Override
    public void onRefresh() {
        getUserInfoData();
        // The swipe spinner stops at once, and gifView shows progress while the request runs.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 刷新个人信息
     */
    public void getUserInfoData(){
        db = x.getDb(((MyApplication) getActivity().getApplicationContext()).getDaoConfig());
        Map<String, Object> map = new HashMap<>();
        // A uid of -1 means none is stored, so no request is sent and the loader is not shown.
        int uid = (Integer) SPUtils.get(getActivity(), "uid", -1);
        if (uid != -1) {
            map.put("uid",uid);
            gifView.setVisibility(View.VISIBLE);
            XUtil.Post(ApiType.GETUSERINFO, map, new MyCallBack<String>() {//个人信息
                @Override
                public void onSuccess(String result) {
                    LogUtil.getInstance().e(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int ret = (int) object.get("ret");
                        if (ret == 0) {
                            String msg = (String) object.get("msg");
                            // A ret of 0 shows the server's msg as a toast and leaves the saved
                            // row untouched.
                            showToast(msg);
                        } else {
                            Gson gson = new Gson();
                            bean = gson.fromJson(result, GetUserInfoBean.class);
                            SPUtils.put(getActivity(),"avatar",bean.getMsg().getAvatar());
                            try {//已经存在表则更新
                                // Writes the row that getUserInfo later reads by uid. If this
                                // throws, the message is not fired and the page is not
                                // re-rendered.
                                db.saveOrUpdate(bean.getMsg());
                                // Clears the shared IS_GET_USER_INFO flag once the new profile is
                                // saved.
                                ConstantUtil.IS_GET_USER_INFO = false;
                                MsgCenter.fireNull("android.action.getUserInfo");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // Runs after a success, a ret 0 and a JSON parse error alike, so the
                        // loader never stays visible after a response, and a become-master tap
                        // opens the form from this reply or not at all.
                        gifView.setVisibility(View.GONE);
                        isGoMaster = false;
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    gifView.setVisibility(View.GONE);
                    // The same cleanup as the finally block, for a failed request.
                    isGoMaster = false;
                }
            });
        }
    }

}
