/*
 * Binds a BecomeMasterFourActivity target. It looks up the title, the commit button and three
 * texts in a source view, and routes clicks on the commit button and the back area to the target's
 * onClick. unbind reverses all of this in one pass and throws if it is called twice.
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

public class BecomeMasterFourActivity_ViewBinding<T extends BecomeMasterFourActivity> implements Unbinder {
  protected T target;

  private View view2131492988;

  private View view2131492976;

  /**
   * Lookups run in declaration order, and each throws on a missing id or a wrong class. A failure
   * partway therefore leaves the earlier fields assigned.
   */
  @UiThread
  public BecomeMasterFourActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // One lookup is used for both the btnCommit field and its click listener.
    view = Utils.findRequiredView(source, R.id.btn_four_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_four_commit, "field 'btnCommit'", Button.class);
    view2131492988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick. The target tells the commit button from the back
        // area only by the view passed in.
        target.onClick(p0);
      }
    });
    target.tv_test_four = Utils.findRequiredViewAsType(source, R.id.tv_test_four, "field 'tv_test_four'", TextView.class);
    target.tvReason1 = Utils.findRequiredViewAsType(source, R.id.tv_reason1_four, "field 'tvReason1'", TextView.class);
    target.tvReason2 = Utils.findRequiredViewAsType(source, R.id.tv_reason2_four, "field 'tvReason2'", TextView.class);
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
    // Throws on a second call, since the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.btnCommit = null;
    target.tv_test_four = null;
    target.tvReason1 = null;
    target.tvReason2 = null;

    // Listeners are cleared before the references are dropped, so no view keeps pointing at the
    // target.
    view2131492988.setOnClickListener(null);
    view2131492988 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;

    this.target = null;
  }
}
