/*
 * Shows the confirmation screen after a cash withdrawal, filling in the amount and bank card
 * passed by the launching intent as the "bankCard" and "money" extras. The commit button and the
 * back area do the same thing. Each one opens AccountBalanceActivity, finishes this screen and
 * then broadcasts the withdraw-finish action through MsgCenter with no payload.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.msg.MsgCenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_withdraw_cash_commit)
public class WithdrawCashCommitActivity extends BaseActivity {

    @ViewInject(R.id.tv_withdraw_cash_commit_money)
    private TextView tvMoney; //提现的金额

    @ViewInject(R.id.tv_withdraw_cash_commit_bank)
    private TextView tvBank; //提现到的银行卡号

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;

    private Intent intent;
    private String bankCard;
    private String money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("提现");
        // Only the presence of "bankCard" is checked; when it is absent neither view is set.
        // "money" is read only in that branch and may still be null.
        if (getIntent().getStringExtra("bankCard")!= null){
            bankCard = getIntent().getStringExtra("bankCard");
            money = getIntent().getStringExtra("money");
            tvBank.setText(bankCard);
            tvMoney.setText(money);
        }
    }

    @Event({R.id.btn_withdraw_cash_commit,R.id.ll_back})
    private void onClick(View v){
        switch (v.getId()){
            // Both ids fall through to one path, so the back area also counts as completing the
            // flow and fires the finish message.
            case R.id.btn_withdraw_cash_commit:
            case R.id.ll_back:
                intent = new Intent(this,AccountBalanceActivity.class);
                startActivity(intent);
                finish();
                // Fired after finish() so that any listener registered for this action string
                // hears that the withdrawal flow ended, whichever button was pressed.
                MsgCenter.fireNull("android.action.message.withdraw.cash.finish");
                break;
        }
    }
}
