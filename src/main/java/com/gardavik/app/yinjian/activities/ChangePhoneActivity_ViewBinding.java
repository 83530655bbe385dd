/*
 * Binds a ChangePhoneActivity target, using the same layout ids as the phone form that binds
 * BindingPhoneActivity. It covers the back area, etPhone, etNum, the clickable tvNum, a next
 * button and a loading view. Clicks on ll_back, tvNum and btn_change_phone go to the target's
 * onClick. The three clicked views are kept privately so unbind can detach them before clearing
 * the fields and the target.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.GifView;

public class ChangePhoneActivity_ViewBinding<T extends ChangePhoneActivity> implements Unbinder {
  protected T target;

  private View view2131492976;

  private View view2131493027;

  private View view2131493028;

  @UiThread
  public ChangePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // One lookup both stores ll_back on the target and attaches its click listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_change_phone_phone, "field 'etPhone'", EditText.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_change_phone_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change_phone_num, "field 'tvNum' and method 'onClick'");
    target.tvNum = Utils.castView(view, R.id.tv_change_phone_num, "field 'tvNum'", TextView.class);
    view2131493027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // gifView is bound before the button. If the button lookup fails, gifView and the first two
    // listeners are already set.
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // The button is bound for clicks only, so no btnNext field is assigned on this target.
    view = Utils.findRequiredView(source, R.id.btn_change_phone, "method 'onClick'");
    view2131493028 = view;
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
    // target is null only after a completed unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.ll_back = null;
    target.etPhone = null;
    target.etNum = null;
    target.tvNum = null;
    target.gifView = null;

    // Listeners are detached first, so the views no longer hold the target through them once the
    // references are dropped.
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
    view2131493027.setOnClickListener(null);
    view2131493027 = null;
    view2131493028.setOnClickListener(null);
    view2131493028 = null;

    this.target = null;
  }
}
