/*
 * Binds DemoActivity to its layout. The constructor fills the title and content TextViews from
 * source and sends clicks on ll_back to the activity's onClick(View) through a debouncing
 * listener. unbind nulls those fields, removes the listener and clears target, and it throws if
 * called again.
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

public class DemoActivity_ViewBinding<T extends DemoActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public DemoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // The field tvContent is read from the id tv_demo_context; the field name and the id name
    // differ.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_demo_context, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.tvContent = null;

    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
