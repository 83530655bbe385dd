/*
 * Binds the self-introduction template screen. It assigns five views found under a root view to
 * the activity's fields, and it routes clicks on the register bar and the back bar to the
 * activity's onClick. unbind nulls those fields, removes both listeners and clears target, so
 * calling it twice throws.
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

public class SelfIntroductionTempletActivity_ViewBinding<T extends SelfIntroductionTempletActivity> implements Unbinder {
  protected T target;

  /**
   * The same view as target.ll_back_register, kept separately because unbind nulls that field
   * before detaching the listener.
   */
  private View backRegisterView;

  private View backView;

  @UiThread
  public SelfIntroductionTempletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing or
    // the type does not match.
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.tv_back_register = Utils.findRequiredViewAsType(source, R.id.tv_back_register, "field 'tv_back_register'", TextView.class);
    // tv_back_tihuan is declared on the activity as an ImageView, so the view found under this id
    // must be one or the cast fails.
    target.tv_back_tihuan = Utils.findRequiredViewAsType(source, R.id.tv_back_tihuan, "field 'tv_back_tihuan'", ImageView.class);
    // Found untyped, then cast, so one instance serves both as the field and as the listener
    // holder.
    view = Utils.findRequiredView(source, R.id.ll_back_register, "field 'll_back_register' and method 'onClick'");
    target.ll_back_register = Utils.castView(view, R.id.ll_back_register, "field 'll_back_register'", LinearLayout.class);
    backRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.et_self_introduce_templet, "field 'textView'", TextView.class);
    // ll_back gets a listener but no field. backView is its only reference.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.tv_back_register = null;
    target.tv_back_tihuan = null;
    target.ll_back_register = null;
    target.textView = null;

    // Listeners are removed so the captured target no longer stays reachable through these views.
    backRegisterView.setOnClickListener(null);
    backRegisterView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
