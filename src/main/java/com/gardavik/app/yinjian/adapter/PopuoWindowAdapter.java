/*
 * Backs a list of ServicesBean rows, each showing a title, a price line and a check mark. The
 * adapter keeps the caller's list reference, so the check moves only when a bean's check flag
 * changes and the rows are redrawn.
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
import com.gardavik.app.yinjian.bean.GetServiceByuidBean;
import com.gardavik.app.yinjian.utils.ViewHolder;

import java.util.List;

/**
 * 下单时选择服务的弹窗列表：标题、价格，选中的行显示对勾（check 为 true，未选中为 null）。
 */
public class PopuoWindowAdapter extends BaseAdapter {
    private Context context;
    private List<GetServiceByuidBean.MsgBean.ServicesBean> list;

    public PopuoWindowAdapter(Context context, List<GetServiceByuidBean.MsgBean.ServicesBean> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popuo_window, parent, false);
        }
        GetServiceByuidBean.MsgBean.ServicesBean bean = list.get(position);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_item_popuo_window_title);
        tvTitle.setText(bean.getTitle());
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_item_popuo_window_price);
        // For example, price "50" and pricetype "h" give "¥ 50元/h". Both values are concatenated
        // as returned, so a null value appears as the text null.
        tvPrice.setText("¥ " + bean.getPrice() + "元/" + bean.getPricetype());
        ImageView ivCheck = ViewHolder.get(convertView, R.id.iv_item_popuo_window_check);
        // Boolean.TRUE.equals returns false for both null and false, so an unset check counts as
        // unchecked without a separate null test. INVISIBLE keeps the icon's space, so rows stay
        // aligned.
        ivCheck.setVisibility(Boolean.TRUE.equals(bean.getCheck()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
