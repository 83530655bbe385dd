/*
 * Shows the user's saved favorites in a paged pull-to-refresh list and lets an entry be removed.
 * getData posts the stored uid and the page counter. onRefresh resets the counter to 1 and
 * onLoadMore advances it, while isFirst tells the reply handler whether an empty reply means the
 * whole list is empty or only that no more pages exist. Page 1 replaces the list and builds a new
 * adapter, and later pages are appended to it. getCollectData sends a cancel request and, when the
 * server accepts it, reruns the refresh so the list reflects the removal.
 */
package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.MyCollectAdapter;
import com.gardavik.app.yinjian.bean.GetCollectBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_collect)
public class MyCollectActivity extends BaseActivity implements XListView.IXListViewListener{

	@ViewInject(R.id.lv_my_collect) private XListView listView;
	@ViewInject(R.id.tv_my_collect_empty) private TextView tv_empty;
	@ViewInject(R.id.tv_back_title) private TextView tv_back_title;
	@ViewInject(R.id.gifView) private GifView gifView;
	/**
	 * Replaced by the server's list when page 1 arrives, and that same list is handed to the new
	 * adapter; later pages are appended to it in place.
	 */
	private List<GetCollectBean.MsgBean> list;
	private MyCollectAdapter adapter;
	/**
	 * Starts at 1; onRefresh resets it and onLoadMore increments it before each request.
	 */
	private int page = 1;
	/**
	 * True for the first page (initial load or refresh), false for load-more requests; it is read
	 * only when the server reports ret 0.
	 */
	private boolean isFirst = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_back_title.setText("我的收藏");
		list = new ArrayList<GetCollectBean.MsgBean>();
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		gifView.setVisibility(View.VISIBLE);
		getData();
	}

	private void getData() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("uid", SPUtils.get(this, "uid", -1));
		map.put("page", page);
		XUtil.Post(ApiType.GET_COLLECTION, map, new MyCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				LogUtil.getInstance().e(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// ret 0 is handled as "no entries"; any other value means the body is parsed
					// into GetCollectBean.
					int ret  = (Integer) jsonObject.get("ret");
					if(ret == 0){
						listView.setPullLoadEnable(false);
						// On the first page an empty reply means there are no favorites at all, so
						// the empty message is shown and stale rows are cleared; on a later page
						// it only means the end was reached.
						if(isFirst){
							tv_empty.setVisibility(View.VISIBLE);
							list.clear();//取消最后一个收藏后不再显示旧的
							if(adapter != null) adapter.notifyDataSetChanged();
						}else{
							tv_empty.setVisibility(View.GONE);
						}
					}else{
						Gson gson = new Gson();
						GetCollectBean bean = gson.fromJson(result, GetCollectBean.class);
						tv_empty.setVisibility(View.GONE);
						// A short page ends paging: a reply of 7 items disables load-more, while
						// 10 or more keep it enabled.
						if(bean.getMsg().size()<10){
							listView.setPullLoadEnable(false);
						}else{
							listView.setPullLoadEnable(true);
						}
						if(page == 1){
							list = bean.getMsg();
							adapter = new MyCollectAdapter(MyCollectActivity.this, list);
							listView.setAdapter(adapter);
						}else{//加载更多接在后面
							list.addAll(bean.getMsg());
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Hides the loading animation whether parsing succeeded or threw.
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

	@Event(R.id.ll_back)
	private void onClick( View view){
		switch (view.getId()) {
		case R.id.ll_back://返回
			finish();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		isFirst = true;
		getData();
		// Stops the refresh and load-more indicators as soon as the request is posted, not when
		// the reply arrives.
		onLoad();
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		page++;
		isFirst = false;
		getData();
		onLoad();
	}
	
	/**
	 * Cancels one favorite identified by puid and id; a non-zero ret reloads from page 1, while
	 * ret 0 shows the server's msg as a toast.
	 */
	public void getCollectData(String puid,String id){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("uid", SPUtils.get(this, "uid", -1));
		map.put("puid", puid);
		map.put("id", id);
		map.put("type", "cancel");
		XUtil.Post(ApiType.DO_COLLECTION, map, new MyCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				gifView.setVisibility(View.GONE);
				LogUtil.getInstance().e(result);
				try {
					JSONObject object = new JSONObject(result);
					int ret = (Integer) object.get("ret");
					if(ret == 0){
						showToast((String)object.get("msg"));
					}else{
						onRefresh();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}
}
