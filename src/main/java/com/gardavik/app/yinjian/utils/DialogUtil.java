/*
 * Builds and shows the app's pop-up dialogs: a bottom sheet for picking a photo source, centered
 * confirm, error and withdrawal prompts, a full-screen reason picker, a text-input dialog and a
 * square loading box. Callers share one instance from getInstance, so each new dialog overwrites
 * the layout, alertDialog and dialog fields. Each method inflates a layout, creates a dialog and
 * wires click handlers that dismiss it and then call back through one of the small interfaces. It
 * then sizes the window as a fraction of the default display's width or height. takePhoto and
 * deleteOrder must set layout and alertDialog before calling showCustomDialog or
 * showCustomCenterDialog, which read those fields.
 */
package com.gardavik.app.yinjian.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.OrderDialogAdapter;
import com.gardavik.app.yinjian.bean.OrderDialogBean;
import com.gardavik.app.yinjian.view.GifView;

import java.util.List;

public class DialogUtil {
    /**
     * AlertDialog created by the most recent call that builds one; showCustomDialog and
     * showCustomCenterDialog show whatever is stored here.
     */
    private AlertDialog alertDialog;
    /**
     * Plain Dialog used by orderDialog and showEditDialog, replaced on each of their calls.
     */
    private Dialog dialog;
    /**
     * Inflated content for the next dialog; it must be set before showCustomDialog or
     * showCustomCenterDialog run.
     */
    private LinearLayout layout;
    /**
     * Content of the loading dialog, held separately because its root is a RelativeLayout.
     */
    private RelativeLayout layout2 ;
    private static DialogUtil mDialogUtil;
    public SureInterfance listener;
    /**
     * Index of the list item chosen in orderDialog; -1 means no item chosen.
     */
    int pos = -1;
    /**
     * True while the free-text reason row is the current selection in orderDialog.
     */
    boolean isOtherReason = false;
    /**
     * Reason text orderDialog will pass back; null or empty blocks confirmation.
     */
    String reason = null;
    /**
     * Callback that receives a text value, such as the chosen reason or the typed input.
     */
    public interface SureInterfance2 {
        public  void sureTodo(String reason);
    }
    /**
     * Callback with no arguments, run after a confirming button dismisses its dialog.
     */
    public interface SureInterfance {
        public  void sureTodo();
    }
    public interface TakePhotoInterfance {
        public  void takePhotoTodo();
    }
    public interface PhotoAlbumInterfance {
        public  void photoAlbumTodo();
    }
    /**
     * Lazily creates one shared instance on the first call and returns it afterwards, so the
     * fields above are shared by every caller.
     */
    public static DialogUtil getInstance() {
        if (mDialogUtil == null) {
            mDialogUtil = new DialogUtil();
        }
        return mDialogUtil;
    }

