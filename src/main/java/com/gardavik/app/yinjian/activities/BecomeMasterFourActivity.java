package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.SPUtils;

import butterknife.ButterKnife;

/**
 * 成为达人4：申请已提交，显示审核状态（mflag：空或0 审核中，2 未通过及原因 reason），未通过可重新申请
 */
public class BecomeMasterFourActivity extends BaseActivity {

    TextView tv_back_title;
    Button btnCommit;
    TextView tv_test_four;
    TextView tvReason1;
    TextView tvReason2;

    private String mflag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_master_four);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_back_title.setText("成为达人");
        //申请已提交：之后再申请时为修改，关闭申请流程的各页面
        SPUtils.put(this, "isUpdate", true);
        MsgCenter.fireNull("android.action.finish.master");

        mflag = getIntent().getStringExtra("mflag");
        if ("2".equals(mflag)) {
            String reason = getIntent().getStringExtra("reason");
            tv_test_four.setText("审核未通过");
            tvReason1.setVisibility(View.VISIBLE);
            tvReason2.setVisibility(View.VISIBLE);
            tvReason2.setText(reason == null ? "" : reason);
            btnCommit.setText("重新申请");
        } else {
            tv_test_four.setText("资料已提交，正在审核中");
            tvReason1.setVisibility(View.GONE);
            tvReason2.setVisibility(View.GONE);
            btnCommit.setText("确定");
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_four_commit:
                if ("2".equals(mflag)) {
                    startActivity(new Intent(this, BecomeMasterOneActivity.class));
                }
                finish();
                break;
        }
    }
}
