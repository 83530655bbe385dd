/*
 * Binds the service-comment screen. It finds the seller details, five star images, a comment box,
 * a commit button and a gif view under a root view and stores them on the activity. Clicks on each
 * star, the commit button and the back bar all go to the activity's single onClick, which receives
 * the clicked view. unbind nulls the fields, removes all seven listeners and clears target, so it
 * can succeed only once.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;

public class ServiceCommentActivity_ViewBinding<T extends ServiceCommentActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind completes. unbind uses null to detect a repeat call.
   */
  protected T target;

  /**
   * One reference per star, separate from ivStart1 to ivStart5 on the activity, because unbind
   * nulls those fields before it detaches the listeners.
   */
  private View star1View;

  private View star2View;

  private View star3View;

  private View star4View;

  private View star5View;

  /**
   * Holds the commit button for the same reason as the star views. backView below has no activity
   * field at all.
   */
  private View commitView;

  private View backView;

  @UiThread
  public ServiceCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.civ_service_comment_header, "field 'header'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_service_comment_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_service_comment_location, "field 'tvAddress'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service_comment_service, "field 'tvService'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_service_comment_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_service_comment_buy_num, "field 'tvBuyNum'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_service_comment_job, "field 'tvJob'", TextView.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_service_comment_all_money, "field 'tvAllMoney'", TextView.class);
    // Star 1 is found untyped and then cast to ImageView. The same instance becomes the field and
    // receives the listener, and stars 2 to 5 repeat this pattern.
    view = Utils.findRequiredView(source, R.id.iv_service_comment_start1, "field 'ivStart1' and method 'onClick'");
    target.ivStart1 = Utils.castView(view, R.id.iv_service_comment_start1, "field 'ivStart1'", ImageView.class);
    star1View = view;
    // DebouncingOnClickListener drops a repeat tap that lands before it re-enables on the main
    // thread. For example, two quick taps on star 3 reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onClick. The argument p0 is the tapped view, which is
        // the only thing that distinguishes a star from the commit or back view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service_comment_start2, "field 'ivStart2' and method 'onClick'");
    target.ivStart2 = Utils.castView(view, R.id.iv_service_comment_start2, "field 'ivStart2'", ImageView.class);
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service_comment_start3, "field 'ivStart3' and method 'onClick'");
    target.ivStart3 = Utils.castView(view, R.id.iv_service_comment_start3, "field 'ivStart3'", ImageView.class);
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service_comment_start4, "field 'ivStart4' and method 'onClick'");
    target.ivStart4 = Utils.castView(view, R.id.iv_service_comment_start4, "field 'ivStart4'", ImageView.class);
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service_comment_start5, "field 'ivStart5' and method 'onClick'");
    target.ivStart5 = Utils.castView(view, R.id.iv_service_comment_start5, "field 'ivStart5'", ImageView.class);
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et = Utils.findRequiredViewAsType(source, R.id.et_service_comment, "field 'et'", EditText.class);
    // The commit button follows the same find, cast and listen sequence as the stars.
    view = Utils.findRequiredView(source, R.id.btn_service_comment_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_service_comment_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // ll_back is wired for clicks only, with nothing assigned on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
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
    // A second unbind throws here instead of failing on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.header = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvService = null;
    target.tvPrice = null;
    target.tvBuyNum = null;
    target.tvJob = null;
    target.tvAllMoney = null;
    target.ivStart1 = null;
    target.ivStart2 = null;
    target.ivStart3 = null;
    target.ivStart4 = null;
    target.ivStart5 = null;
    target.et = null;
    target.btnCommit = null;
    target.gifView = null;

    // Each anonymous listener captures target, so detaching all seven prevents these views from
    // keeping the activity reachable.
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, so a binding counts as spent only after every field and listener has been
    // released.
    this.target = null;
  }
}
