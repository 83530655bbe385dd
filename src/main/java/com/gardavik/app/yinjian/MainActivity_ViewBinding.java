/*
 * Looks up the main screen's header and footer views inside a source view, stores them in fields
 * of a MainActivity target, and routes clicks on the header message area and the three footer
 * items to the target's onClick. The constructor does every lookup at once and keeps each clicked
 * view in a private field. unbind later uses those fields to detach the listeners, then nulls the
 * target's view fields and its own target reference. A binding can be unbound only once, because a
 * second unbind call throws.
 */
package com.gardavik.app.yinjian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * Holds a clicked view only so unbind can remove its listener; the three view fields below serve
   * the same purpose.
   */
  private View view2131493429;

  private View view2131493073;

  private View view2131493076;

  private View view2131493079;

  /**
   * Each lookup throws if the id is absent from source, or if a typed lookup finds a view of
   * another class. The quoted string names the field or method in that error. Lookups run in
   * order, so a failure partway leaves the earlier target fields already assigned.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_header_title = Utils.findRequiredViewAsType(source, R.id.iv_header_title, "field 'iv_header_title'", ImageView.class);
    target.iv_header_message = Utils.findRequiredViewAsType(source, R.id.iv_header_message, "field 'iv_header_message'", ImageView.class);
    // One lookup serves both the field and the click listener, so the LinearLayout cast is checked
    // on the same view that receives the clicks.
    view = Utils.findRequiredView(source, R.id.ll_header_message, "field 'll_header_message' and method 'onClick'");
    target.ll_header_message = Utils.castView(view, R.id.ll_header_message, "field 'll_header_message'", LinearLayout.class);
    view2131493429 = view;
    // DebouncingOnClickListener drops further clicks until a re-enable it posts to the main thread
    // has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same target.onClick with the clicked view. That view is the
        // only way the target can tell the header message area from the footer items.
        target.onClick(p0);
      }
    });
    target.tv_header_title = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tv_header_title'", TextView.class);
    target.rl_mainactivity_header = Utils.findRequiredViewAsType(source, R.id.rl_mainactivity_header, "field 'rl_mainactivity_header'", RelativeLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_footer_home, "field 'ivHome'", ImageView.class);
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_footer_order, "field 'ivOrder'", ImageView.class);
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_footer_me, "field 'ivMe'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_footer_home, "field 'tvHome'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_footer_order, "field 'tvOrder'", TextView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_footer_me, "field 'tvMe'", TextView.class);
    // The footer containers are bound for clicks only. No target field receives them, so the
    // private view fields hold the only references here.
    view = Utils.findRequiredView(source, R.id.rl_footer_home, "method 'onClick'");
    view2131493073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_footer_order, "method 'onClick'");
    view2131493076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_footer_me, "method 'onClick'");
    view2131493079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_header_title = null;
    target.iv_header_message = null;
    target.ll_header_message = null;
    target.tv_header_title = null;
    target.rl_mainactivity_header = null;
    target.ivHome = null;
    target.ivOrder = null;
    target.ivMe = null;
    target.tvHome = null;
    target.tvOrder = null;
    target.tvMe = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target and would keep it reachable from the view.
    view2131493429.setOnClickListener(null);
    view2131493429 = null;
    view2131493073.setOnClickListener(null);
    view2131493073 = null;
    view2131493076.setOnClickListener(null);
    view2131493076 = null;
    view2131493079.setOnClickListener(null);
    view2131493079 = null;

    // Clearing target last is what makes the check above fail on a repeated call.
    this.target = null;
  }
}
