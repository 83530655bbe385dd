/*
 * Shows a bottom picker of services and reports the chosen one to the caller only when the confirm
 * button is pressed. serviceList resets the selection, inflates the list and wires the confirm
 * button, the close icon and row taps. It then builds the PopupWindow and shows it through
 * showPopupWindow, which dims the host window to half alpha. Row taps only record pos and move the
 * check mark on the list's beans in place, so the caller's list sees the check flags. Closing by
 * any path restores the window alpha and drops the static instance.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.PopuoWindowAdapter;
import com.gardavik.app.yinjian.bean.GetServiceByuidBean;

import java.util.List;

public class PopupWindowUtil {

    private static PopupWindowUtil popupWindowUtil;
    /**
     * Index of the row tapped in the open picker, or -1 for none. Each serviceList call starts
     * it at -1 and clears the rows' checks, so the ticked row is the one booked.
     */
    int pos=-1;
    /**
     * Creates the shared instance on first request; onDismiss sets it to null, so a call after the
     * picker closes gets a new object.
     */
    public static PopupWindowUtil getInstance() {
        if (popupWindowUtil == null) {
            popupWindowUtil = new PopupWindowUtil();
        }
        return popupWindowUtil;
    }
    private PopupWindow popupWindow;
    private View view;
    public InterfanceSure listener;
    private Context mContext;
    private Window mWindow;

    public PopupWindowUtil() {

    }

    /**
     * list must be non-null, since its checks are cleared here and its items are looked up by pos.
     * The confirm button calls the listener parameter, not the public field of the same name.
     */
    public void serviceList(Activity context, View view1, Window w, final List<GetServiceByuidBean.MsgBean.ServicesBean> list, final InterfanceSure listener) {
        mContext = context;
        mWindow = w;
        pos = -1;
        for (GetServiceByuidBean.MsgBean.ServicesBean service : list) {
            service.setCheck(null);
        }

        view = LayoutInflater.from(context).inflate(R.layout.layout_service_list, null);

        ListView listView = (ListView) view.findViewById(R.id.lv_service_list);
        Button btn = (Button) view.findViewById(R.id.btn_service_list_cancle);
        ImageView ivDelete=(ImageView)view.findViewById(R.id.iv_service_list_delete);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (pos != -1) {
                    LogUtil.getInstance().e(pos + "==============================");
                    listener.Todo(list.get(pos));
                }
            }
        });
        // The close icon dismisses the picker without calling the listener.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final PopuoWindowAdapter adapter = new PopuoWindowAdapter(context, list);
        listView.setAdapter(adapter);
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
                backgroundAlpha(1.0f);
                // The shared instance holds the activity and its window: let it go once closed.
                popupWindowUtil = null;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                pos = position;
                // Clearing every row first keeps at most one row checked: tapping row 0 and then
                // row 2 leaves row 0 null, row 2 true and pos at 2.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(null);
                }
                list.get(position).setCheck(true);
                // Redraws the rows so the adapter shows the new check state.
                adapter.notifyDataSetChanged();
            }
        });
        showPopupWindow(view1);
    }


    public void showPopupWindow(View parent) {
        // Shows the picker at the bottom and dims the window to 0.5 when hidden; otherwise
        // dismisses it.
        if (!popupWindow.isShowing()) {
            // 在底部显示popupwindow
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        } else {
            popupWindow.dismiss();
        }
    }

    /*
     * 弹签确定
     */
    public interface InterfanceSure {
        void Todo(GetServiceByuidBean.MsgBean.ServicesBean msg);
    }

    /**
     * 设置背景半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window stored by serviceList, so serviceList must
        // have run first.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mWindow.setAttributes(lp);
    }

    public interface InterfanceSure2 {
        void Todo(String msg);
    }

    public interface InterfanceSure3 {
        void Todo();
    }

}
