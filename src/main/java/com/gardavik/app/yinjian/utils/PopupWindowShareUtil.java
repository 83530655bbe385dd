/*
 * Shows a bottom share sheet with four targets and passes each tap to a callback from the caller.
 * sharePopup inflates the layout and wires one click listener per target. It then builds the
 * PopupWindow and calls showPopupWindow, so popupWindow and mWindow are set before showPopupWindow
 * or backgroundAlpha can run. Showing the sheet dims the host window to half alpha. Any dismissal
 * restores full alpha and clears the static instance, so the next getInstance call builds a fresh
 * object.
 */
package com.gardavik.app.yinjian.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gardavik.app.yinjian.R;

/**
 * 分享
 */

public class PopupWindowShareUtil {

    private static PopupWindowShareUtil popupWindowUtil;
    int pos=-1;
    /**
     * Creates the shared instance on first request; since onDismiss sets popupWindowUtil back to
     * null, one instance lasts only until its popup closes.
     */
    public static PopupWindowShareUtil getInstance() {
        if (popupWindowUtil == null) {
            popupWindowUtil = new PopupWindowShareUtil();
        }
        return popupWindowUtil;
    }
    private PopupWindow popupWindow;
    private View view;
    private Context mContext;
    private Window mWindow;

    public PopupWindowShareUtil() {

    }

    /**
     * view1 serves only as the anchor for showAtLocation, and w is the window whose alpha changes
     * while the sheet is up. The four callbacks are captured by the click listeners, so a null one
     * fails when its row is tapped.
     */
    public void sharePopup(Activity context, View view1, Window w, final PengYouQuan pengyouquan, final WeiXin weixin, final Sina sina, final QQ qq) {
        mContext = context;
        mWindow = w;

        view = LayoutInflater.from(context).inflate(R.layout.layout_share_popup, null);

        LinearLayout ll_pengyouquan= (LinearLayout) view.findViewById(R.id.ll_share_pengyouquan);
        LinearLayout ll_weixin= (LinearLayout) view.findViewById(R.id.ll_share_weixin);
        LinearLayout ll_sina= (LinearLayout) view.findViewById(R.id.ll_share_sina);
        LinearLayout ll_qq= (LinearLayout) view.findViewById(R.id.ll_share_qq);


        // Each row calls dismiss before its callback, so the dismiss listener undoes the dim
        // whichever target is chosen.
        ll_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    popupWindow.dismiss();
                    pengyouquan.pengyouquan();
            }
        });
        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                weixin.weixin();
            }
        });
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sina.sina();
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                qq.qq();
            }
        });

        // The sheet fills the screen width and wraps its rows in height. Being focusable and
        // outside-touchable with a background set lets a touch outside the sheet close it.
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xa0000000));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 dim from showPopupWindow, however the popup was closed, and lets
                // go of the shared instance, which holds the activity and its window.
                backgroundAlpha(1.0f);
                popupWindowUtil = null;
            }
        });
        showPopupWindow(view1);
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the sheet is showing closes it instead of showing it
        // again.
        if (!popupWindow.isShowing()) {
            // 在底部显示popupwindow
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置背景半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, so 0.5 fades everything behind the sheet
        // and 1.0 restores it.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mWindow.setAttributes(lp);
    }

    public interface PengYouQuan{
        void pengyouquan();
    }
    public interface WeiXin{
        void weixin();
    }
    public interface Sina{
        void sina();
    }
    public interface QQ{
        void qq();
    }

}
