/*
 * Binds a TestIdentityActivity to its layout. The title TextView, two EditText inputs and a
 * GifView go into activity fields. The ll_back and btn_test_id_commit views get debounced
 * listeners that call target.onClick. Neither clickable view is stored on the activity, so this
 * class keeps them privately for unbind, which clears everything and may run only once.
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

public class TestIdentityActivity_ViewBinding<T extends TestIdentityActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  private View btnTestIdCommitView;

  @UiThread
  public TestIdentityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // Both inputs must be EditText views under source. A missing id or another view class throws
    // IllegalStateException naming the field.
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_test_identity_realName, "field 'etRealName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_test_identity_id, "field 'etId'", EditText.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_id_commit, "method 'onClick'");
    btnTestIdCommitView = view;
    // The debounce flag is shared by ButterKnife's listeners, so taps on back and on commit that
    // both arrive before the posted re-enable produce a single onClick.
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
    target.etRealName = null;
    target.etId = null;
    target.gifView = null;

    // Detaching goes through the private fields because target has no fields for these two views.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnTestIdCommitView.setOnClickListener(null);
    btnTestIdCommitView = null;

    this.target = null;
  }
}
