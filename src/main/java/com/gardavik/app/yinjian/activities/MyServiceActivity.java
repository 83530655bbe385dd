/*
 * Service settings screen: it shows the locally cached accept-orders state, sends taps to the
 * real-name, introduction and service-management screens, and reports checkbox changes to the
 * server. initView reads the cached user record for the stored uid from the xUtils database
 * configured on the application object. getCheckBoxData posts open or close based on the
 * checkbox's current state and, on success, calls getUserInfoData.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的服务页面
 *
 */
@ContentView(R.layout.activity_my_service)
public class MyServiceActivity extends BaseActivity{

	@ViewInject(R.id.tv_back_title) private TextView tv_back_title;
	@ViewInject(R.id.gifView) private GifView gifView;
	@ViewInject(R.id.cb_my_service) private CheckBox checkBox;
	/**
	 * Reused by each navigation branch of onClick for the screen it starts.
	 */
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_back_title.setText("我的服务");
		//开关显示本地保存的接单状态（orderflag 为"1"时不接受预约）
		try {
			GetUserInfoBean.MsgBean userInfoBean = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig())
					.selector(GetUserInfoBean.MsgBean.class).where("uid", "=", SPUtils.get(this, "uid", -1) + "").findFirst();
			// A missing record counts as accepting orders, so the box is checked unless orderflag
			// is exactly "1".
			checkBox.setChecked(userInfoBean == null || !"1".equals(userInfoBean.getOrderflag()));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	//设置按钮的点击事件
	@Event({R.id.ll_back,R.id.ll_my_service_name,R.id.ll_my_service_introduction,R.id.ll_my_service_manager,R.id.cb_my_service})
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.ll_back://返回按钮
			finish();
			break;
		case R.id.cb_my_service://是否接受订单
			// A CheckBox flips its state before its click listener runs, so getCheckBoxData sees
			// the new value.
			getCheckBoxData();
			break;
		case R.id.ll_my_service_introduction://个人介绍页面
			intent = new Intent(MyServiceActivity.this,PersonalIntroductionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_my_service_manager://服务管理页面
			intent = new Intent(MyServiceActivity.this,ServiceManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_my_service_name://实名认证页面
			intent = new Intent(MyServiceActivity.this,NameAuthActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 调取接受接口改变订单接受状态
	 */
	private void getCheckBoxData() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("uid", SPUtils.get(this, "uid", -1));
		// Checked sends type open and unchecked sends close; for example, unticking the box posts
		// close.
		if(checkBox.isChecked()){
			map.put("type", "open");
		}else{
			map.put("type", "close");
		}
		gifView.setVisibility(View.VISIBLE);
		XUtil.Post(ApiType.ORDER_FLAG, map, new MyCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int ret = (Integer) jsonObject.get("ret");
					// ret 0 only shows the server's message; any other ret also shows it and then
					// reloads user info.
					if(ret == 0){
						showToast((String) jsonObject.get("msg"));
					}else{
						showToast((String) jsonObject.get("msg"));
						getUserInfoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					// Hides the loading animation for every reply, whether or not it parsed.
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
