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
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.DbServiceBean;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.CasePicUtil;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 成为达人3：填写服务（类型、标题、价格、服务方式、介绍），存入数据库草稿后预览
 */
@ContentView(R.layout.activity_become_master_three)
public class BecomeMasterThreeActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    protected TextView tv_back_title;
    @ViewInject(R.id.tv_three_type)
    protected TextView tvType;
    @ViewInject(R.id.et_three_title)
    protected EditText etTitle;
    @ViewInject(R.id.et_three_price)
    protected EditText etPrice;
    @ViewInject(R.id.et_three_price_type)
    protected EditText etPriceType;
    @ViewInject(R.id.rb_three_offline)
    protected RadioButton rbOffline;
    @ViewInject(R.id.et_three_address)
    protected EditText etAddress;
    @ViewInject(R.id.et_three_introduce)
    protected EditText etIntroduce;
    @ViewInject(R.id.ll_three_casepic)
    protected LinearLayout llCasepic;
    @ViewInject(R.id.btn_three_next)
    protected Button btnNext;

    /**
     * 服务介绍模板的请求码，模板页在 "message" 里返回文字
     */
    public static final int SERVICETEMPLET = 4;

    private DbManager db;
    private DbServiceBean dbServiceBean;
    protected CasePicUtil casePic;
    private Intent intent;
    private MsgListener finishListener;//关闭本页面的消息监听，页面销毁时注销

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //服务类型在本页重新选择
        ConstantUtil.saveCate("", "", "", "", "");
        casePic = new CasePicUtil(this, llCasepic);
        initView();
    }

    protected void initView() {
        tv_back_title.setText("成为达人");
        btnNext.setText("下一步");
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        try {
            dbServiceBean = db.selector(DbServiceBean.class).where("uid", "=", SPUtils.get(this, "uid", -1) + "").findFirst();
            if (dbServiceBean != null) {
                fillForm(dbServiceBean.getTitle(), dbServiceBean.getPrice(), dbServiceBean.getPricetype(),
                        dbServiceBean.getServicemode(), dbServiceBean.getModeaddr(), dbServiceBean.getIntroduce(),
                        dbServiceBean.getCasepic());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        //注册消息监听，收到后关闭本页面
        MsgCenter.addListener(finishListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                finish();
                LogUtil.getInstance().e("=BecomeMasterThreeActivity===finish");
            }
        }, "android.action.finish.master");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //选择服务类型页不返回结果，选中的类型在 ConstantUtil 里
        tvType.setText(cateText());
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
                if (isFilled()) {
                    next();
                }
                break;
        }
    }

    /**
     * 表单填入已有的服务（草稿或服务器上的原服务）
     */
    protected void fillForm(String title, String price, String pricetype, String servicemode, String modeaddr,
                            String introduce, String casepic) {
        etTitle.setText(title);
        etPrice.setText(price);
        etPriceType.setText(pricetype);
        if ("1".equals(servicemode)) {
            rbOffline.setChecked(true);
        }
        etAddress.setText(modeaddr);
        etIntroduce.setText(introduce);
        casePic.setCasepic(casepic);
    }

    /**
     * 必填项：服务类型（typeRequired 时）、标题、价格、单位、线下时的地点、介绍
     */
    protected boolean isFilled() {
        if (typeRequired() && isEmpty(ConstantUtil.bigcateID) && isEmpty(ConstantUtil.othercate)) {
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
            return true;
        }
        return false;
    }

    protected boolean typeRequired() {
        return true;
    }

    /**
     * 存入数据库草稿后预览
     */
    protected void next() {
        try {
            if (dbServiceBean == null) {
                dbServiceBean = new DbServiceBean();
            }
            dbServiceBean.setUid((Integer) SPUtils.get(this, "uid", -1));
            dbServiceBean.setTitle(etTitle.getText().toString());
            dbServiceBean.setPrice(etPrice.getText().toString());
            dbServiceBean.setPricetype(etPriceType.getText().toString());
            dbServiceBean.setServicemode(rbOffline.isChecked() ? "1" : "0");
            dbServiceBean.setModeaddr(rbOffline.isChecked() ? etAddress.getText().toString() : "");
            dbServiceBean.setIntroduce(etIntroduce.getText().toString());
            dbServiceBean.setCasepic(casePic.getCasepic());
            db.saveOrUpdate(dbServiceBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("isUpdate", (Boolean) SPUtils.get(this, "isUpdate", false));
        startActivity(intent);
    }

    /**
     * 选中的服务类型：大类-小类，或大类-自定义，或自定义（大杂烩）
     */
    protected String cateText() {
        if (isEmpty(ConstantUtil.bigcate) && isEmpty(ConstantUtil.othercate)) {
            return "请选择";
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgCenter.removeListener(finishListener);
    }
}
