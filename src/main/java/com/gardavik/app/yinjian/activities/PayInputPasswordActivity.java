/*
 * Collects a payment password, has the server check it, and once it is accepted submits the order
 * payment and returns RESULT_OK to the caller. initView reads the order id and type from the
 * launching Intent and loads the stored user's phone from the local database by the saved uid. A
 * click on confirm runs checkPasswordData, and an accepting reply from that check starts
 * getPayData. The loading spinner and the confirm button are shared state that both requests
 * toggle, so only one submission is in flight at a time. In both replies a ret of 0 means refusal
 * and carries a msg to show.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay_input_password)
public class PayInputPasswordActivity extends BaseActivity {

    //返回键
    @ViewInject(R.id.ll_back_pop)
    private LinearLayout ll_back_pop;
    //输入密码
    @ViewInject(R.id.et_password_pop)
    private EditText et_password_pop;
    //忘记密码
    @ViewInject(R.id.tv_forget_password_pop)
    private TextView tv_forget_password_pop;

    //确认
    @ViewInject(R.id.btn_password_commit_pop)
    private Button commit;
    //加载动画
    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * Holds the "type" extra, or -1 when the Intent lacks it; getPayData replaces -1 with 1 before
     * sending.
     */
    private int type;
    private String orderId;
    //用户手机号
    private String phone;

    //db对象
    private DbManager db;
    /**
     * Local row for the user whose uid matches the saved one; it stays null when no row matches,
     * which leaves phone null as well.
     */
    private GetUserInfoBean.MsgBean userInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before any click, so that orderId, type and phone are set when the
        // requests are built.
        initView();
    }

    /**
     * 初始化界面控件以及数据
     */
    private void initView() {
        orderId = this.getIntent().getStringExtra("orderId");
        type = this.getIntent().getIntExtra("type", -1);
        //db初始化
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        try {
            // Takes the first MsgBean whose uid equals the uid saved in SPUtils, with -1 when none
            // is saved; a DbException is only printed, so phone stays null and the check is sent
            // with a null phone.
            userInfoBean = db.selector(GetUserInfoBean.MsgBean.class)
                    .where("uid", "=", SPUtils.get(this, "uid", -1)).findFirst();
            if (userInfoBean != null)
                phone = userInfoBean.getPhone();
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    /**
     * 通用事件
     */
    @Event({R.id.ll_back_pop, R.id.tv_forget_password_pop, R.id.btn_password_commit_pop})
    private void onClick(View view) {
        Intent intentFindPassword;
        switch (view.getId()) {
            case R.id.ll_back_pop:
                finish();
                break;
            case R.id.tv_forget_password_pop:
                intentFindPassword = new Intent(PayInputPasswordActivity.this, FindPasswordActivity.class);
                startActivity(intentFindPassword);
                break;
            case R.id.btn_password_commit_pop:
                // An empty field only shows a toast; no request is sent and the button stays
                // visible.
                if (isEmpty(et_password_pop.getText().toString())) {
                    Toast.makeText(PayInputPasswordActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    checkPasswordData(et_password_pop.getText().toString());
                    // The button stays hidden while the check and the payment run so the password
                    // cannot be submitted twice; a refused check or payment shows it again.
                    commit.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 校验支付密码可用性
     */
    private void checkPasswordData(String password) {
        // Body of the password check: the saved uid, the phone loaded in initView and the typed
        // password.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("phone", phone);
        map.put("password", password);
        gifView.setVisibility(View.VISIBLE);

        XUtil.Post(ApiType.CHECK_PASSWORD, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.getInstance().e(s);
                boolean paying = false;
                try {
                    JSONObject object = new JSONObject(s);
                    int ret = object.getInt("ret");
                    // ret 0 means the server refused the password, and any other value means it
                    // accepted it.
                    if (ret == 0) {
                        //提示并且执行跳转忘记密码界面
                        boolean isShowPassword = false;
                        // isShowPassword is true only when msg equals this exact text; in either
                        // case the dialog's confirm action opens FindPasswordActivity.
                        if (object.getString("msg").equals("支付密码已被锁定，请3小时后再试或换一种方式支付！")) {
                            isShowPassword = true;
                        }
                        DialogUtil.getInstance().hintErrorDialog(PayInputPasswordActivity.this, object.getString("msg"), isShowPassword, new DialogUtil.SureInterfance() {
                            @Override
                            public void sureTodo() {
                                Intent intentFindPassword = new Intent(PayInputPasswordActivity.this, FindPasswordActivity.class);
                                startActivity(intentFindPassword);
                            }
                        });
                    } else {
                        //调接口支付余额
                        paying = true;
                        // getPayData shows the spinner again and restores the button itself when
                        // its reply arrives, which is why paying skips the reset below.
                        getPayData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This runs whether or not the reply parsed, so a bad reply never leaves the
                    // spinner showing and the button hidden. Once the payment has started, its
                    // replies hide the spinner and show the button instead.
                    if (!paying) {
                        gifView.setVisibility(View.GONE);
                        commit.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed check request hides the spinner and brings the button back, so the user
                // can press it again.
                super.onError(throwable, b);
                gifView.setVisibility(View.GONE);
                commit.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 认证支付密码后提交订单支付数据
     */
    private void getPayData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("id", orderId);
        // For example, an Intent without "type" gives -1, so the order is paid with type 1; the
        // field keeps 1 for any later retry.
        if (type == -1) {
            type = 1;
        }
        map.put("type", type);
        gifView.setVisibility(View.VISIBLE);

        XUtil.Post(ApiType.BUYERS_PAY_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.getInstance().e(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The cast expects ret to parse as an Integer; a ret of 0 shows the server's
                    // msg and keeps the screen open for another try.
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        // Any non-zero ret counts as paid: RESULT_OK goes back to the caller and
                        // the activity closes.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The spinner hides on every reply, even one that fails to parse.
                    gifView.setVisibility(View.GONE);
                    if (!isFinishing()) commit.setVisibility(View.VISIBLE);//未支付成功时可再次确认
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed payment request restores the controls, and the next press runs the
                // password check again before paying.
                super.onError(throwable, b);
                gifView.setVisibility(View.GONE);
                commit.setVisibility(View.VISIBLE);

            }
        });
    }

}
