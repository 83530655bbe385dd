/*
 * Binds the preview screen: it finds fourteen views inside a root view and assigns them to the
 * activity's fields, then routes clicks on the order button and the back bar to the activity's
 * OnClick. unbind nulls those fields, removes both listeners and clears target, so a second call
 * throws.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;

public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes. unbind's null check relies on it.
   */
  protected T target;

  /**
   * The order button and back bar have no field on the activity. These references exist so unbind
   * can detach their listeners.
   */
  private View orderView;

  private View backView;

  @UiThread
  public PreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Any missing id or type mismatch throws IllegalStateException at this lookup, and later
    // fields stay unassigned.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_personal_back, "field 'llBack'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_personal_back, "field 'ivBack'", ImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_personal_like, "field 'ivLike'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_personal_share, "field 'ivShare'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.iv_preview_header, "field 'header'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_preview_name, "field 'tvName'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_preview_job, "field 'tvJob'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_preview_address, "field 'tvCity'", TextView.class);
    target.tvAboutMe = Utils.findRequiredViewAsType(source, R.id.tv_preview_about_me, "field 'tvAboutMe'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_need_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_preview_need_content, "field 'tvContent'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_preview_need_price, "field 'tvPrice'", TextView.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.iv_preview_bac, "field 'backgroundView'", ImageView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // The handler is named OnClick, capitalised, on this activity. Both listeners below call it
    // with the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_preview_order, "method 'OnClick'");
    orderView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise dereference the already-nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.ivBack = null;
    target.ivLike = null;
    target.ivShare = null;
    target.header = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvCity = null;
    target.tvAboutMe = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.backgroundView = null;
    target.gifView = null;

    // Removing the listeners breaks their captured reference to target, so the views no longer
    // keep the activity alive.
    orderView.setOnClickListener(null);
    orderView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
