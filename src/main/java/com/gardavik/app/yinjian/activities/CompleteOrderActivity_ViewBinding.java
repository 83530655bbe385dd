/*
 * Binds a CompleteOrderActivity target. A round header image, the title and seven detail texts, a
 * commit button and a loading view are found in a source view and stored on the target. Clicks on
 * the commit button and the back area go to the target's onClick. unbind nulls those fields,
 * removes both listeners and then drops the target, so it must not be called twice.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;

public class CompleteOrderActivity_ViewBinding<T extends CompleteOrderActivity> implements Unbinder {
  protected T target;

  private View view2131493038;

  private View view2131492976;

  /**
   * Lookups run top to bottom, and each throws on a missing id or a wrong class. A failure partway
   * leaves the earlier fields set and no listener attached.
   */
  @UiThread
  public CompleteOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // header is typed as CircleImageView, and the lookup fails if the view under this id has
    // another class.
    target.header = Utils.findRequiredViewAsType(source, R.id.civ_complete_order_header, "field 'header'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_name, "field 'tvName'", TextView.class);
    // The tvAddress field reads the location id. The field name and the id differ, so search by
    // the id when changing the layout.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_location, "field 'tvAddress'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_service, "field 'tvService'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_buy_num, "field 'tvBuyNum'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_job, "field 'tvJob'", TextView.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_all_money, "field 'tvAllMoney'", TextView.class);
    // The commit button is both a target field and a click source, from a single lookup.
    view = Utils.findRequiredView(source, R.id.btn_complete_order_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_complete_order_commit, "field 'btnCommit'", Button.class);
    view2131493038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // The back area is bound for clicks only, so view2131492976 is the only reference unbind has
    // to detach it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131492976 = view;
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
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields by the target sees null rather than a stale view.
    target.tv_back_title = null;
    target.header = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvService = null;
    target.tvPrice = null;
    target.tvBuyNum = null;
    target.tvJob = null;
    target.tvAllMoney = null;
    target.btnCommit = null;
    target.gifView = null;

    // Each listener is cleared before its reference is dropped, so the views stop keeping the
    // target reachable.
    view2131493038.setOnClickListener(null);
    view2131493038 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;

    // Clearing target last makes the check at the top reject a second call.
    this.target = null;
  }
}
