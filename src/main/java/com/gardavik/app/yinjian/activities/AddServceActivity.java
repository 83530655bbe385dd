package com.gardavik.app.yinjian.activities;

import android.view.View;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetServiceBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 新增服务 / 修改服务（title、add、serviceId），提交后刷新服务管理列表
 */
@ContentView(R.layout.activity_become_master_three)
public class AddServceActivity extends BecomeMasterThreeActivity {
    @ViewInject(R.id.gifView)
    private GifView gifView;

    private boolean add;
    private String serviceId;

    @Override
    protected void initView() {
        tv_back_title.setText(getIntent().getStringExtra("title"));
        btnNext.setText("提交审核");
        add = getIntent().getBooleanExtra("add", true);
        serviceId = getIntent().getStringExtra("serviceId");
        //修改时不选服务类型则不改
        if (!add) {
            getServiceData();
        }
    }

    /**
     * 修改时取出原服务
     */
    private void getServiceData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("id", serviceId);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GET_SERVICE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        GetServiceBean.MsgBean msg = new Gson().fromJson(result, GetServiceBean.class).getMsg();
                        fillForm(msg.getTitle(), msg.getPrice(), msg.getPricetype(), msg.getServicemode(),
                                msg.getModeaddr(), msg.getIntroduce(), msg.getCasepic());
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

    @Override
    protected boolean typeRequired() {
        return add;
    }

    /**
     * 提交到服务器：新增，或按 serviceId 修改
     */
    @Override
    protected void next() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", add ? "add" : "update");
        if (!add) {
            map.put("id", serviceId);
        }
        map.put("uid", SPUtils.get(this, "uid", -1));
        //修改时没有重新选择服务类型则不发送，服务器保留原类型
        if (add || !isEmpty(ConstantUtil.bigcateID) || !isEmpty(ConstantUtil.othercate)) {
            map.put("bigcate", ConstantUtil.bigcateID);
            map.put("smallcate", ConstantUtil.smallcateID);
            map.put("othercate", ConstantUtil.othercate);
        }
        map.put("title", etTitle.getText().toString());
        map.put("introduce", etIntroduce.getText().toString());
        map.put("price", etPrice.getText().toString());
        map.put("pricetype", etPriceType.getText().toString());
        map.put("servicemode", rbOffline.isChecked() ? "1" : "0");
        map.put("modeaddr", rbOffline.isChecked() ? etAddress.getText().toString() : "");
        map.put("casepic", casePic.getCasepic());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.DO_SERVICE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        MsgCenter.fireNull("android.action.ServiceManagerRefresh");
                        finish();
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

    @Override
    protected String cateText() {
        if (!add && isEmpty(ConstantUtil.bigcate) && isEmpty(ConstantUtil.othercate)) {
            return "不修改";
        }
        return super.cateText();
    }
}
