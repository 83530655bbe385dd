/*
 * Binds MessageActivity. The title TextView and the ListView at lv_message are looked up from
 * source into the activity's fields. ll_back forwards debounced clicks to onClick(View) through a
 * listener whose view is held in llBackView. unbind nulls both fields, removes the listener and
 * clears target, and a second call throws.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public MessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // The list is requested as a ListView, so any ListView subclass at lv_message also binds; no
    // adapter or items are set here.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'listView'", ListView.class);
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

    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
