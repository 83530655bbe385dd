/*
 * Binds GuideActivity. It sets the ViewPager field pager and the TextView guide_tv from source,
 * and it sends clicks on guide_tv to the activity's onClick(View) through a debouncing listener.
 * unbind clears both fields, detaches that listener through guideTvView and nulls target; calling
 * it twice throws IllegalStateException.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View guideTvView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'pager'", ViewPager.class);
    // guide_tv is both a field and a click target, so it is found once, cast to TextView, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.guide_tv, "field 'guide_tv' and method 'onClick'");
    target.guide_tv = Utils.castView(view, R.id.guide_tv, "field 'guide_tv'", TextView.class);
    guideTvView = view;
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

    target.pager = null;
    target.guide_tv = null;

    guideTvView.setOnClickListener(null);
    guideTvView = null;

    this.target = null;
  }
}
