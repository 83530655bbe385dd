package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetServiceBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.CasePicUtil;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新增服务 / 修改服务（title、add、serviceId），提交后刷新服务管理列表
 */
@ContentView(R.layout.activity_become_master_three)
public class AddServceActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_three_type)
    private TextView tvType;
    @ViewInject(R.id.et_three_title)
    private EditText etTitle;
    @ViewInject(R.id.et_three_price)
    private EditText etPrice;
    @ViewInject(R.id.et_three_price_type)
    private EditText etPriceType;
    @ViewInject(R.id.rb_three_offline)
    private RadioButton rbOffline;
    @ViewInject(R.id.et_three_address)
    private EditText etAddress;
    @ViewInject(R.id.et_three_introduce)
    private EditText etIntroduce;
    @ViewInject(R.id.ll_three_casepic)
    private LinearLayout llCasepic;
    @ViewInject(R.id.btn_three_next)
    private Button btnCommit;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * 服务介绍模板的请求码，模板页在 "message" 里返回文字
     */
    public static final int SERVICETEMPLET = 4;

    private boolean add;
    private String serviceId;
    private CasePicUtil casePic;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText(getIntent().getStringExtra("title"));
        btnCommit.setText("提交审核");
        add = getIntent().getBooleanExtra("add", true);
        serviceId = getIntent().getStringExtra("serviceId");
        casePic = new CasePicUtil(this, llCasepic);
        //服务类型在本页重新选择，修改时不选则不改
        ConstantUtil.saveCate("", "", "", "", "");
        if (!add) {
            getServiceData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //选择服务类型页不返回结果，选中的类型在 ConstantUtil 里
        tvType.setText(cateText());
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
                        etTitle.setText(msg.getTitle());
                        etPrice.setText(msg.getPrice());
                        etPriceType.setText(msg.getPricetype());
                        if ("1".equals(msg.getServicemode())) {
                            rbOffline.setChecked(true);
                        }
                        etAddress.setText(msg.getModeaddr());
                        etIntroduce.setText(msg.getIntroduce());
                        casePic.setCasepic(msg.getCasepic());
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

    @Event({R.id.ll_back, R.id.rl_three_type, R.id.tv_three_templet, R.id.btn_three_next, R.id.iv_three_casepic_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_three_type:
                intent = new Intent(this, SelectServiceTypeActicity.class);
                startActivity(intent);
                break;
            case R.id.iv_three_casepic_add:
                casePic.pick();
                break;
            case R.id.tv_three_templet:
                intent = new Intent(this, ServiceIntroductionTempletActivity.class);
                startActivityForResult(intent, SERVICETEMPLET);
                break;
            case R.id.btn_three_next:
                if (add && isEmpty(ConstantUtil.bigcateID) && isEmpty(ConstantUtil.othercate)) {
                    showToast("请选择服务类型！");
                } else if (isEmpty(etTitle.getText().toString())) {
                    showToast("服务标题不能为空！");
                } else if (isEmpty(etPrice.getText().toString())) {
                    showToast("服务价格不能为空！");
                } else if (isEmpty(etPriceType.getText().toString())) {
                    showToast("价格单位不能为空！");
                } else if (rbOffline.isChecked() && isEmpty(etAddress.getText().toString())) {
                    showToast("服务地点不能为空！");
                } else if (isEmpty(etIntroduce.getText().toString())) {
                    showToast("服务介绍不能为空！");
                } else {
                    commit();
                }
                break;
        }
    }

    private void commit() {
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

    /**
     * 选中的服务类型：大类-小类，或大类-自定义，或自定义（大杂烩）
     */
    private String cateText() {
        if (isEmpty(ConstantUtil.bigcate) && isEmpty(ConstantUtil.othercate)) {
            return add ? "请选择" : "不修改";
        } else if (isEmpty(ConstantUtil.bigcate)) {
            return ConstantUtil.othercate;
        } else if (isEmpty(ConstantUtil.othercate)) {
            return ConstantUtil.bigcate + "-" + ConstantUtil.smallcate;
        }
        return ConstantUtil.bigcate + "-" + ConstantUtil.othercate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (casePic.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == SERVICETEMPLET && resultCode == RESULT_OK) {
            etIntroduce.setText(data.getExtras().getString("message"));
        }
    }
}