    /**
     * 选择上传图片弹框
     *
     * @param context
     */
    public void takePhoto(Context context, final TakePhotoInterfance takePhotoInterfance,
                          final PhotoAlbumInterfance photoAlbumInterfance) {
        // Bottom sheet: each option handler below dismisses through the shared alertDialog field,
        // then runs its own callback.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.take_photo_dialog, null);
        alertDialog = new AlertDialog.Builder(context).create();

        TextView takePhoto = (TextView) layout.findViewById(R.id.btn_take_photo);

        // Shows the sheet at the bottom at full display width, because width 0 selects full width
        // in showCustomDialog.
        showCustomDialog(Gravity.BOTTOM, 0);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the sheet is closed before the callback runs.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                takePhotoInterfance.takePhotoTodo();
            }
        });

        TextView photoAlbum = (TextView) layout.findViewById(R.id.btn_photo_album);
        photoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                photoAlbumInterfance.photoAlbumTodo();
            }
        });
        Button btnCancle = (Button) layout.findViewById(R.id.btn_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // The layout's confirm button is hidden, so this sheet closes only through its two options
        // or cancel.
        Button btnSure = (Button) layout.findViewById(R.id.btn_sure);
        btnSure.setVisibility(View.GONE);
    }

    /**
     * 删除预约单弹框
     *
     * @param context
     */
    public void deleteOrder(Context context, String content, final SureInterfance sureInterfance) {
        // Confirmation box with a message: the close icon and cancel only dismiss, while confirm
        // dismisses and then runs sureInterfance.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_delete_order, null);
        alertDialog = new AlertDialog.Builder(context).create();
        // Shown centered at 80% of display width; the views are looked up and wired after it is
        // already visible.
        showCustomCenterDialog();

        ImageView delete = (ImageView) layout.findViewById(R.id.iv_delete_order_delete);
        TextView cancle = (TextView) layout.findViewById(R.id.tv_delete_order_cancle);
        TextView sure = (TextView) layout.findViewById(R.id.tv_delete_order_sure);
        TextView tvContent = (TextView) layout
                .findViewById(R.id.tv_delete_order_content);
        tvContent.setText(content);
        // 关闭
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        // 取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        // 确定
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                sureInterfance.sureTodo();
            }
        });

    }

    /**
     * 选择原因弹框
     *
     * @param context
     */
    public void orderDialog(Context context, final List<OrderDialogBean> list, String title, final SureInterfance2 sureInterfance) {
        // Full-screen picker: the user checks one list item or the free-text row, and the confirm
        // button reports the chosen text.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_order, null);
        // 每次打开都重新选择原因，不沿用上一个弹框的选择
        pos = -1;
        reason = null;
        isOtherReason = false;

        // show() comes before setContentView, so the content is attached to a dialog whose window
        // already exists.
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.show();
        dialog.setContentView(layout);

        final ImageView iv3 = (ImageView) layout.findViewById(R.id.iv_cancle_order_reason_3);

        LinearLayout ll_back = (LinearLayout) layout.findViewById(R.id.ll_back);
        final RelativeLayout rl3 = (RelativeLayout) layout.findViewById(R.id.rl_cancle_order_reason_3);
        final EditText et = (EditText) layout.findViewById(R.id.et_cancle_order_reason_other);

        // The back row only dismisses; no callback runs.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        TextView tv_back_title = (TextView) layout.findViewById(R.id.tv_back_title);
        tv_back_title.setText(title);

        final Button btn = (Button) layout.findViewById(R.id.btn_cancle_order_sure);

        // A View keeps only one click listener, so this handler is replaced by the one set further
        // down, which is the one that runs.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos != -1) {
                    sureInterfance.sureTodo(list.get(pos).getReason());
                }
            }
        });


        ListView listView = (ListView) layout.findViewById(R.id.listView_layout_dialog);
        final OrderDialogAdapter adapter = new OrderDialogAdapter(context, list);
        listView.setAdapter(adapter);
        // Selecting an item clears every other check, hides the free-text field and its marker,
        // and records that item's reason.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                isOtherReason = false;

                reason = list.get(position).getReason();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                et.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                list.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });

        // Choosing the free-text row unchecks all list items and shows the input; reason is
        // captured from the field as it stands at this tap.
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOtherReason = true;
                reason = et.getText().toString();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                adapter.notifyDataSetChanged();
                iv3.setVisibility(View.VISIBLE);
                et.setVisibility(View.VISIBLE);
            }
        });
        // Typed text wins when the free-text row is selected and non-empty; otherwise the reason
        // from the last selection is used. Example: tap item 2, then the free-text row, type
        // nothing and confirm; reason holds the field's empty text from that tap, so a toast shows
        // and the dialog stays open.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOtherReason && !isEmpty(et.getText().toString())) {
                    isOtherReason = false;
                    reason = et.getText().toString();
                }

                // A null or empty reason keeps the dialog open and returns without calling back.
                if (reason == null || reason.equals("")) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 确定
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed before the callback runs.
                sureInterfance.sureTodo(reason);
            }
        });
    }

    /**
     * 显示原因dialog
     *
     * @param context
     */
    public void showReasonDialog(Context context, final SureInterfance2 sureInterfance2) {
        // Centered box with one tappable text; tapping it dismisses the dialog and then calls
        // sureTodo.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.show_reason_dialog, null);
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(true);
        TextView phone = (TextView) layout.findViewById(R.id.tv_show_reason_phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                sureInterfance2.sureTodo("");
            }
        });

        // Content and window attributes are applied after show(), once the AlertDialog's window is
        // set up.
        alertDialog.show();
        alertDialog.setContentView(layout);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        android.view.ViewGroup.LayoutParams layoutParams = window.getAttributes();
        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Width is 95% of the display width, e.g. 1080 px gives 1026 px; height is left unchanged.
        layoutParams.width = (int) (display.getWidth() * 0.95);
        window.setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
    }
    /**
     * 输入框弹框
     */
    public Dialog showEditDialog(final Context context, String title, final SureInterfance2 sureInterfance2) {
        // Text-input dialog returned to the caller; confirm passes the typed text back only when
        // it is non-empty.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.show_edit_dialog, null);
        dialog = new Dialog(context);

        // Touches outside do not close it; the buttons or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        final EditText et = (EditText) layout.findViewById(R.id.et_show_edit_dialog);
        TextView cancle = (TextView) layout.findViewById(R.id.btn_show_edit_dialog_cancle);
        TextView sure = (TextView) layout.findViewById(R.id.btn_show_edit_dialog_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et.getText().toString();
                // Empty input shows a toast and keeps the dialog open; the callback runs only if
                // the dialog was still showing when confirm was tapped.
                if (!text.equals("")) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        sureInterfance2.sureTodo(text);
                    }
                } else {
                    Toast.makeText(context, "输入不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Gravity is set on the window's attributes object in place before show().
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        dialog.setContentView(layout);
        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Sized to half the display height and 90% of its width, e.g. 1080x1920 gives 972 px wide
        // by 960 px high.
        p.height = (int) (d.getHeight() * 0.5);   // 高度设置为屏幕的
        p.width = (int) (d.getWidth() * 0.9);    // 宽度设置为屏幕的
        dialog.getWindow().setAttributes(p);


        return dialog;
    }

    /**
     * 得到自定义的加载框
     *
     * @param context 上下文
     */
    public Dialog createLoadingDialog(Context context) {
        // Loading box with a visible GifView that outside touches cannot dismiss; the caller
        // closes it through the returned dialog.
        layout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        // 初始化自定义样式dialog
        alertDialog = new AlertDialog.Builder(context).create();

        GifView gifView = (GifView) layout2.findViewById(R.id.gifView);
        gifView.setVisibility(View.VISIBLE);


        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        alertDialog.show();
        alertDialog.setContentView(layout2);
        WindowManager m = alertDialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Both sides are taken from the display width, making a square: a 1080 px wide display
        // gives 432x432 px.
        p.height = (int) (d.getWidth() * 0.4);   // 高度设置为屏幕宽度的
        p.width = (int) (d.getWidth() * 0.4);    // 宽度设置为屏幕的
        alertDialog.getWindow().setAttributes(p);


        return alertDialog;
    }
    /**
     * 提现成功提示
     *
     * @param context
     * @param content
     * @param sureInterfance
     */
    public Dialog withdrawCashDialog(final Context context, String content, final SureInterfance sureInterfance) {
        // Prompt with cancel and proceed buttons; proceed dismisses this dialog and then runs
        // sureInterfance.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_withdraw_cash_dialog, null);
        // 初始化自定义样式dialog（按钮关闭这个弹框本身，而不是单例之后创建的弹框）
        final AlertDialog alertDialog = this.alertDialog = new AlertDialog.Builder(context).create();

        TextView tvContent = (TextView) layout.findViewById(R.id.tv_withdraw_cash_dialog_content);
        TextView tvCancle = (TextView) layout.findViewById(R.id.tv_withdraw_cash_dialog_cancle);
        TextView tvCash = (TextView) layout.findViewById(R.id.tv_withdraw_cash_dialog_cash);
        tvContent.setText(content);

        // 取消
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // 去提现
        tvCash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                sureInterfance.sureTodo();
            }
        });


        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        alertDialog.show();
        alertDialog.setContentView(layout);
        WindowManager m = alertDialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of the display width, e.g. 1080 px gives 864 px; height is unchanged.
        p.width = (int) (d.getWidth() * 0.8);    // 宽度设置为屏幕的
        alertDialog.getWindow().setAttributes(p);
        return alertDialog;
    }

    /**
     * 错误提示框
     *
     * @param context              上下文
     * @param content              内容
     * @param isShowForgetPassword 是否显示忘记密码
     * @param sureInterfance       忘记密码回调
     */
    public Dialog hintErrorDialog(final Context context, String content, boolean isShowForgetPassword, final SureInterfance sureInterfance) {
        // Error prompt: confirm only dismisses, while the forget-password link, when shown,
        // dismisses and then calls back.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hint_error_dialog, null);
        // 初始化自定义样式dialog（按钮关闭这个弹框本身，而不是单例之后创建的弹框）
        final AlertDialog alertDialog = this.alertDialog = new AlertDialog.Builder(context).create();

        TextView tvContent = (TextView) layout.findViewById(R.id.tv_hint_error_dialog_content);
        TextView tvSure = (TextView) layout.findViewById(R.id.tv_hint_error_dialog_sure);
        TextView tvForgetPassword = (TextView) layout.findViewById(R.id.tv_hint_error_dialog_forget_pasword);
        // When the link is requested it is made visible and the confirm button's label is
        // replaced.
        if (isShowForgetPassword) {
            tvForgetPassword.setVisibility(View.VISIBLE);
            tvSure.setText("");
        }
        tvContent.setText(content);

        // 确定
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // 忘记密码
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                sureInterfance.sureTodo();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        alertDialog.show();
        alertDialog.setContentView(layout);
        WindowManager m = alertDialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // 80% of display width, e.g. 1080 px gives 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(p);

        return alertDialog;
    }


    /**
     * 设置选择的item字体颜色和背景
     *
     * @param context
     * @param tvs
     * @param ivs
     * @param index
     */
    private void selectItems(Context context, TextView[] tvs, ImageView[] ivs, int index) {
        // Resets the first three entries to gray and hides their markers, then highlights the
        // entry at index. Both arrays need at least three entries, and index must be 0 to 2, or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < 3; i++) {
            tvs[i].setTextColor(context.getResources().getColor(R.color.color_808080_gray_text));
            ivs[i].setVisibility(View.GONE);
        }
        tvs[index].setTextColor(context.getResources().getColor(R.color.color_fd6d6d_red));
        ivs[index].setVisibility(View.VISIBLE);
    }

    /**
     * location picks BOTTOM or CENTER gravity, and any other value leaves the window's gravity
     * unchanged. width 0 means full display width; any other value is used as pixels. Example:
     * (Gravity.BOTTOM, 0) on a 1080 px display gives a 1080 px wide sheet at the bottom.
     */
    public void showCustomDialog(int location, int width) {
        alertDialog.show();
        alertDialog.setContentView(layout);
        Window window = alertDialog.getWindow();
        if (location == Gravity.BOTTOM) {
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        } else if (location == Gravity.CENTER) {
            window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        }
        android.view.ViewGroup.LayoutParams layoutParams = window.getAttributes();
        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        if (width == 0) {
            layoutParams.width = display.getWidth();
        } else {
            layoutParams.width = width;
        }
        window.setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
    }

    /**
     * Like showCustomDialog, but always centered at 80% of display width, e.g. 1080 px gives 864
     * px.
     */
    public void showCustomCenterDialog() {
        alertDialog.show();
        alertDialog.setContentView(layout);
        Window window = alertDialog.getWindow();

        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置

        android.view.ViewGroup.LayoutParams layoutParams = window.getAttributes();
        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();

        layoutParams.width = (int) (display.getWidth() * 0.8);

        window.setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
    }

    /**
     * Consumes the first back-key event (repeat count 0), so a dialog it is attached to ignores
     * back; repeated back events and all other keys fall through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;    // 拦截返回键
            } else {
                return false;   //默认返回 false
            }
        }
    };

    /**
     * True for null or zero-length text; whitespace counts as content.
     */
    public boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }


}
