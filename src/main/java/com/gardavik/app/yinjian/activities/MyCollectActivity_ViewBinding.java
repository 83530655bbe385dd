/*
 * Binds MyCollectActivity. The title TextView, the XListView at lv_my_collect, a GifView and the
 * TextView tv_empty are stored in the activity's fields, and ll_back forwards debounced clicks to
 * onClick(View). unbind nulls all four fields, detaches the back listener through llBackView and
 * clears target; a second call throws IllegalStateException.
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
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.XListView;

public class MyCollectActivity_ViewBinding<T extends MyCollectActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public MyCollectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_my_collect, "field 'listView'", XListView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // tv_empty comes from tv_my_collect_empty. Nothing here toggles it or links it to listView, so
    // showing or hiding it is left to the activity.
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_my_collect_empty, "field 'tv_empty'", TextView.class);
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
    target.listView = null;
    target.gifView = null;
    target.tv_empty = null;

    // The listener is removed before target is cleared, so that the listener's captured reference
    // to the activity is dropped.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
