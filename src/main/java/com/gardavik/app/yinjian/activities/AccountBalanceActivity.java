package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.AccountBalanceAdapter;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.AccountDetailsBean;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import butterknife.ButterKnife;

/**
 * 账户余额：余额、冻结金额、提现手续费和收支明细（分页），提现入口
 */
public class AccountBalanceActivity extends BaseActivity implements XListView.IXListViewListener {

    TextView tv_back_title;
    XListView listView;
    TextView tvMoney;
    GifView gifView;
    Button btn;
    TextView tvFrozen;
    TextView tvPoundage;

    private List<AccountDetailsBean.MsgBean> list;
    private AccountBalanceAdapter adapter;
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_back_title.setText("账户余额");
        list = new ArrayList<>();
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        gifView.setVisibility(View.VISIBLE);
        getData();
        //刷新个人信息：提现时按实名认证状态（smflag）决定是否先身份验证
        getUserInfoData();
        //提现完成后提现确认页会打开新的余额页，关闭本页
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                finish();
            }
        }, "android.action.message.withdraw.cash.finish");
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("page", page);
        XUtil.Post(ApiType.ACCOUNT_DETAILS, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                        listView.setPullLoadEnable(false);
                    } else {
                        tvMoney.setText(object.getString("account"));
                        tvFrozen.setText(object.getString("frozen"));
                        tvPoundage.setText(object.getString("poundage") + "%");
                        AccountDetailsBean bean = new Gson().fromJson(result, AccountDetailsBean.class);
                        //不足10条为最后一页
                        listView.setPullLoadEnable(bean.getMsg().size() >= 10);
                        if (page == 1) {
                            list = bean.getMsg();
                            adapter = new AccountBalanceAdapter(AccountBalanceActivity.this, list);
                            listView.setAdapter(adapter);
                        } else {
                            list.addAll(bean.getMsg());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    gifView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
                if (page > 1) {//加载失败，下次仍加载这一页
                    page -= 1;
                }
            }
        });
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_account_balance_withdraw:
                //已实名认证直接提现，否则先身份验证
                GetUserInfoBean.MsgBean userInfoBean = null;
                DbManager db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
                try {
                    userInfoBean = db.selector(GetUserInfoBean.MsgBean.class).where("uid", "=", SPUtils.get(this, "uid", -1)).findFirst();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Intent intent;
                if (userInfoBean != null && "1".equals(userInfoBean.getSmflag())) {
                    intent = new Intent(this, WithdrawCashActivity.class);
                    intent.putExtra("realname", userInfoBean.getRealname());
                } else {
                    intent = new Intent(this, TestIdentityActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page += 1;
        getData();
    }
}
