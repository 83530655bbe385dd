/*
 * Connects a ServiceDetailActivity to the views of its inflated layout and routes taps to it. The
 * constructor looks up each required view under source by resource id, stores it in the activity's
 * fields, and gives five views a DebouncingOnClickListener that forwards to target.OnClick. It
 * keeps its own references to those five clickable views because two of them, ll_back and
 * ll_service_detail_go, have no activity field. unbind reverses all of this once: it nulls the
 * activity fields, detaches the five listeners and then drops target.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.ImageCycleView;

public class ServiceDetailActivity_ViewBinding<T extends ServiceDetailActivity> implements Unbinder {
  /**
   * Activity being bound. The constructor sets it and unbind nulls it, so a null here means the
   * bindings are already cleared.
   */
  protected T target;

  /**
   * This field and the four below hold the views that received click listeners, so unbind can
   * remove those listeners even from views that are not stored on target.
   */
  private View ivLikeView;

  private View ivShareView;

  private View btnServiceDetailView;

  private View llBackView;

  private View llServiceDetailGoView;

  @UiThread
  public ServiceDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for views that get both a field and a listener, so the same found view is cast once
    // for the field and also kept for unbind.
    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_personal_back, "field 'ivBack'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_service_detail, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_personal_like, "field 'ivLike' and method 'OnClick'");
    target.ivLike = Utils.castView(view, R.id.iv_personal_like, "field 'ivLike'", ImageView.class);
    ivLikeView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks on any of its instances until the
    // main thread has run the re-enable it posts after a handled click, so a double tap reaches
    // OnClick once. The listener captures the constructor's target parameter rather than reading
    // this.target, so it keeps calling the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same OnClick with the tapped view, so the activity has to
        // branch on which view was passed.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personal_share, "field 'ivShare' and method 'OnClick'");
    target.ivShare = Utils.castView(view, R.id.iv_personal_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.iv_personal_title = Utils.findRequiredViewAsType(source, R.id.iv_personal_title, "field 'iv_personal_title'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.cycleView_service_detail, "field 'mAdView'", ImageCycleView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_title, "field 'tvTitle'", TextView.class);
    // These two ids do not follow the service_detail naming of their neighbours, but they are
    // still required under source.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_common_name, "field 'tvName'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_item_common_job, "field 'tvJob'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_price, "field 'tvPrice'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_service_type, "field 'tvServiceType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_service_detail_address, "field 'tvAddress'", TextView.class);
    target.tvAboutMe = Utils.findRequiredViewAsType(source, R.id.tv_personal_about_me, "field 'tvAboutMe'", TextView.class);
    target.tvFromName = Utils.findRequiredViewAsType(source, R.id.tv_from_service_detail_name, "field 'tvFromName'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.civ_from_service_detail_header, "field 'header'", CircleImageView.class);
    target.tvFromTitle = Utils.findRequiredViewAsType(source, R.id.tv_from_service_detail_title, "field 'tvFromTitle'", TextView.class);
    target.tvFromJob = Utils.findRequiredViewAsType(source, R.id.tv_from_service_detail_job, "field 'tvFromJob'", TextView.class);
    target.tvFromWork = Utils.findRequiredViewAsType(source, R.id.tv_from_service_detail_work, "field 'tvFromWork'", TextView.class);
    target.tvAboutMeText = Utils.findRequiredViewAsType(source, R.id.tv_personal_about_me_text, "field 'tvAboutMeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_service_detail, "field 'btnServiceDetail' and method 'OnClick'");
    target.btnServiceDetail = Utils.castView(view, R.id.btn_service_detail, "field 'btnServiceDetail'", Button.class);
    btnServiceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    target.scrollView_service_detail = Utils.findRequiredViewAsType(source, R.id.scrollView_service_detail, "field 'scrollView_service_detail'", ScrollView.class);
    // ll_back and ll_service_detail_go are bound only for clicks and get no activity field, so the
    // private fields are the only references to them here.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service_detail_go, "method 'OnClick'");
    llServiceDetailGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast here instead of dereferencing the already nulled views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field the constructor set lets the activity drop its view references. Any such
    // field read after unbind is null.
    target.ivBack = null;
    target.ll = null;
    target.ivLike = null;
    target.ivShare = null;
    target.iv_personal_title = null;
    target.mAdView = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvPrice = null;
    target.tvServiceType = null;
    target.tvAddress = null;
    target.tvAboutMe = null;
    target.tvFromName = null;
    target.header = null;
    target.tvFromTitle = null;
    target.tvFromJob = null;
    target.tvFromWork = null;
    target.tvAboutMeText = null;
    target.btnServiceDetail = null;
    target.gifView = null;
    target.scrollView_service_detail = null;

    // Removing the listeners matters because each one captured target directly. Without this step
    // the views would keep invoking the activity and keep it reachable.
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    btnServiceDetailView.setOnClickListener(null);
    btnServiceDetailView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llServiceDetailGoView.setOnClickListener(null);
    llServiceDetailGoView = null;

    // Cleared last so the null check above rejects any later call.
    this.target = null;
  }
}
