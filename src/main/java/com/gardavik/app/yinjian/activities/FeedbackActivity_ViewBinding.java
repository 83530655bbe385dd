/*
 * Wires FeedbackActivity to its feedback form. The title, two EditTexts and a GifView are looked
 * up from source, and both ll_back and the commit button send clicks to the activity's one
 * onClick(View). Each clickable view is held in a private field so that unbind can detach its
 * listener. unbind then nulls the activity's view fields and target, after which a repeat call
 * throws IllegalStateException.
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

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View llBackView;
  private View btnFeedbackCommitView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // Both inputs are requested as EditText, so a layout that replaces either one with a plain
    // TextView fails this cast at bind time.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_feedback_email, "field 'etEmail'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etContent'", EditText.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback_commit, "method 'onClick'");
    btnFeedbackCommitView = view;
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
    target.etEmail = null;
    target.etContent = null;
    target.gifView = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    btnFeedbackCommitView.setOnClickListener(null);
    btnFeedbackCommitView = null;

    this.target = null;
  }
}
