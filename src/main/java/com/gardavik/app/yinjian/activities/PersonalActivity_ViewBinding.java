/*
 * Connects the personal-page layout to PersonalActivity, writing each required view into the
 * activity's fields. Clicks on btn_personal_order, iv_personal_like, iv_personal_share and ll_back
 * are routed to the activity's OnClick(View), spelled with a capital O. The four click sources are
 * kept here so unbind can detach their listeners. Construction must come before unbind, which may
 * run only once.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.GifView;

/**
 * Works with PersonalActivity or a subclass, which must provide the OnClick(View) method that
 * every listener here calls.
 */
public class PersonalActivity_ViewBinding<T extends PersonalActivity> implements Unbinder {
  protected T target;

  private View view2131493143;

  private View view2131493495;

  private View view2131493496;

  private View view2131492976;

  @UiThread
  public PersonalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if source lacks the id
    // or holds another view type there.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_personal, "field 'listView'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.btn_personal_order, "field 'order' and method 'OnClick'");
    target.order = Utils.castView(view, R.id.btn_personal_order, "field 'order'", Button.class);
    view2131493143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // llBack and ivBack are bound without listeners; only the separate ll_back view forwards back
    // clicks.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_personal_back, "field 'llBack'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_personal_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_personal_like, "field 'ivLike' and method 'OnClick'");
    target.ivLike = Utils.castView(view, R.id.iv_personal_like, "field 'ivLike'", ImageView.class);
    view2131493495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The field tv_personal_title is filled from id iv_personal_title as a TextView, so the type
    // check fails if the layout puts a non-TextView under that id.
    target.tv_personal_title = Utils.findRequiredViewAsType(source, R.id.iv_personal_title, "field 'tv_personal_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_personal_share, "field 'ivShare' and method 'OnClick'");
    target.ivShare = Utils.castView(view, R.id.iv_personal_share, "field 'ivShare'", ImageView.class);
    view2131493496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_personal, "field 'll'", LinearLayout.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulls the nine activity fields, detaches and drops the four listeners, then clears target. A
   * repeat call throws because target is null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.listView = null;
    target.order = null;
    target.llBack = null;
    target.ivBack = null;
    target.ivLike = null;
    target.tv_personal_title = null;
    target.ivShare = null;
    target.ll = null;
    target.gifView = null;

    view2131493143.setOnClickListener(null);
    view2131493143 = null;
    view2131493495.setOnClickListener(null);
    view2131493495 = null;
    view2131493496.setOnClickListener(null);
    view2131493496 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;

    this.target = null;
  }
}
