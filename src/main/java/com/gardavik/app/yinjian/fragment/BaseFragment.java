/*
 * Base class for fragments: it keeps the hosting activity from onAttach and offers a login check,
 * an empty-string test and short toasts built on that activity.
 */
package com.gardavik.app.yinjian.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardavik.app.yinjian.utils.SPUtils;

/**
 * 所有 Fragment 的基类
 */
public class BaseFragment extends Fragment {
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is not a FragmentActivity. mActivity
        // stays null before attach, so the helpers below need an attached fragment.
        mActivity = (FragmentActivity) context;
    }

    public boolean isLogin() {
        // Reads the "islogon" preference with false as the default, so someone who never logged in
        // counts as logged out.
        return (Boolean) SPUtils.get(mActivity, "islogon", false);
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
