/*
 * Binds the user's collected providers in MyCollectActivity. Each row shows an avatar, name,
 * position and province, then one inflated sub-row per service with its title and price. Tapping
 * the header opens that person's page. Tapping a service opens its detail page when it is not
 * deleted; otherwise it asks to delete it, calls the activity's getCollectData, removes the
 * service from the shared list and redraws. The constructor casts the context to
 * MyCollectActivity, so the adapter can only be created with that activity.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.MyCollectActivity;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.activities.ServiceDetailActivity;
import com.gardavik.app.yinjian.bean.GetCollectBean;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.ViewHolder;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {

    private Context context;
    private List<GetCollectBean.MsgBean> list;
    private View viewBottom;
    /**
     * Overwritten by each click; it holds only the most recently built intent.
     */
    private Intent intent;
    private MyCollectActivity activity;

    public MyCollectAdapter(Context context, List<GetCollectBean.MsgBean> list) {
        this.context = context;
        this.list = list;
        // Any other Context type throws ClassCastException here.
        activity = (MyCollectActivity) context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collect, null);
        }
        CircleImageView civ = ViewHolder.get(convertView, R.id.civ_my_collect);
        ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), civ);

        TextView tvName = ViewHolder.get(convertView, R.id.tv_my_collect_name);
        tvName.setText(list.get(position).getName());

        TextView tvJob = ViewHolder.get(convertView, R.id.tv_my_collect_job);
        tvJob.setText(list.get(position).getPosition());

        TextView tvLocation = ViewHolder.get(convertView, R.id.tv_my_collect_location);
        tvLocation.setText(list.get(position).getProvince());

        LinearLayout llGo = ViewHolder.get(convertView, R.id.ll_my_collect_go);
        llGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //进入个人中心
                // Passes the provider uid as "puid" and the provider name as "name".
                intent = new Intent(context, PersonalActivity.class);
                intent.putExtra("puid", list.get(position).getUid());
                intent.putExtra("name", list.get(position).getName());
                context.startActivity(intent);
            }
        });

        //底部线性布局
        LinearLayout ll = ViewHolder.get(convertView, R.id.ll_my_collect);
        // The recycled row still holds the previous entry's service sub-rows; clearing first keeps
        // them from piling up, so each bind shows exactly the current entry's services.
        ll.removeAllViews();
        for (int i = 0; i < list.get(position).getServices().size(); i++) {
            // A fresh sub-row is inflated for every service on every bind; sub-rows are not
            // recycled.
            viewBottom = LayoutInflater.from(context).inflate(R.layout.item_my_collect_bottom, null);
            TextView tvTitle = (TextView) viewBottom.findViewById(R.id.tv_my_collect_title);
            TextView tvPrice = (TextView) viewBottom.findViewById(R.id.tv_my_collect_price);
            tvTitle.setText(list.get(position).getServices().get(i).getTitle());
            tvPrice.setText("¥ " + list.get(position).getServices().get(i).getPrice() + "元/" + list.get(position).getServices().get(i).getPricetype());
            // The service id is parsed to an int and stored as the view id, and the click handler
            // reads it back with v.getId(). For example, "37" becomes id 37 and is sent as "37". A
            // service id that is not numeric throws NumberFormatException.
            viewBottom.setId(new Integer(list.get(position).getServices().get(i).getService_id()));
            // A final copy of the loop index for the listener, which uses it to find this service
            // in the list.
            final int finalI = i;
            viewBottom.setOnClickListener(new View.OnClickListener() { //点击每一个
                @Override
                public void onClick(View v) {
                    // The isdel value is read at click time. "0" opens the detail page, and any
                    // other value leads to the delete dialog.
                    if (list.get(position).getServices().get(finalI).getIsdel().equals("0")) {
                        intent = new Intent(context, ServiceDetailActivity.class);
                        intent.putExtra("serviceId", "" + v.getId());
                        // 收藏里不知道对方是否可约：由确认订单页向服务器确认
                        intent.putExtra("isOrderflag", false);
                        context.startActivity(intent);
                    } else { // 1为删除
                        DialogUtil.getInstance().deleteOrder(context, "确认删除此服务？", new DialogUtil.SureInterfance() {
                            @Override
                            public void sureTodo() {
                                LogUtil.getInstance().e("getService_id====" + list.get(position).getServices().get(finalI).getService_id());
                                LogUtil.getInstance().e("uid====" + list.get(position).getServices().get(finalI).getService_id());
                                // Runs only after the dialog is confirmed. Removing by finalI is
                                // consistent with the screen because notifyDataSetChanged rebinds
                                // the row and rebuilds every sub-row with fresh indices.
                                activity.getCollectData(list.get(position).getUid(), list.get(position).getServices().get(finalI).getService_id());
                                list.get(position).getServices().remove(finalI);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            ll.addView(viewBottom);
        }

        return convertView;
    }

}
