/*
 * Connects a WithdrawCashActivity to its layout and routes three taps to it. The constructor
 * stores eight views as activity fields, then attaches debounced listeners to ll_back,
 * btn_withdraw_cash_commit and iv_withdraw_cash_why, each forwarding the tapped view to
 * target.onClick. None of those three clickable views has an activity field, so they are held in
 * private fields that unbind uses to remove the listeners. unbind also nulls the eight fields and
 * then target, and a second call throws IllegalStateException.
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

public class WithdrawCashActivity_ViewBinding<T extends WithdrawCashActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  private View btnWithdrawCashCommitView;

  private View ivWithdrawCashWhyView;

  @UiThread
  public WithdrawCashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups run in this order, so the first missing or mistyped id stops binding with an
    // exception and leaves the later fields unset.
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_withdraw_cash_bank, "field 'etBank'", EditText.class);
    // tvName and tvMoney are display TextViews, while etMoney and etPassword are editable. Each id
    // must resolve to the class given, or castView throws.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_cash_name, "field 'tvName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_cash_money, "field 'tvMoney'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_withdraw_cash_money, "field 'etMoney'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_withdraw_cash_password, "field 'etPassword'", EditText.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_cash_poundage, "field 'tvPoundage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    // Every listener captures the constructor's final target, which is why unbind must detach them
    // instead of relying on nulling this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_cash_commit, "method 'onClick'");
    btnWithdrawCashCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_withdraw_cash_why, "method 'onClick'");
    ivWithdrawCashWhyView = view;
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
    // Guards against a double unbind. Without it, the private view fields would already be null
    // and the setOnClickListener calls below would throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.etBank = null;
    target.tvName = null;
    target.tvMoney = null;
    target.etMoney = null;
    target.etPassword = null;
    target.gifView = null;
    target.tvPoundage = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    btnWithdrawCashCommitView.setOnClickListener(null);
    btnWithdrawCashCommitView = null;
    ivWithdrawCashWhyView.setOnClickListener(null);
    ivWithdrawCashWhyView = null;

    // Nulled last, so any later unbind trips the guard above.
    this.target = null;
  }
}
