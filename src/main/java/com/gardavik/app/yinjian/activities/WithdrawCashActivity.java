/*
 * Collects a bank card number, an amount and a payment password, and submits a withdrawal for the
 * real name passed in as the "realname" extra. initView starts getData, which loads the
 * withdrawable balance and the fee percentage into account and poundage. Both the amount field's
 * watcher and getData call showPoundage, which turns the typed amount and poundage into the fee
 * shown. onClick checks the form against account before withdraw posts it. A successful reply
 * opens WithdrawCashCommitActivity, while this screen stays open until the withdraw-finish message
 * arrives.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * 提现：提现到实名用户（realname）的银行卡，需支付密码；成功后进入提现确认页
 */
public class WithdrawCashActivity extends BaseActivity {

    TextView tv_back_title;
    EditText etBank;
    TextView tvName;
    TextView tvMoney;
    EditText etMoney;
    EditText etPassword;
    GifView gifView;
    TextView tvPoundage;

    private String realname;
    /**
     * Stays 0 until getData succeeds, so until then every positive amount fails the balance check
     * in onClick.
     */
    private double account;//可提现余额
    /**
     * Starts empty, so showPoundage shows a zero fee before the server reply arrives.
     */
    private String poundage = "";//提现手续费（%）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_back_title.setText("提现");
        realname = getIntent().getStringExtra("realname");
        tvName.setText(realname);
        // The loading animation stays up until getData's request finishes, whether it succeeds or
        // fails.
        gifView.setVisibility(View.VISIBLE);
        getData();
        //输入金额时显示这笔提现的手续费
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPoundage();
            }
        });
        // Any message on this action finishes the screen; sender and args are ignored.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                finish();
            }
        }, "android.action.message.withdraw.cash.finish");
    }

    /**
     * 获取余额和手续费
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // uid is read through SPUtils.get with -1 as the default.
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("page", 1);
        XUtil.Post(ApiType.ACCOUNT_DETAILS, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    account = Double.valueOf(object.getString("account"));
                    poundage = object.getString("poundage");
                    // The text is shown exactly as the server sent it, while account holds its
                    // parsed double for the balance check.
                    tvMoney.setText(object.getString("account"));
                    // Recomputes the fee for any amount typed before the fee percentage arrived.
                    showPoundage();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the animation whether or not parsing succeeded.
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 提现金额，不是数字时为 null
     */
    private BigDecimal getMoney() {
        try {
            // Trimmed text such as "12.50" parses exactly; empty or non-numeric text throws
            // NumberFormatException and yields null.
            return new BigDecimal(etMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 手续费 = 提现金额 × 手续费比例（%），保留两位小数，从提现金额中扣除
     */
    private void showPoundage() {
        BigDecimal money = getMoney();
        BigDecimal fee = BigDecimal.ZERO;
        // The fee stays zero while the amount is not a number or the percentage has not loaded.
        if (money != null && !isEmpty(poundage)) {
            // Dividing by 100 always terminates, so divide needs no rounding mode. For an amount
            // of 333 at poundage "0.6", this gives 199.8 / 100 = 1.998.
            fee = money.multiply(new BigDecimal(poundage)).divide(new BigDecimal(100));
        }
        // Rounded half-up to two places for display: 1.998 becomes "2.00元", and a zero fee shows
        // as "0.00元".
        tvPoundage.setText(fee.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元");
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_withdraw_cash_why:
                DialogUtil.getInstance().hintErrorDialog(this, "每笔提现将收取提现金额的" + poundage + "%作为手续费，从提现金额中扣除", false, null);
                break;
            case R.id.btn_withdraw_cash_commit:
                String bank = etBank.getText().toString().trim();
                String money = etMoney.getText().toString().trim();
                String password = etPassword.getText().toString();
                // Checks run in this order and stop at the first failure, so only one toast
                // appears. The password is not trimmed, so spaces count as content.
                if (isEmpty(bank)) {
                    showToast("银行卡号不能为空");
                } else if (isEmpty(money)) {
                    showToast("提现金额不能为空");
                } else if (getMoney() == null) {
                    showToast("请输入正确的提现金额");
                } else if (getMoney().doubleValue() > account) {
                    showToast("提现金额不能大于可提现余额");
                } else if (isEmpty(password)) {
                    showToast("支付密码不能为空");
                } else {
                    // The amount is sent as the trimmed text the user typed, not as the parsed
                    // BigDecimal.
                    withdraw(bank, money, password);
                }
                break;
        }
    }

    private void withdraw(final String bank, final String money, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("realname", realname);
        map.put("bankcard", bank);
        map.put("money", money);
        map.put("password", password);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.WITHDRAW_CASH, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // ret is read as an int; a value of 0 means failure, and the reply's msg is
                    // shown as a toast.
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        // Any other ret opens the confirmation page with the card number and
                        // amount; this activity is not finished here.
                        Intent intent = new Intent(WithdrawCashActivity.this, WithdrawCashCommitActivity.class);
                        intent.putExtra("bankCard", bank);
                        intent.putExtra("money", money);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });
    }
}
