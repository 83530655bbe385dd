/*
 * Wires a SettingMessageActivity to its layout. The constructor assigns five view fields and
 * attaches debounced listeners to the header image and the finish button, both calling
 * target.onClick. unbind is valid once; it clears those fields, removes both listeners and forgets
 * target.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;

public class SettingMessageActivity_ViewBinding<T extends SettingMessageActivity> implements Unbinder {
  protected T target;

  private View headerView;

  private View btnSettingMessageFinishView;

  @UiThread
  public SettingMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // ll_back is only stored as a LinearLayout field. This class attaches no listener to it, so no
    // tap on it reaches onClick through this binding.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    // The header is both a field and a click source, so the one found view is cast to
    // CircleImageView for the field and also kept in headerView for unbind.
    view = Utils.findRequiredView(source, R.id.civ_setting_message_header, "field 'header' and method 'onClick'");
    target.header = Utils.castView(view, R.id.civ_setting_message_header, "field 'header'", CircleImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_setting_message_username, "field 'etUserName'", EditText.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // The finish button has no activity field, so btnSettingMessageFinishView is the only
    // reference used to detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_setting_message_finish, "method 'onClick'");
    btnSettingMessageFinishView = view;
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
    // Throws if the bindings were already cleared, since target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.llBack = null;
    target.header = null;
    target.etUserName = null;
    target.gifView = null;

    // Both listeners captured target, so removing them stops later taps from reaching the
    // activity.
    headerView.setOnClickListener(null);
    headerView = null;
    btnSettingMessageFinishView.setOnClickListener(null);
    btnSettingMessageFinishView = null;

    this.target = null;
  }
}
