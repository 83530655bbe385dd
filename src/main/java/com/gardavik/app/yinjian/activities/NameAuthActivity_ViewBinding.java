/*
 * Binds NameAuthActivity. The constructor fills five fields from source: the title, name and id
 * TextViews, the RoundRectImageView and a Button. It gives only ll_back a debounced listener,
 * which forwards to onClick(View). unbind nulls those five fields, removes the one listener
 * through llBackView and clears target, and it throws IllegalStateException if the binding was
 * already cleared.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.RoundRectImageView;

public class NameAuthActivity_ViewBinding<T extends NameAuthActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  @UiThread
  public NameAuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_auth_name, "field 'tvName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_name_auth_id, "field 'tvIdNum'", TextView.class);
    // rrivPicture is taken as the RoundRectImageView that the layout has at this id.
    target.rrivPicture = Utils.findRequiredViewAsType(source, R.id.rriv_name_auth_picture, "field 'rrivPicture'", RoundRectImageView.class);
    // btn is bound as a field only and gets no listener here, unlike ll_back. Its clicks reach the
    // activity only if the activity sets a listener itself.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_name_auth, "field 'btn'", Button.class);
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
    // Reading target into a local lets a single null check guard the clearing below. The same
    // check makes a repeat call fail instead of dereferencing nulled state.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.tvName = null;
    target.tvIdNum = null;
    target.rrivPicture = null;
    target.btn = null;

    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
