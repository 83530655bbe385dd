/*
 * Pays for one order passed in from the previous screen, using the account balance, Alipay or
 * WeChat. initView shows the order taken from the intent, starts the balance request and registers
 * MsgCenter listeners for the two external payment success messages. Tapping an option sets type
 * and moves the selection mark. The pay button then opens the password screen for balance, hands
 * the order data to AlipayClass, or fetches a signed request and sends it to WeChat. Success paths
 * end by setting RESULT_OK with isPay true and finishing; external payments first report the
 * method to the server through getPayData.
 */
package com.gardavik.app.yinjian.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.alipay.AlipayClass;
import com.gardavik.app.yinjian.bean.GetOrderInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付订单页面
 *
 */
@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity{

	@ViewInject(R.id.tv_back_title) private TextView tv_back_title;
	@ViewInject(R.id.tv_pay_title) private TextView tvTitle;//服务标题
	@ViewInject(R.id.tv_pay_price) private TextView tvPrice;//服务价格
	@ViewInject(R.id.tv_pay_total) private TextView tvTotal;//总价
	@ViewInject(R.id.iv_pay_zhifubao_select) private ImageView ivzhifubao;
	@ViewInject(R.id.iv_pay_weixin_select) private ImageView ivweixin;
	@ViewInject(R.id.iv_pay_yue_select) private ImageView ivyue;
	@ViewInject(R.id.rl_pay) private RelativeLayout rl_pay;
	@ViewInject(R.id.rl_pay_yue) private RelativeLayout rl_pay_yue;
	@ViewInject(R.id.tv_account_balance_yue_money) private TextView tvYue;//余额钱数
	@ViewInject(R.id.tv_account_balance_yue_explain) private TextView tvExplain;//说明
	@ViewInject(R.id.gifView) private GifView gifView;
	
	/**
	 * Arrives as the serializable "order" extra; its total, order_id and order_num feed the
	 * balance check and all three payment paths.
	 */
	private GetOrderInfoBean.MsgBean orderBean;//订单信息实体类
	private IWXAPI api;
	/**
	 * orderId goes to the server calls, while orderNum is what Alipay receives under the orderId
	 * key.
	 */
	private String orderId,price,orderNum;//订单id；支付价格;订单号
	
	/**
	 * -1 means nothing is chosen; 1 is balance, 2 Alipay and 3 WeChat, and the same number is sent
	 * as the payment type in getPayData.
	 */
	private int type = -1;//支付方式的选择
	/**
	 * Kept in fields so onDestroy can unregister them from MsgCenter.
	 */
	private MsgListener alipayListener, weixinListener;//支付成功消息的监听，页面销毁时注销
	/**
	 * Request code for the password screen; onActivityResult does not check it and reacts to any
	 * RESULT_OK.
	 */
	public static final int PAY_YUE_E = 11;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_back_title.setText("支付订单");
		// Without the extra, the text views stay unset and orderBean stays null.
		if(getIntent().getSerializableExtra("order")!=null){
			orderBean = (GetOrderInfoBean.MsgBean) getIntent().getSerializableExtra("order");
			tvTitle.setText(orderBean.getStitle());
			tvPrice.setText(orderBean.getPrice()+"元");
			tvTotal.setText("需支付"+orderBean.getTotal()+"元");
			price = orderBean.getTotal();//获取订单价格
			orderId = orderBean.getOrder_id();//获取订单id
			orderNum = orderBean.getOrder_num();
		}
		getData();
		//接收支付宝支付成功之后消息
		MsgCenter.addListener(alipayListener = new MsgListener(){
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				type = 2;
				getPayData();
				LogUtil.getInstance().e("================getAlipay========收到成功");
			}
		}, "android.action.AlipaySuccess");
		//接收微信支付成功之后消息
		MsgCenter.addListener(weixinListener = new MsgListener(){
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				type = 3;
				getPayData();
			}
		}, "android.action.WeixinSuccess");
	}
	
	//设置按钮的点击事件
	@Event({R.id.ll_back,R.id.rl_pay_zhifubao,R.id.rl_pay_weixin,R.id.rl_pay_yue,R.id.btn_pay})
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.ll_back://返回上一页面
			Intent intent0 = new Intent();
			intent0.putExtra("isPay", false);
			// Back still returns RESULT_OK, with isPay false telling the caller that no payment
			// happened.
			setResult(Activity.RESULT_OK, intent0);//讲数据返回上一个页面
			finish();
			break;
		case R.id.rl_pay_zhifubao://支付宝支付选择
			type = 2;
			// The selectItems index differs from type: 0 is Alipay, 1 WeChat and 2 balance.
			selectItems(0);
			break;
		case R.id.rl_pay_weixin://微信支付选择
			type = 3;
			selectItems(1);
			break;
		case R.id.rl_pay_yue://余额支付选择
			type = 1;
			selectItems(2);
			break;
		case R.id.btn_pay://确认支付，根据不同的支付方式进行相应的操作
			// Balance pays through the password screen and comes back through onActivityResult;
			// Alipay and WeChat finish through the MsgCenter messages that call getPayData.
			if(type == -1){
				showToast("请选择支付方式！");
			}else if(type == 1){//余额支付
				Intent intent = new Intent(PayActivity.this,PayInputPasswordActivity.class);
				intent.putExtra("orderId", orderId);//将获取到的订单id传递到输入支付密码界面
				intent.putExtra("type", type);
				startActivityForResult(intent, PAY_YUE_E);
			}else if(type == 2){//支付宝支付
				HashMap<String, String> hashMap = new HashMap<String,String>();
				hashMap.put("price", price);
				hashMap.put("title", orderBean.getStitle());
				hashMap.put("orderId", orderNum);
				getAliPay(hashMap);
			}else if(type == 3){//微信支付
				// The API object is created here, before getWxPay posts, because the reply
				// callback uses it to register and send the request.
				api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
				getWxPay();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取微信支付所需的签名数据并发起微信支付
	 */
	private void getWxPay() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("uid", SPUtils.get(this, "uid", -1));
		map.put("id", orderId);
		gifView.setVisibility(View.VISIBLE);
		//获取微信支付所需要的内容数据
		XUtil.Post(ApiType.GETWECHATSIGN, map, new MyCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				LogUtil.getInstance().e(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int ret = jsonObject.getInt("ret");
					if(ret == 0){
						showToast(jsonObject.getString("msg"));
					}else{
						// On success, msg is itself a JSON string holding the signed fields, which
						// are copied one by one into the PayReq.
						JSONObject json = new JSONObject(jsonObject.getString("msg"));
						LogUtil.getInstance().e("=========json="+json);
						PayReq req = new PayReq();
						req.appId			= json.getString("appid");
						req.partnerId		= json.getString("partnerid");
						req.prepayId		= json.getString("prepayid");
						req.nonceStr		= json.getString("noncestr");
						req.timeStamp		= json.getString("timestamp");
						req.packageValue	= json.getString("package");
						req.sign			= json.getString("sign");
						req.extData			= "app data"; // optional
						api.registerApp("YOUR_WECHAT_APP_ID");
						// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
						api.sendReq(req);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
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
	 * 获取用户账户余额
	 */
	private void getData() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("uid", SPUtils.get(this, "uid", -1));
		map.put("page", 1);
		gifView.setVisibility(View.VISIBLE);
		XUtil.Post(ApiType.ACCOUNT_DETAILS, map, new MyCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				LogUtil.getInstance().e(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// This reply has no ret check; account is read as a string and parsed to a
					// double for the comparison below.
					Double account = Double.valueOf(jsonObject.getString("account"));
					tvYue.setText("（剩余"+account+"元）");
					// Example: a total of 50 against a balance of 30.0 shows the explanation and
					// disables the balance row; a balance of exactly 50 keeps the row enabled,
					// because only a strictly larger total blocks it.
					if(Double.valueOf(orderBean.getTotal())>account){//账户余额若小于订单价格，则置灰，不能点击
						tvExplain.setVisibility(View.VISIBLE);
						rl_pay_yue.setEnabled(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Flags the buyer's orders as changed and fires the order-detail refresh message
			// before closing with isPay true.
			ConstantUtil.IS_BUY_ORDER_CHANGE = true;
			setResult(Activity.RESULT_OK, new Intent().putExtra("isPay", true));//讲数据返回上一个页面
			MsgCenter.fireNull("android.action.message.order.detail.refersh");
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交订单支付
	 */
	private void getPayData() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("uid", SPUtils.get(this, "uid", -1));
		map.put("id", orderId);
		// type is 2 or 3 when this is called from the success messages.
		map.put("type", type);
		gifView.setVisibility(View.VISIBLE);
		XUtil.Post(ApiType.BUYERS_PAY_ORDER, map, new MyCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				LogUtil.getInstance().e(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int ret = (Integer) jsonObject.get("ret");
					if(ret == 0){
						showToast((String) jsonObject.get("msg"));
					}else{
						// A non-zero ret means the payment was recorded: the same changed flag is
						// set and the caller receives isPay true.
						ConstantUtil.IS_BUY_ORDER_CHANGE = true;
						showToast((String) jsonObject.get("msg"));
						Intent intent = new Intent();
						intent.putExtra("isPay", true);
						setResult(Activity.RESULT_OK, intent);//讲数据返回上一个页面
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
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
	protected void onDestroy() {
		super.onDestroy();
		// Removes both listeners registered in initView.
		MsgCenter.removeListener(alipayListener, weixinListener);
	}

	/**
	 * Greys all three marks and then highlights index i, so exactly one option shows as selected.
	 */
	private void selectItems(int i) {
		ImageView[] ivs = new ImageView[]{ivzhifubao,ivweixin,ivyue};
		for(int temp=0;temp<3;temp++){
			LogUtil.getInstance().e(ivs.length);
			ivs[temp].setImageResource(R.drawable.huisequan);
		}
		ivs[i].setImageResource(R.drawable.xuanzhongzhifu);
	}
	
	/**
	 * 获取支付宝支付所需数据集合
	 */
	private void getAliPay(HashMap<String, String> hashmap) {
		// AlipayClass receives price, title and orderNum (under the orderId key) together with
		// this activity.
		new AlipayClass(hashmap,PayActivity.this);
	}
}
