/*
 * String constants shared across the app as message identifiers, each value a dotted action-style
 * name.
 */
package com.gardavik.app.yinjian.utils;

public interface MsgID {
	String MESSAGE_SHOW = "android.action.message.show";
	String WeixinSuccess = "android.action.WeixinSuccess";
	String AlipaySuccess = "android.action.AlipaySuccess";
	String RefreshGetUserInfo = "android.action.getUserInfo";
	String ORDER_DETAIL_REFERSH = "android.action.message.order.detail.refersh";
	String FINISH_MASTER = "android.action.finish.master";
	String FINISH = "android.action.finish";
	// 提现成功关闭界面
	String WITHDRAW_CASH_FINISH = "android.action.message.withdraw.cash.finish";

	String ServiceManagerRefresh = "android.action.ServiceManagerRefresh";
}
