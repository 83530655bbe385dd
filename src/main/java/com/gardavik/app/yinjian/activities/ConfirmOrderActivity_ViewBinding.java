/*
 * Connects the confirm-order layout to ConfirmOrderActivity through Butter Knife. The constructor
 * looks up nine views in source and stores them in the activity's fields. It then hooks four
 * clickable views (ll_back and the sub, add and order views) to the activity's single
 * onClick(View), which must tell them apart by the view it is passed. unbind clears the activity's
 * fields, detaches the four listeners and drops target, so it can succeed only once per binding.
 * Both run on the UI thread.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are kept only so that unbind can remove their listeners, because the activity
   * has no field for them.
   */
  private View llBackView;
  private View ivConfirmOrderSubView;
  private View ivConfirmOrderAddView;
  private View btnConfirmOrderOrderView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field, when the id is missing or the
    // view is not of the requested class. A layout without one of these ids therefore fails at
    // bind time rather than later with a null.
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_num, "field 'tvOrderNum'", TextView.class);
    target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_confirm_order_header, "field 'civHeader'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_name, "field 'tvName'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_job, "field 'tvJob'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_price, "field 'tvPrice'", TextView.class);
    // etContent is requested as a TextView, not an EditText. An EditText at this id still binds,
    // because EditText extends TextView.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_confirm_order_content, "field 'etContent'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    // DebouncingOnClickListener forwards to doClick but ignores a click that arrives before its
    // posted re-enable has run. A fast double tap on the order button therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm_order_sub, "method 'onClick'");
    ivConfirmOrderSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm_order_add, "method 'onClick'");
    ivConfirmOrderAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_order_order, "method 'onClick'");
    btnConfirmOrderOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, which is how reuse after clearing is
    // reported.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.tvOrderNum = null;
    target.civHeader = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvPrice = null;
    target.etContent = null;
    target.gifView = null;

    // Nulling each listener releases the anonymous listener that captured target, so the views
    // stop keeping the activity reachable.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivConfirmOrderSubView.setOnClickListener(null);
    ivConfirmOrderSubView = null;
    ivConfirmOrderAddView.setOnClickListener(null);
    ivConfirmOrderAddView = null;
    btnConfirmOrderOrderView.setOnClickListener(null);
    btnConfirmOrderOrderView = null;

    this.target = null;
  }
}
