/*
 * Binds MoreCommentActivity. The title TextView, the XListView at lv_more_comment and a GifView
 * are stored in the activity's fields, and ll_back forwards debounced clicks to onClick(View).
 * unbind reverses this: it nulls the three fields, removes the back listener through llBackView
 * and clears target, so a repeat call throws IllegalStateException.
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

public class MoreCommentActivity_ViewBinding<T extends MoreCommentActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public MoreCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // listView is bound as an XListView, so a plain ListView at this id fails the cast at bind
    // time.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_more_comment, "field 'listView'", XListView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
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
    // Reading target into a local lets a single null check guard all the clearing that follows.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.listView = null;
    target.gifView = null;

    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
