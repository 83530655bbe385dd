/*
 * Binds a ChangePasswordActivity target. The title, three password inputs and a loading view
 * become target fields. The back area and the next button are looked up only to route their clicks
 * to the target's onClick. unbind clears the fields, detaches both listeners and then drops the
 * target, throwing if it runs a second time.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.GifView;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  private View view2131492976;

  private View view2131493022;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // oldPassword, newPassword and againPassword are separate inputs; nothing here compares them,
    // so the target must read them itself.
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.et_change_password_old, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.et_change_password_new, "field 'newPassword'", EditText.class);
    target.againPassword = Utils.findRequiredViewAsType(source, R.id.et_change_password_new_again, "field 'againPassword'", EditText.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // Neither clickable view becomes a target field, so these private fields hold the only
    // references that unbind uses to detach them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick, and the target can tell the back area from the
        // next button only by the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_password_next, "method 'onClick'");
    view2131493022 = view;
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
    // Throws on a second unbind, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.againPassword = null;
    target.gifView = null;

    view2131492976.setOnClickListener(null);
    view2131492976 = null;
    view2131493022.setOnClickListener(null);
    view2131493022 = null;

    this.target = null;
  }
}
