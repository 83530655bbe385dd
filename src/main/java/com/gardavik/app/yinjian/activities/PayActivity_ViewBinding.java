/*
 * Connects the payment layout to PayActivity: required views are looked up in source and written
 * into the activity's fields. Five views (rl_pay_yue, ll_back, rl_pay_zhifubao, rl_pay_weixin and
 * btn_pay) forward clicks to the activity's one onClick(View), which must tell them apart by view
 * id. Those five views are also kept here so unbind can remove their listeners before releasing
 * the activity.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.GifView;

/**
 * Accepts PayActivity or any subclass, touching only its fields and onClick.
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  /**
   * Click-source views kept for unbind; of the five, only rl_pay_yue also lands in an activity
   * field.
   */
  private View view2131492976;

  private View view2131493135;

  private View view2131493122;

  private View view2131493125;

  private View view2131493128;

  @UiThread
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws an IllegalStateException naming the quoted field, so
    // the layout and the field declarations must agree.
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.ivzhifubao = Utils.findRequiredViewAsType(source, R.id.iv_pay_zhifubao_select, "field 'ivzhifubao'", ImageView.class);
    target.ivweixin = Utils.findRequiredViewAsType(source, R.id.iv_pay_weixin_select, "field 'ivweixin'", ImageView.class);
    target.ivyue = Utils.findRequiredViewAsType(source, R.id.iv_pay_yue_select, "field 'ivyue'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPrice'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_pay_total, "field 'tvTotal'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    target.tvYue = Utils.findRequiredViewAsType(source, R.id.tv_account_balance_yue_money, "field 'tvYue'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_account_balance_yue_explain, "field 'tvExplain'", TextView.class);
    // rl_pay_yue is stored both as an activity field and as a listener source, while rl_pay, bound
    // just after, gets a field but no listener.
    View view = Utils.findRequiredView(source, R.id.rl_pay_yue, "field 'rl_pay_yue' and method 'onClick'");
    target.rl_pay_yue = Utils.castView(view, R.id.rl_pay_yue, "field 'rl_pay_yue'", RelativeLayout.class);
    view2131493128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_pay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rl_pay'", RelativeLayout.class);
    // The back, zhifubao and weixin rows and btn_pay have no activity field; the activity sees
    // them only as the View argument of onClick.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pay_zhifubao, "method 'onClick'");
    view2131493122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pay_weixin, "method 'onClick'");
    view2131493125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    view2131493135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_back_title = null;
    target.ivzhifubao = null;
    target.ivweixin = null;
    target.ivyue = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvTotal = null;
    target.gifView = null;
    target.tvYue = null;
    target.tvExplain = null;
    target.rl_pay_yue = null;
    target.rl_pay = null;

    // Listeners are detached before the references go, so no retained view keeps a listener that
    // captures the activity.
    view2131493128.setOnClickListener(null);
    view2131493128 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
    view2131493122.setOnClickListener(null);
    view2131493122 = null;
    view2131493125.setOnClickListener(null);
    view2131493125 = null;
    view2131493135.setOnClickListener(null);
    view2131493135 = null;

    this.target = null;
  }
}
