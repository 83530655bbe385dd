/*
 * Binds a ServiceIntroductionTempletActivity to its layout. The constructor fills five view fields
 * from source and attaches debounced click listeners to ll_back_register and ll_back, both
 * forwarding to target.onClick. unbind may run once; it nulls those fields, detaches both
 * listeners and drops target.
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

public class ServiceIntroductionTempletActivity_ViewBinding<T extends ServiceIntroductionTempletActivity> implements Unbinder {
  protected T target;

  private View llBackRegisterView;

  private View llBackView;

  @UiThread
  public ServiceIntroductionTempletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.tv_back_register = Utils.findRequiredViewAsType(source, R.id.tv_back_register, "field 'tv_back_register'", TextView.class);
    // Bound as an ImageView despite the tv prefix in its name. castView throws
    // IllegalStateException if the view with this id is not an ImageView.
    target.tv_back_tihuan = Utils.findRequiredViewAsType(source, R.id.tv_back_tihuan, "field 'tv_back_tihuan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_register, "field 'll_back_register' and method 'onClick'");
    target.ll_back_register = Utils.castView(view, R.id.ll_back_register, "field 'll_back_register'", LinearLayout.class);
    llBackRegisterView = view;
    // Both listeners call the same onClick with the tapped view, so the activity branches on which
    // view was passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view with id et_self_introduce_templet is bound only as a TextView, so the activity sees
    // just the TextView API through this field.
    target.textView = Utils.findRequiredViewAsType(source, R.id.et_self_introduce_templet, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because this.target is only nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.tv_back_register = null;
    target.tv_back_tihuan = null;
    target.ll_back_register = null;
    target.textView = null;

    // Detaching matters because the listeners hold the constructor's target and would otherwise
    // keep calling it.
    llBackRegisterView.setOnClickListener(null);
    llBackRegisterView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
