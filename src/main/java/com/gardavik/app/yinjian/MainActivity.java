package com.gardavik.app.yinjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.activities.BaseActivity;
import com.gardavik.app.yinjian.activities.MessageActivity;
import com.gardavik.app.yinjian.fragment.HomeFragment;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.fragment.OrderFragment;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.MsgID;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 主页：底部 首页 / 订单 / 我的 三个页面，首次选中时加入容器，之后用 hide/show 切换
 */
public class MainActivity extends BaseActivity {

    ImageView iv_header_title;
    ImageView iv_header_message;
    LinearLayout ll_header_message;
    TextView tv_header_title;
    RelativeLayout rl_mainactivity_header;
    ImageView ivHome;
    ImageView ivOrder;
    ImageView ivMe;
    TextView tvHome;
    TextView tvOrder;
    TextView tvMe;

    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private MeFragment meFragment;
    private Fragment currentFragment;

    /**
     * 收到环信消息时发出 "android.action.message.show"（from 为发送者），首页据此刷新未读并保存发送者的头像和昵称
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                Intent intent = new Intent(MsgID.MESSAGE_SHOW);
                intent.putExtra("from", message.getFrom());
                sendBroadcast(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        homeFragment = new HomeFragment();
        orderFragment = new OrderFragment();
        meFragment = new MeFragment();
        setHomeFragmnet();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
        // 登录、改头像后需要刷新个人信息（"我的"页面随之刷新）
        if (ConstantUtil.IS_GET_USER_INFO) {
            getUserInfoData();
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_header_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.rl_footer_home:
                setHomeFragmnet();
                break;
            case R.id.rl_footer_order:
                showFragment(orderFragment);
                rl_mainactivity_header.setVisibility(View.VISIBLE);
                iv_header_title.setVisibility(View.GONE);
                tv_header_title.setVisibility(View.VISIBLE);
                tv_header_title.setText("订单");
                selectFooter(1);
                break;
            case R.id.rl_footer_me:
                showFragment(meFragment);
                rl_mainactivity_header.setVisibility(View.GONE);
                selectFooter(2);
                break;
        }
    }

    /**
     * 选中首页
     */
    public void setHomeFragmnet() {
        showFragment(homeFragment);
        rl_mainactivity_header.setVisibility(View.VISIBLE);
        iv_header_title.setVisibility(View.VISIBLE);
        tv_header_title.setVisibility(View.GONE);
        selectFooter(0);
    }

    /**
     * 环信未读消息数，有未读时消息图标带红点
     */
    public void updateUnreadLabel() {
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        iv_header_message.setImageResource(count > 0 ? R.drawable.footer_message_unread : R.drawable.footer_message);
    }

    private void showFragment(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        transaction.commit();
        currentFragment = fragment;
    }

    private void selectFooter(int index) {
        ImageView[] ivs = {ivHome, ivOrder, ivMe};
        TextView[] tvs = {tvHome, tvOrder, tvMe};
        for (int i = 0; i < ivs.length; i++) {
            ivs[i].setSelected(i == index);
            tvs[i].setTextColor(getResources().getColor(i == index ? R.color.color_fd6d6d_red : R.color.color_808080_gray_text));
        }
    }
}
