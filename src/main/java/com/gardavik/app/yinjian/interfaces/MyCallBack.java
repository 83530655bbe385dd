/*
 * Base for xUtils request callbacks: errors and cancellations are only logged and onFinished does
 * nothing. Subclasses therefore supply onSuccess and override the rest only when they must react.
 */
package com.gardavik.app.yinjian.interfaces;

import com.gardavik.app.yinjian.utils.LogUtil;

import org.xutils.common.Callback;

/**
 * 网络请求回调，调用方只需实现 onSuccess
 */
public abstract class MyCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.getInstance().e("请求失败：" + ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        LogUtil.getInstance().e("请求取消：" + cex);
    }

    @Override
    public void onFinished() {
    }
}
