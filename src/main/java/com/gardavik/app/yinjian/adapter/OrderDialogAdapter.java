/*
 * Backs a list of OrderDialogBean reasons. Each row shows the bean's reason text, and shows the
 * check image only when the bean's isCheck is true. To change the selection, change the beans'
 * check flags before the rows are redrawn.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.OrderDialogBean;
import com.gardavik.app.yinjian.utils.ViewHolder;

import java.util.List;

/**
 * 订单原因弹框（取消、拒单、退款）的原因列表，选中的原因显示对勾。
 */
public class OrderDialogAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDialogBean> list;

    public OrderDialogAdapter(Context context, List<OrderDialogBean> list) {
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
        // Inflates a new row only when there is no recycled one to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_dialog, parent, false);
        }
        TextView tvReason = ViewHolder.get(convertView, R.id.tv_item_order_dialog_reason);
        tvReason.setText(list.get(position).getReason());
        ImageView ivCheck = ViewHolder.get(convertView, R.id.iv_item_order_dialog_check);
        // Visibility is set in both directions on every bind, so a recycled row never keeps a
        // stale check.
        ivCheck.setVisibility(list.get(position).isCheck() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
