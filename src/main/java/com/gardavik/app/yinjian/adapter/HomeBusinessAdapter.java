/*
 * Reuses HomeChoiceAdapter's row binding for category service lists, and hides the like view on
 * each row after the superclass binds it.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetJingXuanBean;
import com.gardavik.app.yinjian.bean.GetServiceBycateBean;
import com.gardavik.app.yinjian.utils.ViewHolder;

import java.util.List;

/**
 * 分类服务列表（电商解惑、营销推广、网店设计），行与精选列表相同：封面图、标题、发布者、价格和地区。
 * 分类接口不带 uid，没有收藏状态，所以不显示收藏的心。
 */
public class HomeBusinessAdapter extends HomeChoiceAdapter {

    @SuppressWarnings("unchecked")
    public HomeBusinessAdapter(Context context, List<GetServiceBycateBean.MsgBean> list) {
        // The double cast through List<?> is unchecked: the same list object reaches the
        // superclass with no conversion and no runtime check of its elements.
        super(context, (List<GetJingXuanBean.MsgBean>) (List<?>) list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // Hidden on every bind, recycled rows included, whatever state the superclass left it in.
        ViewHolder.get(convertView, R.id.iv_item_home_choice_like).setVisibility(View.GONE);
        return convertView;
    }
}
