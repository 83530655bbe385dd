/*
 * Feeds a grid or list of ChildBean subcategories, one name per cell, and inflates
 * item_service_type_detail only when no recycled view is offered. getItem returns the bean itself,
 * and the item id is just the position.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetCategoryBean;
import com.gardavik.app.yinjian.utils.ViewHolder;

import java.util.List;

/**
 * 二级分类网格，每格一个子分类名称，点击即选定（见 ServiceTypeDetailActivity）。
 */
public class ServiceTypeDetailAdapter extends BaseAdapter {
    private Context context;
    private List<GetCategoryBean.MsgBean.ChildBean> list;

    public ServiceTypeDetailAdapter(Context context, List<GetCategoryBean.MsgBean.ChildBean> list) {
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
        // Ids are positions, so they do not stay attached to an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_type_detail, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_item_service_type_detail);
        // Only the name is shown; the full ChildBean stays reachable through getItem(position).
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
