/*
 * Binds account-balance detail entries to list rows. Each row shows the entry's time, a label
 * chosen from its type code and the price with a sign and color that also depend on the type. Rows
 * are recycled through convertView, and their child views are looked up with ViewHolder.get on
 * each bind. The list is held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.AccountDetailsBean;
import com.gardavik.app.yinjian.utils.ViewHolder;

import java.util.List;

public class AccountBalanceAdapter extends BaseAdapter {

    private Context context;
    private List<AccountDetailsBean.MsgBean> list;
    private Animation animation;

    public AccountBalanceAdapter(Context context, List<AccountDetailsBean.MsgBean> list) {
        this.context = context;
        this.list = list;
        // The loaded animation is kept in a field and is not started by any of the shown methods.
        animation = AnimationUtils.loadAnimation(context, R.anim.like);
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

        // Inflates only when there is no recycled row. A reused row keeps whatever the previous
        // bind put in it until it is overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_balance, null);
        }
        TextView tvType = ViewHolder.get(convertView, R.id.tv_account_balance_type);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_account_balance_time);
        TextView tvMoney = ViewHolder.get(convertView, R.id.tv_account_balance_money);
        tvTime.setText(list.get(position).getCre_time());
        // Types "1", "3" and "5" get a plus sign and types "2" and "4" a minus. Only "4" is drawn
        // in the blue color; every other type is red. For example, type "4" with price "50" shows
        // the withdraw label and a blue "-50". If the type matches no branch, only the time is
        // updated, so a recycled row keeps the previous entry's label, color and amount.
        if (list.get(position).getType().equals("1")) {
            tvType.setText("买家支付");
            tvMoney.setTextColor(context.getResources().getColor(R.color.color_fd6d6d_red));
            tvMoney.setText("+" + list.get(position).getPrice());
        } else if (list.get(position).getType().equals("2")) {
            tvType.setText("订单支出");
            tvMoney.setTextColor(context.getResources().getColor(R.color.color_fd6d6d_red));
            tvMoney.setText("-" + list.get(position).getPrice());
        } else if (list.get(position).getType().equals("3")) {
            tvType.setText("订单退款");
            tvMoney.setTextColor(context.getResources().getColor(R.color.color_fd6d6d_red));
            tvMoney.setText("+" + list.get(position).getPrice());
        } else if (list.get(position).getType().equals("4")) {
            tvType.setText("提现");
            tvMoney.setTextColor(context.getResources().getColor(R.color.color_5cc8cc_blue_text));
            tvMoney.setText("-" + list.get(position).getPrice());
        } else if (list.get(position).getType().equals("5")) {
            tvType.setText("提现失败返款");
            tvMoney.setTextColor(context.getResources().getColor(R.color.color_fd6d6d_red));
            tvMoney.setText("+" + list.get(position).getPrice());
        }

        return convertView;
    }

}
