/*
 * Connects the order-detail layout to OrderDetailActivity. The constructor looks up each required
 * view in source and writes it into the matching activity field. It also routes clicks on six
 * views (chat, call, cancel, pay, ll_back and ll_order_detail_go) to the activity's single
 * onClick(View). Views that get a listener are also kept in private fields so unbind can detach
 * those listeners later. Construct this on the UI thread after the layout is inflated, and call
 * unbind at most once; afterwards the activity fields and this object's references are null.
 */
package com.gardavik.app.yinjian.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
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

/**
 * The type bound lets one binder serve OrderDetailActivity or a subclass, since it touches only
 * the fields and onClick that the subclass inherits.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Kept until unbind, which uses a null here to detect a second call.
   */
  protected T target;

  /**
   * Each of these private fields holds a view that received a click listener from this binder, so
   * unbind can clear that listener without a new lookup.
   */
  private View view2131493114;

  private View view2131493112;

  private View view2131493117;

  private View view2131493118;

  private View view2131492976;

  private View view2131493100;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup is required: if source lacks the id or the view is not of the given class, it
    // throws an IllegalStateException naming the quoted field. A layout change that drops or
    // retypes a view therefore fails here rather than later as a NullPointerException.
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_order_detail, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_order_detali_type, "field 'tvType'", TextView.class);
    target.tvReason1 = Utils.findRequiredViewAsType(source, R.id.tv_order_detali_reason1, "field 'tvReason1'", TextView.class);
    target.tvReason2 = Utils.findRequiredViewAsType(source, R.id.tv_order_detali_reason2, "field 'tvReason2'", TextView.class);
    target.tvReason3 = Utils.findRequiredViewAsType(source, R.id.tv_order_detali_reason3, "field 'tvReason3'", TextView.class);
    target.rlBtn = Utils.findRequiredViewAsType(source, R.id.rl_order_detail_btn, "field 'rlBtn'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.civ_order_detail_header, "field 'header'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_name, "field 'tvName'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_job, "field 'tvJob'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_location, "field 'tvAddress'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_service, "field 'tvService'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_buy_num, "field 'tvBuyNum'", TextView.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_all_money, "field 'tvAllMoney'", TextView.class);
    // These two are stored as plain View, so no type check runs and any view kind with this id is
    // accepted.
    target.tvChatCallLine = Utils.findRequiredView(source, R.id.tv_order_detail_chat_line, "field 'tvChatCallLine'");
    target.tvChatCallLine2 = Utils.findRequiredView(source, R.id.tv_order_detail_chat_line2, "field 'tvChatCallLine2'");
    target.llChatCall = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_chat_call, "field 'llChatCall'", LinearLayout.class);
    // One lookup serves both the llChat field and a click source: the view is found once, cast for
    // the field, then remembered in view2131493112 for unbind. The description names both uses, so
    // an error message for a missing view reports each.
    View view = Utils.findRequiredView(source, R.id.ll_order_detail_chat, "field 'llChat' and method 'onClick'");
    target.llChat = Utils.castView(view, R.id.ll_order_detail_chat, "field 'llChat'", LinearLayout.class);
    view2131493112 = view;
    // The listener captures the final target parameter, not this.target, so it would keep reaching
    // the activity after unbind; that is why unbind removes it. DebouncingOnClickListener drops a
    // click that arrives before the main thread re-enables clicks after the previous one. That
    // flag is shared by all such listeners, so a tap on chat briefly blocks a tap on pay as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local view variable is reused; the previous view is already held in view2131493112, so
    // overwriting it loses nothing.
    view = Utils.findRequiredView(source, R.id.ll_order_detail_call, "field 'llCall' and method 'onClick'");
    target.llCall = Utils.castView(view, R.id.ll_order_detail_call, "field 'llCall'", LinearLayout.class);
    view2131493114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderMessage = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_order_message, "field 'tvOrderMessage'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_contact, "field 'tvContact'", TextView.class);
    target.tvContactInfomation = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_contact_infomation, "field 'tvContactInfomation'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_service_type, "field 'tvServiceType'", TextView.class);
    target.tvServiceAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_service_address, "field 'tvServiceAddress'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_order_num, "field 'tvOrderNum'", TextView.class);
    target.llTradeInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_trade_info, "field 'llTradeInfo'", LinearLayout.class);
    target.ivStart1 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_my_feedback_start1, "field 'ivStart1'", ImageView.class);
    target.ivStart2 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_my_feedback_start2, "field 'ivStart2'", ImageView.class);
    target.ivStart3 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_my_feedback_start3, "field 'ivStart3'", ImageView.class);
    target.ivStart4 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_my_feedback_start4, "field 'ivStart4'", ImageView.class);
    target.ivStart5 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_my_feedback_start5, "field 'ivStart5'", ImageView.class);
    target.tvMyFeedbackContent = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_my_feedback_content, "field 'tvMyFeedbackContent'", TextView.class);
    target.llMyFeedback = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_my_feedback, "field 'llMyFeedback'", LinearLayout.class);
    // btnCancle, like llChat, both fills a field and forwards clicks; the activity's onClick must
    // tell the six sources apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.btn_order_detail_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = Utils.castView(view, R.id.btn_order_detail_cancle, "field 'btnCancle'", Button.class);
    view2131493117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_detail_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_order_detail_pay, "field 'btnPay'", Button.class);
    view2131493118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // The ll_back and ll_order_detail_go views only forward clicks and fill no activity field, so
    // the activity reaches them only through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_detail_go, "method 'onClick'");
    view2131493100 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the activity's view fields lets the inflated views be collected even if the activity
    // object lives on. Any activity code that runs after unbind sees null in these fields.
    target.tv_back_title = null;
    target.swipeRefreshLayout = null;
    target.tvType = null;
    target.tvReason1 = null;
    target.tvReason2 = null;
    target.tvReason3 = null;
    target.rlBtn = null;
    target.header = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvAddress = null;
    target.tvService = null;
    target.tvPrice = null;
    target.tvBuyNum = null;
    target.tvAllMoney = null;
    target.tvChatCallLine = null;
    target.tvChatCallLine2 = null;
    target.llChatCall = null;
    target.llChat = null;
    target.llCall = null;
    target.tvOrderMessage = null;
    target.tvContact = null;
    target.tvContactInfomation = null;
    target.tvServiceType = null;
    target.tvServiceAddress = null;
    target.tvOrderNum = null;
    target.llTradeInfo = null;
    target.ivStart1 = null;
    target.ivStart2 = null;
    target.ivStart3 = null;
    target.ivStart4 = null;
    target.ivStart5 = null;
    target.tvMyFeedbackContent = null;
    target.llMyFeedback = null;
    target.btnCancle = null;
    target.btnPay = null;
    target.gifView = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep a
    // listener that still captures the activity.
    view2131493112.setOnClickListener(null);
    view2131493112 = null;
    view2131493114.setOnClickListener(null);
    view2131493114 = null;
    view2131493117.setOnClickListener(null);
    view2131493117 = null;
    view2131493118.setOnClickListener(null);
    view2131493118 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
    view2131493100.setOnClickListener(null);
    view2131493100 = null;

    // Cleared last; this null is what makes a repeated unbind throw instead of calling
    // setOnClickListener on view fields that are already null.
    this.target = null;
  }
}
