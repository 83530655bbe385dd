/*
 * Binds a ServiceManagerActivity to its layout. It sets the title text, the ll_back_add container,
 * an XListView and a GifView on the activity, and sends taps on ll_back_add and ll_back to
 * target.onClick through debounced listeners. Each lookup is required, so a missing id or wrong
 * view class throws IllegalStateException during construction. unbind undoes all of this once and
 * throws if it is called again.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.XListView;

public class ServiceManagerActivity_ViewBinding<T extends ServiceManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach this listener. ll_back has no activity field, so llBackView below is
   * its only handle.
   */
  private View llBackAddView;

  private View llBackView;

  @UiThread
  public ServiceManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_add, "field 'll_back_add' and method 'onClick'");
    target.ll_back_add = Utils.castView(view, R.id.ll_back_add, "field 'll_back_add'", LinearLayout.class);
    llBackAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list is bound as the app's XListView type, so the id must resolve to that class or the
    // cast check throws.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_service_manager, "field 'listView'", XListView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.ll_back_add = null;
    target.listView = null;
    target.gifView = null;

    // Listeners are removed before target is nulled. They captured the activity and would
    // otherwise keep it reachable from the views.
    llBackAddView.setOnClickListener(null);
    llBackAddView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
