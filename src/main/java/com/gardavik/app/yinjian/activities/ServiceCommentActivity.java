/*
 * Lets a buyer rate a service order. The order comes from the "order" Serializable extra and fills
 * the seller and service summary. The buyer picks a 1–5 score by tapping one of five star images,
 * and the screen posts uid, order id, score and comment text to BUYERS_EVALUATE_ORDER. Submitting
 * is blocked locally until a star is chosen and the text is non-empty. After a server success it
 * sets ConstantUtil.IS_BUY_ORDER_CHANGE and returns RESULT_OK with isComment true. Back also
 * returns RESULT_OK, but with isComment false, so callers tell the two outcomes apart by the
 * extra.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetOrderInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务评价
 */
@ContentView(R.layout.activity_service_comment)
public class ServiceCommentActivity extends BaseActivity {
    @ViewInject(R.id.iv_service_comment_start1)
    private ImageView ivStart1;
    @ViewInject(R.id.iv_service_comment_start2)
    private ImageView ivStart2;
    @ViewInject(R.id.iv_service_comment_start3)
    private ImageView ivStart3;
    @ViewInject(R.id.iv_service_comment_start4)
    private ImageView ivStart4;
    @ViewInject(R.id.iv_service_comment_start5)
    private ImageView ivStart5;
    @ViewInject(R.id.civ_service_comment_header)
    private CircleImageView header;
    @ViewInject(R.id.tv_service_comment_name)
    private TextView tvName;
    @ViewInject(R.id.tv_service_comment_job)
    private TextView tvJob;
    @ViewInject(R.id.tv_service_comment_location)
    private TextView tvAddress;
    @ViewInject(R.id.tv_service_comment_service)
    private TextView tvService;
    @ViewInject(R.id.tv_service_comment_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_service_comment_buy_num)
    private TextView tvBuyNum;
    @ViewInject(R.id.tv_service_comment_all_money)
    private TextView tvAllMoney;
    @ViewInject(R.id.btn_service_comment_commit)
    private Button btnCommit;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    /**
     * Rebuilt on every star tap inside getCommentStart, so it only exists after the first tap.
     */
    private ImageView[] ivs;
    /**
     * Set only when the "order" extra is present; otherwise it stays null and is sent that way in
     * the request map.
     */
    private String orderId;
    private GetOrderInfoBean.MsgBean orderBean;
    /**
     * -1 is the "no star chosen" sentinel that the commit check tests; star taps set it to 1
     * through 5.
     */
    private int score = -1;
    @ViewInject(R.id.et_service_comment)
    private EditText et;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("服务评价");
        // When the extra is absent, every summary view keeps its layout default and orderBean
        // stays null.
        if (getIntent().getSerializableExtra("order") != null) {
            orderBean = (GetOrderInfoBean.MsgBean) getIntent().getSerializableExtra("order");
            ImageLoader.getInstance().displayImage(orderBean.getSavatar(), header);
            tvName.setText(orderBean.getSname());
            tvJob.setText(orderBean.getSposition());
            tvAddress.setText(orderBean.getSprovince());
            tvService.setText(orderBean.getStitle());
            // Joins price and price type with "元/"; for example, a price of 100 with type 小时 shows
            // "100元/小时".
            tvPrice.setText(orderBean.getSprice() + "元/" + orderBean.getSpricetype());
            tvBuyNum.setText(orderBean.getNum());
            tvAllMoney.setText(orderBean.getTotal());
            orderId = orderBean.getOrder_id();
        }
    }

    @Event(value = {R.id.ll_back, R.id.iv_service_comment_start1, R.id.iv_service_comment_start2, R.id.iv_service_comment_start3,
            R.id.iv_service_comment_start4, R.id.iv_service_comment_start5,R.id.btn_service_comment_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                Intent intent = new Intent();
                intent.putExtra("isComment", false);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // score is 1-based, while getCommentStart takes the 0-based index of the tapped star,
            // which is always score minus one.
            case R.id.iv_service_comment_start1:
                score = 1;
                getCommentStart(0);
                break;
            case R.id.iv_service_comment_start2:
                score = 2;
                getCommentStart(1);
                break;
            case R.id.iv_service_comment_start3:
                score = 3;
                getCommentStart(2);
                break;
            case R.id.iv_service_comment_start4:
                score = 4;
                getCommentStart(3);
                break;
            case R.id.iv_service_comment_start5:
                score = 5;
                getCommentStart(4);
                break;
            case R.id.btn_service_comment_commit:
                // Each failed check breaks out of the switch after a toast, so no request is sent.
                if (score == -1) {
                    showToast("请选择评价星星");
                    break;
                }
                if (isEmpty(et.getText().toString())) {
                    showToast("请填写评价内容");
                    break;
                }
                getBuyersEvaluateData();
                break;
        }
    }

    //评价提交
    private void getBuyersEvaluateData() {
        Map<String, Object> map = new HashMap<>();
        // Reads the stored uid from SPUtils, falling back to -1 when none is saved.
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("id",orderId);
        map.put("score", score);
        map.put("reason",et.getText().toString());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.BUYERS_EVALUATE_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // A ret of 0 is a refusal: the msg is toasted and the screen stays open for
                    // another try. Any other value sets the static change flag, toasts the msg and
                    // closes with isComment true.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        ConstantUtil.IS_BUY_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        Intent intent = new Intent();
                        intent.putExtra("isComment", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Hides the indicator on every path, including after finish() has already been
                    // called on success.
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

    //评价星星改变颜色
    private void getCommentStart(int num) {
        // Stars at indexes 0 to num turn yellow and the rest turn gray. For example, num 2 (score
        // 3) colours stars one to three yellow and four and five gray, so choosing a lower star
        // clears higher ones.
        ivs = new ImageView[]{ivStart1, ivStart2, ivStart3, ivStart4, ivStart5};
        for (int i = 0; i < ivs.length; i++) {
            if (i <= num) {
                ivs[i].setImageResource(R.drawable.xingxinghuangse);
            } else {
                ivs[i].setImageResource(R.drawable.xingxinghuise);
            }
        }
    }
}
