/*
 * Displays real-name verification details from the locally cached user record for the stored uid:
 * the name, the ID number, the certificate picture loaded through Universal Image Loader, and the
 * review status on the button. Nothing is fetched from the network, and if no record exists the
 * views keep their layout defaults.
 */
package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.view.RoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_name_auth)
public class NameAuthActivity extends BaseActivity {

	@ViewInject(R.id.tv_back_title) private TextView tv_back_title;
	
	@ViewInject(R.id.rriv_name_auth_picture) private RoundRectImageView rrivPicture;//证件照片
	@ViewInject(R.id.tv_name_auth_name) private TextView tvName;//姓名
	@ViewInject(R.id.tv_name_auth_id) private TextView tvIdNum;//身份证号
	@ViewInject(R.id.btn_name_auth) private Button btn;//是否通过审核
	
	private DbManager db;
	private GetUserInfoBean.MsgBean userInfoBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_back_title.setText("实名认证");
		// The database is opened with the DaoConfig held by the application object, so the
		// application context must be a MyApplication.
		db = x.getDb(((MyApplication)getApplicationContext()).getDaoConfig());
		try {
			userInfoBean = db.selector(GetUserInfoBean.MsgBean.class).where("uid","=", SPUtils.get(NameAuthActivity.this, "uid", -1)+"").findFirst();
			if(userInfoBean!=null){
				tvName.setText(""+userInfoBean.getRealname());
				tvIdNum.setText(""+userInfoBean.getIdentity());
				ImageLoader.getInstance().displayImage(""+userInfoBean.getCardpic(), rrivPicture);
				// Only smflag "1" reads as approved; any other value shows the not-approved text.
				if(userInfoBean.getSmflag().equals("1")){
					btn.setText("已通过审核");
				}else{
					btn.setText("未通过审核");
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	//设置按钮的点击事件
	@Event(R.id.ll_back)
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
}
