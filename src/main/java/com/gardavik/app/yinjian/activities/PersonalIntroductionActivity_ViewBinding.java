/*
 * Looks up the personal-introduction screen's views inside a root view and stores them in the
 * activity's fields. It also routes clicks from eight views (avatar, city row, template text, next
 * button, back bar and three demo texts) to the activity's single onClick. The constructor does
 * all lookups and listener wiring in one pass. unbind reverses that: it nulls the fields, detaches
 * every listener, and may run only once per binding.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;

public class PersonalIntroductionActivity_ViewBinding<T extends PersonalIntroductionActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind. A null value is how unbind detects a second
   * call.
   */
  protected T target;

  /**
   * The same view as target.header, kept here because unbind nulls target.header before it
   * detaches listeners, so it needs its own reference to reach the view.
   */
  private View headerView;

  private View rlCityView;

  private View templetView;

  private View buttonView;

  private View backView;

  /**
   * The three demo views, like backView, have no field on the activity. This reference is the only
   * handle unbind has for detaching their listeners.
   */
  private View demo1View;

  private View demo2View;

  private View demo3View;

  @UiThread
  public PersonalIntroductionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.etJob = Utils.findRequiredViewAsType(source, R.id.et_personal_introduce_job, "field 'etJob'", EditText.class);
    // Finds the view untyped first so the same instance can be cast for the field and also keep
    // the listener. Both steps use the one id.
    view = Utils.findRequiredView(source, R.id.civ_personal_introduction, "field 'header' and method 'onClick'");
    target.header = Utils.castView(view, R.id.civ_personal_introduction, "field 'header'", CircleImageView.class);
    headerView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself on
    // the main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this binding calls the same onClick and passes the clicked view, which
        // is what lets onClick tell the sources apart.
        target.onClick(p0);
      }
    });
    target.go = Utils.findRequiredViewAsType(source, R.id.iv_personal_intruduce_city_go, "field 'go'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_personal_intruduce_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personal_introduction_city, "field 'rlCity' and method 'onClick'");
    target.rlCity = Utils.castView(view, R.id.rl_personal_introduction_city, "field 'rlCity'", RelativeLayout.class);
    rlCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll'", LinearLayout.class);
    target.llDemo = Utils.findRequiredViewAsType(source, R.id.ll_personal_introduce_demo, "field 'llDemo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_personal_intruduce_templet, "field 'templet' and method 'onClick'");
    target.templet = Utils.castView(view, R.id.tv_personal_intruduce_templet, "field 'templet'", TextView.class);
    templetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_personal_intruduction_next, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.btn_personal_intruduction_next, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etIntroduction = Utils.findRequiredViewAsType(source, R.id.et_personal_introduce_introduction, "field 'etIntroduction'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_two_name, "field 'tvName'", TextView.class);
    target.btnAdopt = Utils.findRequiredViewAsType(source, R.id.btn_personal_intruduction_adopt, "field 'btnAdopt'", Button.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // ll_back is bound only as a click source, so nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_intruduce_demo1, "method 'onClick'");
    demo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_intruduce_demo2, "method 'onClick'");
    demo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_intruduce_demo3, "method 'onClick'");
    demo3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast here instead of hitting null views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.etJob = null;
    target.header = null;
    target.go = null;
    target.tvCity = null;
    target.rlCity = null;
    target.ll = null;
    target.llDemo = null;
    target.templet = null;
    target.button = null;
    target.etIntroduction = null;
    target.tvName = null;
    target.btnAdopt = null;
    target.gifView = null;

    // Each anonymous listener holds target, so a listener left attached would let these views keep
    // the activity reachable after unbinding.
    headerView.setOnClickListener(null);
    headerView = null;
    rlCityView.setOnClickListener(null);
    rlCityView = null;
    templetView.setOnClickListener(null);
    templetView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    backView.setOnClickListener(null);
    backView = null;
    demo1View.setOnClickListener(null);
    demo1View = null;
    demo2View.setOnClickListener(null);
    demo2View = null;
    demo3View.setOnClickListener(null);
    demo3View = null;

    // Cleared last so that only a fully completed unbind marks the binding as spent.
    this.target = null;
  }
}
