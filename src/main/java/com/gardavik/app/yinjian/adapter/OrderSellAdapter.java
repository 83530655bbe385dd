/*
 * Turns the same GetOrderlistBean.MsgBean order list into rows, using the same layout, view ids
 * and field binding as OrderBuyAdapter. The status texts here are worded for the party giving the
 * service, such as waiting for the buyer to pay or confirm. getCount and getItem read the
 * constructor's list directly. getView fills avatar, name, province, title, price with its unit,
 * order time and position, then sets a status chosen by the flag.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetOrderlistBean;
import com.gardavik.app.yinjian.utils.ViewHolder;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderSellAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's own list reference; after changing that list, call notifyDataSetChanged
     * so the rows refresh.
     */
    private List<GetOrderlistBean.MsgBean> list;
    public OrderSellAdapter(Context context, List<GetOrderlistBean.MsgBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and the lines below rewrite each field, except the
        // status when the flag is unknown.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_sell, null);
        }
        CircleImageView header = ViewHolder.get(convertView, R.id.civ_item_order_sell_header);
        ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), header);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_item_order_sell_name);
        tvName.setText(list.get(position).getName());
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_item_order_sell_location);
        tvAddress.setText(list.get(position).getProvince());
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_item_order_sell_title);
        tvTitle.setText(list.get(position).getTitle());
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_item_order_sell_price);
        // Price and unit are joined with "/", so price 50 and unit "h" show as "服务价格：50/h".
        tvPrice.setText("服务价格：" + list.get(position).getPrice() + "/" + list.get(position).getPricetype());
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_item_order_sell_time);
        // The order time is shown exactly as getCre_time() returns it; nothing here formats it.
        tvTime.setText("下单时间：" + (list.get(position).getCre_time()));
        TextView tvType = ViewHolder.get(convertView, R.id.tv_item_order_sell_type);
        TextView order_job = ViewHolder.get(convertView, R.id.tv_order_job);
        order_job.setVisibility(View.VISIBLE);
        order_job.setText(list.get(position).getPosition());
        // Flags 1 to 13 each pick one text; 8 and 9 mean the service is done and the buyer still
        // has to confirm or review. Any other flag keeps the recycled row's old status.
        Integer integer = new Integer(list.get(position).getFlag());
        switch (integer) {
            case 1:
                tvType.setText("删除");
                break;
            case 2:
                tvType.setText("待接单");
                break;
            case 3:
                tvType.setText("已接单，待买家付款");
                break;
            case 4:
                tvType.setText("已拒单");
                break;
            case 5:
                tvType.setText("买家已取消");
                break;
            case 6:
                tvType.setText("超时自动关闭");
                break;
            case 7:
                tvType.setText("已付款，待服务");
                break;
            case 8:
                tvType.setText("服务完成，待买家确认");
                break;
            case 9:
                tvType.setText("服务完成，待买家评价");
                break;
            case 10:
                tvType.setText("服务完成，已评价");
                break;
            case 11:
                tvType.setText("买家申请退款中");
                break;
            case 12:
                tvType.setText("买家已退款");
                break;
            case 13:
                tvType.setText("卖家拒绝退款客服介入");
                break;
        }
        return convertView;
    }
}
