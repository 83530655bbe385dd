/*
 * Binds the service-type screen. It finds the title text, the list and the gif view under a root
 * view and stores them on the activity, and it sends clicks on the back bar to onClick. unbind
 * clears the three fields and the listener, and it throws if called again.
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
import com.gardavik.app.yinjian.view.GifView;

public class SelectServiceTypeActicity_ViewBinding<T extends SelectServiceTypeActicity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public SelectServiceTypeActicity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_select_service_type, "field 'listView'", ListView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // The back bar is only a click source. backView holds it so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, debounced so a quick double tap reaches onClick once.
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a completed unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.listView = null;
    target.gifView = null;

    // Detached because the listener captures target and would keep the activity reachable from the
    // view.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
