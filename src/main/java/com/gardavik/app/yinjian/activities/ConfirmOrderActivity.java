/*
 * Shows one service, lets the user choose a quantity and write an introduction, then books the
 * service with two requests in a row. The display data comes either from a "serviceDetail" extra
 * or from a "service" extra plus separate header, name, job and puid strings. Either way initView
 * fills serviceId and puid, which the later requests read. The order button needs a logged-in user
 * and a 20 to 300 character introduction. getCheckIsAppointData then posts puid to
 * CHECK_ISAPPOINT, and only a non-zero ret chains into getData, which books the service and closes
 * the screen on success.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetServiceBean;
import com.gardavik.app.yinjian.bean.GetServiceByuidBean;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单
 *
 */
@ContentView(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    @ViewInject(R.id.civ_confirm_order_header)
    private CircleImageView civHeader;          //头像
    @ViewInject(R.id.tv_confirm_order_title)
    private TextView tvTitle;                   //服务标题
    @ViewInject(R.id.tv_confirm_order_name)
    private TextView tvName;                    //姓名
    @ViewInject(R.id.tv_confirm_order_job)
    private TextView tvJob;                     //工作职位
    @ViewInject(R.id.tv_confirm_order_price)
    private TextView tvPrice;                   //服务价格
    @ViewInject(R.id.tv_confirm_order_num)
    private TextView tvOrderNum;                //订单数量
    @ViewInject(R.id.et_confirm_order_content)
    private TextView etContent;                 //订单介绍

    private GetUserInfoBean.MsgBean userInfoBean;

    /**
     * Quantity sent as "num". It starts at 1, the minus button never takes it below 1, and the
     * plus button has no upper limit.
     */
    private int num = 1;
    /**
     * Service id sent as "id" by getData. initView sets it from whichever extra was supplied.
     */
    private String serviceId;
    private String header;
    /**
     * Uid sent to CHECK_ISAPPOINT. It comes from the bean on the serviceDetail path, or from the
     * "puid" string extra otherwise.
     */
    private String puid;
    /**
     * Introduction read from etContent when the order button is pressed; it is checked there and
     * getData reuses the same value.
     */
    private String introduce;
    private DbManager db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("确认订单");
        // Shows the starting quantity of 1 before any button is pressed.
        tvOrderNum.setText(num + "");
        // A non-null "serviceDetail" extra takes priority. Otherwise the "service" extra is cast
        // and used directly, so a caller must pass one of the two.
        if (getIntent().getSerializableExtra("serviceDetail") != null) {
            GetServiceBean.MsgBean getServiceBean = (GetServiceBean.MsgBean) getIntent().getSerializableExtra("serviceDetail");
            ImageLoader.getInstance().displayImage(getServiceBean.getAvatar(),civHeader);
            tvTitle.setText(getServiceBean.getTitle());
            tvName.setText(getServiceBean.getName());
            tvJob.setText(getServiceBean.getPosition());
            // Builds the price label from price and unit; for example, price 100 with pricetype
            // "次" shows "¥ 100元/次".
            tvPrice.setText("¥ " + getServiceBean.getPrice() + "元/" + getServiceBean.getPricetype());
            // Concatenation with "" turns the id into a String, so both paths store serviceId the
            // same way.
            serviceId = getServiceBean.getId() + "";
            puid = getServiceBean.getUid();

        } else {
            // On this path the service bean supplies only title, price and id. Avatar, name, job
            // and puid arrive as separate string extras.
            GetServiceByuidBean.MsgBean.ServicesBean servicesBean = (GetServiceByuidBean.MsgBean.ServicesBean) getIntent().getSerializableExtra("service");
            header = getIntent().getStringExtra("header");
            String name = getIntent().getStringExtra("name");
            String job = getIntent().getStringExtra("job");
            puid = getIntent().getStringExtra("puid");

            ImageLoader.getInstance().displayImage(header,civHeader);
            tvTitle.setText(servicesBean.getTitle());
            tvName.setText(name);
            tvJob.setText(job);
            tvPrice.setText("¥ " + servicesBean.getPrice() + "元/" + servicesBean.getPricetype());

            serviceId = servicesBean.getId();
        }
    }

    @Event({R.id.ll_back, R.id.iv_confirm_order_sub, R.id.iv_confirm_order_add, R.id.btn_confirm_order_order})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_confirm_order_sub:
                // At 1 a press only shows a toast; num and the label stay unchanged.
                if (num <= 1) {
                    showToast("数量不可以减少了");
                    return;
                }
                num--;
                tvOrderNum.setText(num + "");
                break;
            case R.id.iv_confirm_order_add:
                num++;
                tvOrderNum.setText(num + "");
                break;
            case R.id.btn_confirm_order_order:
                // Checks run in a fixed order: login first, then empty text, then length. A user
                // who is not logged in is sent to LoginActivity while this screen stays open, so
                // they can press the button again after logging in.
                introduce = etContent.getText().toString();
                if(!isLogin()){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (isEmpty(introduce)) {
                    showToast("介绍不可以为空");
                    return;
                } else if(introduce.length() < 20 || introduce.length() > 300){
                    showToast("介绍为20-300字！");
                    return;
                }
                // Only starts the check; the booking request itself runs from the check's success
                // callback.
                getCheckIsAppointData();
                break;
        }
    }

    /**
     * The spinner shown here stays visible when ret is non-zero, because getData takes over and
     * hides it once the booking reply arrives. A ret of 0 shows the server's msg and hides the
     * spinner at once.
     */
    private void getCheckIsAppointData(){
        Map<String, Object> map = new HashMap<>();
        map.put("puid", puid);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHECK_ISAPPOINT, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // ret is read as a JSON integer; 0 means the booking is refused.
                    int ret = (int) object.get("ret");

                    if (ret == 0) {     //失败
                        showToast((String) object.get("msg"));
                        gifView.setVisibility(View.GONE);
                    } else {                //成功
                        getData();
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

    /**
     * Posts the booking with id, num and introduce. uid is added only when logged in, and the
     * order button already requires login; the value falls back to -1 if no uid is stored.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        if(isLogin()){
            map.put("uid", SPUtils.get(this, "uid", -1));
        }
        map.put("id", serviceId);
        map.put("num", num);
        map.put("introduce", introduce);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.APPOINTSERVICE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");

                    if (ret == 0) {     //失败
                        showToast((String) object.get("msg"));
                    } else {                //成功
                        String s = object.get("msg") + "";
                        // Sets the shared static flag before the screen closes; this screen only
                        // ever sets it to true.
                        ConstantUtil.IS_BUY_ORDER_CHANGE = true;
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the spinner is hidden on both ret branches and when the
                    // reply fails to parse.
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
