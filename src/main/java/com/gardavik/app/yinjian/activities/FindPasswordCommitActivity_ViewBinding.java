/*
 * Binds FindPasswordCommitActivity. It fills seven view fields from source and hooks four views to
 * the activity's shared onClick(View). Two of those views, tv_register_send_num and
 * iv_register_commit_see, are both a field and a click source, so each is found once and then
 * cast. unbind clears the fields, removes the four listeners and drops target; a second call
 * throws.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.GifView;

public class FindPasswordCommitActivity_ViewBinding<T extends FindPasswordCommitActivity> implements Unbinder {
  protected T target;

  /**
   * tvRegisterSendNumView is the same object as target.tvNum, and ivRegisterCommitSeeView is the
   * same object as target.ivSee. They are kept separately because unbind nulls the activity's
   * fields before it detaches the listeners.
   */
  private View tvRegisterSendNumView;
  private View ivRegisterCommitSeeView;
  private View llBackView;
  private View btnRegisterCommitView;

  @UiThread
  public FindPasswordCommitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_register_commit_num, "field 'etNum'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_register_commit_password, "field 'etPassword'", EditText.class);
    // findRequiredView followed by castView does in two steps what findRequiredViewAsType does in
    // one, so a single lookup serves both the field and the listener. The description names both
    // uses, so a missing-id error shows what depends on the id.
    view = Utils.findRequiredView(source, R.id.tv_register_send_num, "field 'tvNum' and method 'onClick'");
    target.tvNum = Utils.castView(view, R.id.tv_register_send_num, "field 'tvNum'", TextView.class);
    tvRegisterSendNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register_commit_see, "field 'ivSee' and method 'onClick'");
    // castView throws IllegalStateException, naming ivSee, if the view at this id is not an
    // ImageView.
    target.ivSee = Utils.castView(view, R.id.iv_register_commit_see, "field 'ivSee'", ImageView.class);
    ivRegisterCommitSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are plain fields. Their place between the click views only changes which missing
    // id gets reported first.
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_register_explain, "field 'tvExplain'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_commit, "method 'onClick'");
    btnRegisterCommitView = view;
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
    target.etNum = null;
    target.etPassword = null;
    target.tvNum = null;
    target.ivSee = null;
    target.tvExplain = null;
    target.gifView = null;

    // The listeners are removed through the private copies because target.tvNum and target.ivSee
    // were nulled just above.
    tvRegisterSendNumView.setOnClickListener(null);
    tvRegisterSendNumView = null;
    ivRegisterCommitSeeView.setOnClickListener(null);
    ivRegisterCommitSeeView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnRegisterCommitView.setOnClickListener(null);
    btnRegisterCommitView = null;

    this.target = null;
  }
}
