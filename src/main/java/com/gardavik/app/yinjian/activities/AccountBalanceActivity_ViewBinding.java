/*
 * Binds the account balance screen. It finds the title, list, amount texts, loading view and
 * withdraw button in a source view, stores them on an AccountBalanceActivity target, and sends
 * clicks on the withdraw button and the back area to the target's onClick. unbind detaches those
 * two listeners, nulls the target's fields and then its own target, so it may run only once.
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
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.XListView;

public class AccountBalanceActivity_ViewBinding<T extends AccountBalanceActivity> implements Unbinder {
  protected T target;

  private View view2131492973;

  private View view2131492976;

  @UiThread
  public AccountBalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_back_title = Utils.findRequiredViewAsType(source, R.id.tv_back_title, "field 'tv_back_title'", TextView.class);
    // The list and loading views are custom types from the view package. The typed lookup fails if
    // the view under this id has another class.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_account_balance, "field 'listView'", XListView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_account_balance_money, "field 'tvMoney'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifView.class);
    // This single lookup both stores the withdraw button in btn and makes it clickable.
    view = Utils.findRequiredView(source, R.id.btn_account_balance_withdraw, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn_account_balance_withdraw, "field 'btn'", Button.class);
    view2131492973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFrozen = Utils.findRequiredViewAsType(source, R.id.tv_account_balance_frozen, "field 'tvFrozen'", TextView.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_account_balance_poundage, "field 'tvPoundage'", TextView.class);
    // The back area is bound for clicks only; view2131492976 is its sole reference here and is
    // used by unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131492976 = view;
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
    // target becomes null only at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_back_title = null;
    target.listView = null;
    target.tvMoney = null;
    target.gifView = null;
    target.btn = null;
    target.tvFrozen = null;
    target.tvPoundage = null;

    // Detaching the listeners stops the views from keeping the target reachable through the
    // anonymous listeners.
    view2131492973.setOnClickListener(null);
    view2131492973 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;

    this.target = null;
  }
}
