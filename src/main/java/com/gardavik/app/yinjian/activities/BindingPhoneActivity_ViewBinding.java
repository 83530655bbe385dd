/*
 * Binds a phone form. The title, back area, etPhone and etNum inputs, the tvNum text, the next
 * button and a loading view are found in a source view and stored on a BindingPhoneActivity
 * target. Clicks on the back area, tvNum and the next button all go to the target's single
 * onClick. The three clicked views are also kept in private fields, so unbind can detach their
 * listeners before it nulls the target's fields and its own target reference.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.GifView;

public class BindingPhoneActivity_ViewBinding<T extends BindingPhoneActivity> implements Unbinder {
  protected T target;

  private View view2131492976;

  private View view2131493027;

  private View view2131493028;

  /**
   * Each lookup throws if its id is missing from source or holds a view of another class; the
   * quoted string names the field in that error.
   */
  @UiThread
  public BindingPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // ll_back is kept as a target field as well as being a click source.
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
    // tvNum is a TextView that also takes clicks, so the same view both shows text and triggers
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_change_phone_num, "field 'tvNum' and method 'onClick'");
    target.tvNum = Utils.castView(view, R.id.tv_change_phone_num, "field 'tvNum'", TextView.class);
    view2131493027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_phone, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_change_phone, "field 'btnNext'", Button.class);
    view2131493028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // gifView is looked up last. If it is missing, the three listeners above are already attached
    // when the constructor throws.
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.ll_back = null;
    target.etPhone = null;
    target.etNum = null;
    target.tvNum = null;
    target.btnNext = null;
    target.gifView = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding the
    // target through the anonymous listeners.
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
    view2131493027.setOnClickListener(null);
    view2131493027 = null;
    view2131493028.setOnClickListener(null);
    view2131493028 = null;

    this.target = null;
  }
}
