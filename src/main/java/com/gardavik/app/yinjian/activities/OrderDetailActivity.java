/*
 * Shows one service order to either its buyer or its seller and lets that party move the order to
 * its next state. initView reads the order id and the viewer side ("sell" or "buy") from the
 * launching Intent, then getData posts the id, parses the reply into the shared bean field and
 * redraws every section; the order's flag picks the status text and the labels of the two bottom
 * buttons. onClick dispatches on those labels to a confirm dialog, another screen or one of the
 * action requests, and a successful action calls getData again. getData also reruns on
 * pull-to-refresh, on a MsgCenter refresh message, and on a positive result from the pay,
 * complete-confirm or comment screens.
 */
package com.gardavik.app.yinjian.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.DbChatListBean;
import com.gardavik.app.yinjian.bean.GetOrderInfoBean;
import com.gardavik.app.yinjian.bean.OrderDialogBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.App;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单详情
 */
@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Wraps the whole order content; getData makes it INVISIBLE while a request is running, and
     * onRefresh is its pull-to-refresh callback.
     */
    @ViewInject(R.id.swipeRefreshLayout_order_detail)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;

    //达人
    @ViewInject(R.id.civ_order_detail_header)
    private CircleImageView header;
    /**
     * Name, position and province of the card come from the getSname, getSposition and
     * getSprovince fields of the reply, set in getData.
     */
    @ViewInject(R.id.tv_order_detail_name)
    private TextView tvName;
    @ViewInject(R.id.tv_order_detail_job)
    private TextView tvJob;
    @ViewInject(R.id.tv_order_detail_location)
    private TextView tvAddress;
    @ViewInject(R.id.tv_order_detail_contact)
    private TextView tvContact;
    /**
     * Holds the getBphone number in masked form; the unmasked value is read again from bean when
     * the call entry dials it.
     */
    @ViewInject(R.id.tv_order_detail_contact_infomation)
    private TextView tvContactInfomation;
    /**
     * Chat and call entries stay disabled through doViewEnable until getData has rendered a reply,
     * because their handlers read bean and isBuy, which are unset before that.
     */
    @ViewInject(R.id.ll_order_detail_chat)
    private LinearLayout llChat;
    @ViewInject(R.id.ll_order_detail_call)
    private LinearLayout llCall;

    //服务详情
    @ViewInject(R.id.tv_order_detail_price)
    private TextView tvPrice;
    /**
     * Service title, quantity, total and order note are plain text copies of the reply; the total
     * gets the 元 suffix in getData.
     */
    @ViewInject(R.id.tv_order_detail_service)
    private TextView tvService;
    @ViewInject(R.id.tv_order_detail_buy_num)
    private TextView tvBuyNum;
    @ViewInject(R.id.tv_order_detail_all_money)
    private TextView tvAllMoney;
    @ViewInject(R.id.tv_order_detail_order_message)
    private TextView tvOrderMessage;
    //交易信息
    @ViewInject(R.id.tv_order_detail_order_num)
    private TextView tvOrderNum;
    /**
     * Rebuilt by getData with one TextView per trade-history entry; it is cleared before each
     * rebuild so reloads do not stack duplicate rows.
     */
    @ViewInject(R.id.ll_order_detail_trade_info)
    private LinearLayout llTradeInfo;
    //交易状态
    @ViewInject(R.id.tv_order_detail_service_type)
    private TextView tvServiceType;
    /**
     * Filled only for offline service; getData hides it when servicemode is "0".
     */
    @ViewInject(R.id.tv_order_detail_service_address)
    private TextView tvServiceAddress;
    /**
     * Dividers between the chat and call entries; getData sets both visible before the status
     * switch, and the states that hide the call entry hide one of them again.
     */
    @ViewInject(R.id.tv_order_detail_chat_line)
    private View tvChatCallLine;
    @ViewInject(R.id.tv_order_detail_chat_line2)
    private View tvChatCallLine2;
    /**
     * Row holding the chat and call entries; the status switch hides it for flags 1 and 2 and
     * shows it for the other handled flags.
     */
    @ViewInject(R.id.ll_order_detail_chat_call)
    private LinearLayout llChatCall;
    /**
     * Status headline, starting with 交易状态, written by each case of the status switch.
     */
    @ViewInject(R.id.tv_order_detali_type)
    private TextView tvType;
    /**
     * Up to three detail lines under the status; getData hides all three before the switch and
     * each case shows just the ones it fills, so stale text from an earlier state does not linger.
     */
    @ViewInject(R.id.tv_order_detali_reason1)
    private TextView tvReason1;
    @ViewInject(R.id.tv_order_detali_reason2)
    private TextView tvReason2;
    @ViewInject(R.id.tv_order_detali_reason3)
    private TextView tvReason3;
    /**
     * Its label, set per order state in getData, is what onClick compares to pick the action, so a
     * label changed in one place must be changed in the other or the tap does nothing.
     */
    @ViewInject(R.id.btn_order_detail_cancle)
    private Button btnCancle;
    /**
     * Same contract as btnCancle: getData writes the label and onClick's btn_order_detail_pay
     * branch matches on it.
     */
    @ViewInject(R.id.btn_order_detail_pay)
    private Button btnPay;
    @ViewInject(R.id.btn_order_detail_pay)
    private Button pay;

    //我的评价
    @ViewInject(R.id.ll_order_detail_my_feedback)
    private LinearLayout llMyFeedback;
    /**
     * Five star images that getCommentStart colours from left to right according to the score.
     */
    @ViewInject(R.id.tv_order_detail_my_feedback_start1)
    private ImageView ivStart1;
    @ViewInject(R.id.tv_order_detail_my_feedback_start2)
    private ImageView ivStart2;
    @ViewInject(R.id.tv_order_detail_my_feedback_start3)
    private ImageView ivStart3;
    @ViewInject(R.id.tv_order_detail_my_feedback_start4)
    private ImageView ivStart4;
    @ViewInject(R.id.tv_order_detail_my_feedback_start5)
    private ImageView ivStart5;
    /**
     * Rebuilt on each getCommentStart call from the five star fields in left-to-right order, so
     * index i is star i + 1.
     */
    private ImageView[] ivs;
    @ViewInject(R.id.tv_order_detail_my_feedback_content)
    private TextView tvMyFeedbackContent;

    /**
     * Bar holding both buttons; getData shows it on every load, and states where the viewer has
     * nothing to do hide the whole bar instead of the single buttons.
     */
    @ViewInject(R.id.rl_order_detail_btn)
    private RelativeLayout rlBtn;

    /**
     * Loading indicator shown at the start of each request and hidden again in that request's
     * finally block or onError.
     */
    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * xUtils database handle from App's DaoConfig, used here just for the chat-contact cache
     * lookup and save.
     */
    private DbManager db;
    /**
     * Reused for every screen launch and phone call from this activity; each use assigns a new
     * Intent before starting it.
     */
    private Intent intent;
    /**
     * Last successfully parsed getData reply; null until the first load succeeds, and read by the
     * call, chat, pay, complete-confirm and comment handlers.
     */
    private GetOrderInfoBean bean;
    /**
     * Set from the launching Intent and sent as "id" in every request of this screen.
     */
    private String orderId;
    /**
     * uid is the logged-in user id read in initView, -1 when none is stored. isBuy is 1 when uid
     * matches the order's getBuid, 2 when it matches getSuid, and 0 until getData finds a match;
     * the call handler does nothing while it is 0.
     */
    private int uid, isBuy = 0;
    private MsgListener refreshListener;//刷新消息的监听，页面销毁时注销

    /**
     * Viewer side taken from the Intent; the status switch and the delete flag choice compare it
     * with "sell" and "buy", so any other value leaves the state-specific views as they were.
     */
    private String type;
    /**
     * Request codes for startActivityForResult; onActivityResult matches them to choose which
     * boolean extra to read.
     */
    public static final int ORDER_PAY = 0;
    public static final int ORDER_COMMENT = 1;
    public static final int ORDER_COMPLETE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView comes after super.onCreate, which Android requires before the activity is used.
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Runs once per creation: reads extras and the stored uid, opens the database, wires refresh,
     * disables the contact entries, starts the first load and subscribes to refresh messages.
     */
    private void initView() {

        tv_back_title.setText("订单详情");

        // Both extras are read only when orderId is present; without it orderId and type stay null
        // and getData posts a null id.
        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
            type = getIntent().getStringExtra("type");
        }

        // SPUtils.get returns the stored value or the default -1 passed here; the int cast assumes
        // uid was stored as an int.
        uid = (int) SPUtils.get(this, "uid", -1);
        db = x.getDb(App.getApp().getDaoConfig());

        swipeRefreshLayout.setOnRefreshListener(this);

        // Disabling comes before getData so the contact entries cannot be tapped while bean is
        // still null; getData re-enables them after filling the views.
        doViewEnable(false);
        getData();

        //收到刷新消息时重新获取订单数据
        MsgCenter.addListener(refreshListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                // Any message on the order-detail refresh action reloads this order; the listener
                // is kept in refreshListener so onDestroy can remove the same instance.
                getData();
            }
        }, "android.action.message.order.detail.refersh");

    }

    //设置控件不可点击，避免在获取网络数据过程中点击导致异常
    private void doViewEnable(boolean isEnable) {
        // Affects only the chat and call rows, not the two bottom buttons.
        llCall.setEnabled(isEnable);
        llChat.setEnabled(isEnable);
    }

    /**
     * xUtils routes clicks on the listed view ids to this private method; adding a clickable view
     * means adding its id here and a case below.
     */
    @Event(value = {R.id.ll_back,
            R.id.ll_order_detail_call,
            R.id.ll_order_detail_chat,
            R.id.btn_order_detail_cancle,
            R.id.btn_order_detail_pay,
            R.id.btn_order_detail_pay})

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_order_detail_call:
                // The number dialed is the other side's: with isBuy 2 (uid matched getSuid) it is
                // getBphone, with isBuy 1 (uid matched getBuid) it is getSphone.
                if (isBuy == 2) {
                    // ACTION_CALL needs CALL_PHONE at runtime. Without it the handler requests it
                    // with code 1 on API 23 and later, or does nothing on older releases, and
                    // returns; after a grant the user has to tap again because
                    // onRequestPermissionsResult places no call.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                        return;
                    }
                    // The phone string is concatenated into a tel: URI as it is.
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMsg().getBphone()));
                    startActivity(intent);
                    LogUtil.getInstance().e("==============isBuy==" + isBuy + "===" + "phone=" + bean.getMsg().getBphone());
                } else if (isBuy == 1) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                        return;
                    }
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMsg().getSphone()));
                    startActivity(intent);
                    LogUtil.getInstance().e("==============isBuy==" + isBuy + "===" + "phone=" + bean.getMsg().getSphone());
                }
                break;
            // Opens a chat with the other party of the order, going through the server first when
            // the local contact cache has no entry for that id.
            case R.id.ll_order_detail_chat:
                //1.如果数据已经在本地存在，则直接打开环信页面，传环信id
                //2.如果数据没有在本地存在，则向服务器获取头像和昵称，并存入本地后打开环信页面。

                //获取环信id或用户id
                String huanXinID = "";
                // The partner id is the other side's: getBuid when the viewer matched getSuid,
                // getSuid when the viewer matched getBuid; with isBuy 0 it stays empty and the
                // lookup uses just the prefix.
                if (isBuy == 2) {
                    huanXinID = bean.getMsg().getBuid();
                } else if (isBuy == 1) {
                    huanXinID = bean.getMsg().getSuid();
                }

                try {
                    // Contacts are cached under "yinj_" plus the uid; the same prefixed form is
                    // passed as userId to ChatActivity and saved in getAvatarAndAameData, so all
                    // three places must agree on the prefix.
                    DbChatListBean chatListBean = db.selector(DbChatListBean.class).where("uid", "=", "yinj_" + huanXinID).findFirst();
                    if (chatListBean != null) {
                        intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("userId", "yinj_" + huanXinID);
                        startActivity(intent);
                    } else {
                        // No cached contact: fetch avatar and name first; that callback saves them
                        // and then opens the chat.
                        getAvatarAndAameData(huanXinID);
                    }
                } catch (DbException e) {
                    // A database error is only printed, so no chat opens on that tap.
                    e.printStackTrace();
                }

                break;
            // Each cancel-button label leads to a confirm dialog; the confirmed reason text goes
            // to the request that matches the label.
            case R.id.btn_order_detail_cancle:

                // Label to action: 取消订单 cancels as buyer, 删除 deletes, 拒单 refuses as seller, 申请退款
                // asks for a refund, 拒绝 rejects a refund request; any other label does nothing.
                if (btnCancle.getText().equals("取消订单")) {
                    // The fixed reason strings are wrapped in OrderDialogBean items for
                    // DialogUtil.orderDialog, and whatever text it hands back to sureTodo is sent
                    // as the reason.
                    List<OrderDialogBean> reasonList = new ArrayList<>();
                    String[] reasonCancle = new String[]{"不小心拍错服务，多有打扰，抱歉。", "谢谢您，我的问题已经解决。"};
                    for (int i = 0; i < reasonCancle.length; i++) {
                        OrderDialogBean reasonBean = new OrderDialogBean();
                        reasonBean.setReason(reasonCancle[i]);
                        reasonList.add(reasonBean);
                    }
                    DialogUtil.getInstance().orderDialog(this, reasonList, "取消订单", new DialogUtil.SureInterfance2() {
                        @Override
                        public void sureTodo(String content) {
                            getBuyersCancleOrderData(content);
                        }
                    });
                } else if (btnCancle.getText().equals("删除")) {
                    // Deletion takes no reason, so it uses the simple confirm dialog whose
                    // sureTodo has no argument.
                    DialogUtil.getInstance().deleteOrder(this, "确认删除订单？删除之后无法恢复", new DialogUtil.SureInterfance() {
                        @Override
                        public void sureTodo() {
                            getDeleteOrderData();
                        }
                    });
                } else if (btnCancle.getText().equals("拒单")) {
                    List<OrderDialogBean> reasonList = new ArrayList<>();
                    String[] reasonCancle = new String[]{"最近太忙，无法接单"};
                    for (int i = 0; i < reasonCancle.length; i++) {
                        OrderDialogBean reasonBean = new OrderDialogBean();
                        reasonBean.setReason(reasonCancle[i]);
                        reasonList.add(reasonBean);
                    }
                    DialogUtil.getInstance().orderDialog(this, reasonList, "拒单订单", new DialogUtil.SureInterfance2() {
                        @Override
                        public void sureTodo(String content) {
                            getRefuseOrderData(content);
                        }
                    });
                } else if (btnCancle.getText().equals("申请退款")) {
                    // Refund reasons offered to the buyer; the same reason-list construction is
                    // repeated in each branch with its own strings.
                    List<OrderDialogBean> reasonList = new ArrayList<>();
                    String[] reasonCancle = new String[]{"达人自身原因无法完成服务", "未能按时交付服务", "双方已经协商好退款", "对服务质量不满意", "联系不到达人"};
                    for (int i = 0; i < reasonCancle.length; i++) {
                        OrderDialogBean reasonBean = new OrderDialogBean();
                        reasonBean.setReason(reasonCancle[i]);
                        reasonList.add(reasonBean);
                    }
                    DialogUtil.getInstance().orderDialog(this, reasonList, "申请退款", new DialogUtil.SureInterfance2() {
                        @Override
                        public void sureTodo(String content) {
                            getBuyersRefundOrderData(content);
                        }
                    });
                } else if (btnCancle.getText().equals("拒绝")) {
                    List<OrderDialogBean> reasonList = new ArrayList<>();
                    String[] reasonCancle = new String[]{"买家预期太高"};
                    for (int i = 0; i < reasonCancle.length; i++) {
                        OrderDialogBean reasonBean = new OrderDialogBean();
                        reasonBean.setReason(reasonCancle[i]);
                        reasonList.add(reasonBean);
                    }
                    DialogUtil.getInstance().orderDialog(this, reasonList, "拒绝退款", new DialogUtil.SureInterfance2() {
                        @Override
                        public void sureTodo(String content) {
                            getNorefundOrderData(content);
                        }
                    });
                }
                break;
            // Pay-button labels: 立即支付, 确认完成 and 立即评价 open another screen with the order and a
            // request code, while 立即接单, 服务完成 and 同意 post an action directly.
            case R.id.btn_order_detail_pay:
                if (btnPay.getText().equals("立即支付")) {
                    intent = new Intent(this, PayActivity.class);
                    // The result of PayActivity comes back to onActivityResult under ORDER_PAY and
                    // reloads the order when it reports isPay true.
                    intent.putExtra("order", bean.getMsg());
                    startActivityForResult(intent, ORDER_PAY);
                } else if (btnPay.getText().equals("立即接单")) {
                    getSellReceiveOrderData();
                } else if (btnPay.getText().equals("服务完成")) {
                    getCompleteOrderData();
                } else if (btnPay.getText().equals("同意")) {
                    getRefundOrderData();
                } else if (btnPay.getText().equals("确认完成")) {
                    intent = new Intent(this, CompleteOrderActivity.class);
                    intent.putExtra("order", bean.getMsg());
                    startActivityForResult(intent, ORDER_COMPLETE);
                } else if (btnPay.getText().equals("立即评价")) {
                    intent = new Intent(this, ServiceCommentActivity.class);
                    intent.putExtra("order", bean.getMsg());
                    startActivityForResult(intent, ORDER_COMMENT);
                }
                break;
        }
    }

    //获取人头像和昵称
    private void getAvatarAndAameData(final String from) {
        Map<String, Object> map = new HashMap<>();
        // The plain uid is posted here; the "yinj_" prefix is added only for the local cache and
        // the chat id.
        map.put("uid", from);
        XUtil.Post(ApiType.GETAVATARANDNAME, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // As in the other requests of this screen, a non-zero ret is treated as
                    // success; ret 0 ends silently without opening the chat.
                    if (ret != 0) {
                        JSONObject object1 = (JSONObject) object.get("msg");
                        final DbChatListBean chatListBean = new DbChatListBean();

                        try {
                            // Saved under the prefixed id, so the next chat tap finds it in the
                            // cache and skips this request.
                            chatListBean.setUid("yinj_" + from);
                            chatListBean.setAvatar(object1.getString("avatar"));
                            chatListBean.setNickname(object1.getString("name"));
                            db.saveOrUpdate(chatListBean);
                            // The chat target is rebuilt from bean and isBuy rather than from the
                            // from argument; both resolve to the same uid in this flow.
                            if (isBuy == 2) {
                                intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                                intent.putExtra("userId", "yinj_" + bean.getMsg().getBuid());
                                startActivity(intent);
                            } else if (isBuy == 1) {
                                intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                                intent.putExtra("userId", "yinj_" + bean.getMsg().getSuid());
                                startActivity(intent);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Receives the answer to the CALL_PHONE request made by the call entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the CALL_PHONE request from onClick; a grant changes nothing here, so
        // the call is placed on the next tap.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
            }
        }
    }

    /**
     * 买家申请退款
     *
     * @param reason
     */
    private void getBuyersRefundOrderData(String reason) {
        // The action requests of this class share one pattern: uid, order id and, for three of
        // them, a reason go in the form; gifView shows; a non-zero ret raises a ConstantUtil
        // change flag, toasts the server message and calls getData to redraw the new state, while
        // ret 0 only toasts. getDeleteOrderData differs by closing the screen.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);
        map.put("reason", reason);

        gifView.setVisibility(View.VISIBLE);

        XUtil.Post(ApiType.BUYERS_REFUND_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        // Buyer-side actions raise IS_BUY_ORDER_CHANGE and seller-side ones raise
                        // IS_SELL_ORDER_CHANGE; the toast is shown before getData starts the
                        // reload.
                        ConstantUtil.IS_BUY_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        getData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // finally hides the loader whether the reply succeeded, reported ret 0 or
                    // failed to parse; onError covers failures that never reach onSuccess.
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
     * 卖家同意退款
     */
    private void getRefundOrderData() {
        // Seller agrees to a refund from state 11 via the 同意 label; no reason is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);

        gifView.setVisibility(View.VISIBLE);

        XUtil.Post(ApiType.SELLER_REFUND_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        ConstantUtil.IS_SELL_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        getData();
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

    /**
     * 卖家拒绝退款
     */
    private void getNorefundOrderData(String reason) {
        // Seller rejects a refund from state 11 via the 拒绝 label, sending the chosen reason.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);
        map.put("reason", reason);

        gifView.setVisibility(View.VISIBLE);

        XUtil.Post(ApiType.SELLER_NOREFUND_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        ConstantUtil.IS_SELL_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        getData();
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

    /**
     * 卖家完成订单
     */
    private void getCompleteOrderData() {
        // Seller marks the service done from state 7 via the 服务完成 label.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);

        gifView.setVisibility(View.VISIBLE);

        XUtil.Post(ApiType.SELLER_COMPLETE_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        ConstantUtil.IS_SELL_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        getData();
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

    /**
     * 卖家接单
     */
    private void getSellReceiveOrderData() {
        // Seller accepts a new order from state 2 via the 立即接单 label.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.SELLER_RECEIVE_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        ConstantUtil.IS_SELL_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        getData();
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

    /**
     * 卖家拒单
     */
    private void getRefuseOrderData(String reason) {
        // Seller refuses a new order from state 2 via the 拒单 label, sending the chosen reason.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);
        map.put("reason", reason);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.SELLER_REFUSE_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        ConstantUtil.IS_SELL_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        getData();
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

    /**
     * 取消订单 买家付款前
     */
    private void getBuyersCancleOrderData(String reason) {
        // Buyer cancels from state 2 or 3 via the 取消订单 label, sending the chosen reason.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);
        map.put("reason", reason);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.BUYERS_CANCEL_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        ConstantUtil.IS_BUY_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        getData();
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

    /**
     * 删除订单
     */
    private void getDeleteOrderData() {
        // Reached from the 删除 label, which the status switch sets for several finished states on
        // either side.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", orderId);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.DEL_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        // On success the screen closes instead of reloading; type picks which
                        // change flag is raised, and a value other than "sell" or "buy" raises
                        // neither.
                        if (type.equals("sell")) {
                            ConstantUtil.IS_SELL_ORDER_CHANGE = true;
                        } else if (type.equals("buy")) {
                            ConstantUtil.IS_BUY_ORDER_CHANGE = true;
                        }
                        showToast((String) object.get("msg"));
                        finish();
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

    /**
     * 获取订单信息
     */
    private void getData() {
        // Posts only the order id; the viewer's role is worked out afterwards by comparing uid
        // with the ids in the reply.
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);

        gifView.setVisibility(View.VISIBLE);
        // Content is hidden while loading and shown again in the finally block once a response
        // arrives, or in onError when the request fails, so pull-to-refresh can retry.
        swipeRefreshLayout.setVisibility(View.INVISIBLE);

        XUtil.Post(ApiType.GET_ORDERINFO, map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // ret 0 means the reply is an error message; bean and the views keep what the
                    // previous load put there.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {

                        Gson gson = new Gson();
                        // The whole reply is parsed again with Gson into bean, replacing the
                        // previous order; the click handlers read this field.
                        bean = gson.fromJson(result, GetOrderInfoBean.class);
                        //填充界面数据
                        GetOrderInfoBean.MsgBean msg = bean.getMsg();

                        // The top card is filled from the s-prefixed fields of the reply, while
                        // the contact lines below use the b-prefixed name and phone.
                        ImageLoader.getInstance().displayImage(msg.getSavatar(), header);
                        tvName.setText(msg.getSname());
                        tvJob.setText(msg.getSposition());
                        tvAddress.setText(msg.getSprovince());

                        // Price is shown per the service's price unit, and the total in yuan.
                        tvPrice.setText(msg.getPrice() + "/" + msg.getSpricetype());
                        tvService.setText(msg.getStitle());
                        tvBuyNum.setText(msg.getNum());
                        tvAllMoney.setText(msg.getTotal() + "元");
                        tvOrderMessage.setText(msg.getIntroduce());

                        tvContact.setText("联系人：" + msg.getBname());
                        // Keeps characters 0–2 and 7–10 of the phone and masks the middle, so
                        // 12345678901 shows as 123****8901; the value must have at least 11
                        // characters for the substring calls.
                        tvContactInfomation.setText("联系方式：" + msg.getBphone().substring(0, 3) + "****" + msg.getBphone().substring(7, 11));

                        //////相等给的是合法的uid，不等给的是默认值-1////////////
                        if (uid != -1 && msg.getBuid().equals("" + uid)) {
                            isBuy = 1;
                        } else if (uid != -1 && msg.getSuid().equals("" + uid)) {
                            isBuy = 2;
                        }

                        // Shown on every load so a state that hid the bar on an earlier load does
                        // not keep it hidden after the order moves on.
                        rlBtn.setVisibility(View.VISIBLE);

                        //填充服务方式
                        if (msg.getServicemode().equals("0")) {//线上服务
                            tvServiceType.setText("服务方式：线上服务");
                            tvServiceAddress.setVisibility(View.GONE);
                        } else {//线下服务
                            tvServiceType.setText("服务方式：线下服务");
                            tvServiceAddress.setText("服务地点：" + msg.getModeaddr());
                        }
                        //填充交易信息
                        tvOrderNum.setText("订单编号：" + msg.getOrder_num());

                        //填充我的评论
                        if (isEmpty(msg.getContent()) && isEmpty(msg.getScore())) {
                            llMyFeedback.setVisibility(View.GONE);
                        } else {
                            LogUtil.getInstance().e("==========================评论显示了");
                            llMyFeedback.setVisibility(View.VISIBLE);
                            tvMyFeedbackContent.setText(msg.getContent());
                            // The score string is parsed to an int, so a score of "3" lights stars
                            // 1 to 3 and greys stars 4 and 5.
                            getCommentStart(isEmpty(msg.getScore()) ? 0 : new Integer(msg.getScore()));
                        }
                        //填充交易状态
                        doViewEnable(true);
                        // The flag arrives as a string and is parsed here; a flag outside 1–13
                        // matches no case and leaves the buttons and contact row as the previous
                        // load set them.
                        int flag = new Integer(msg.getFlag());
                        // This switch covers order states 1 to 13, as noted on each case. Each
                        // case touches only the views it names, so the reason texts and the
                        // dividers are reset first: a reload after an action starts clean.
                        tvReason1.setVisibility(View.GONE);
                        tvReason2.setVisibility(View.GONE);
                        tvReason3.setVisibility(View.GONE);
                        tvChatCallLine.setVisibility(View.VISIBLE);
                        tvChatCallLine2.setVisibility(View.VISIBLE);
                        switch (flag) {
                            // Deleted order: both buttons and the whole chat and call row are
                            // hidden.
                            case 1://1-删除
                                tvType.setText("交易状态：删除");
                                btnCancle.setVisibility(View.GONE);
                                btnPay.setVisibility(View.GONE);
                                llChatCall.setVisibility(View.GONE);
                                tvChatCallLine.setVisibility(View.GONE);
                                break;
                            // Seller can accept or refuse, buyer can only cancel; the countdown
                            // text is inserted as the server sends it.
                            case 2://2-未支付
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：待接单");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("买家已预约，请确认接单。" + msg.getCountdown() + "内不处理则订单将自动关闭");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("拒单");
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnPay.setText("立即接单");
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：已预约，待接单");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("达人处理中，" + msg.getCountdown() + "后没有接单则订单自动关闭");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("取消订单");
                                    btnPay.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.GONE);
                                tvChatCallLine.setVisibility(View.GONE);
                                break;
                            // From this state through flag 6 only the chat entry shows: the call
                            // entry and the second divider are hidden.
                            case 3://3-已接单，待付款
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：已接单，待买家付款");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("等待买家付款，" + msg.getCountdown() + "内没有付款订单自动关闭");
                                    // The seller has nothing to do while waiting for payment, so
                                    // the whole button bar is hidden.
                                    rlBtn.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：已接单，请付款");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("剩余支付时间：" + msg.getCountdown());
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("取消订单");
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnPay.setText("立即支付");
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                tvChatCallLine2.setVisibility(View.GONE);
                                llCall.setVisibility(View.GONE);
                                break;
                            // Both sides get only a delete button, and the reason line shows the
                            // getSreason text.
                            case 4://4-拒单
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：已拒单");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("拒单原因：" + msg.getSreason());
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("删除");
                                    btnPay.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：达人已拒单");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("拒单原因：" + msg.getSreason());
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("删除");
                                    btnPay.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                tvChatCallLine2.setVisibility(View.GONE);
                                llCall.setVisibility(View.GONE);
                                break;
                            // The seller sees the cancel reason with no buttons; the buyer can
                            // delete the cancelled order.
                            case 5://5-买家取消
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：买家已取消");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("取消原因：" + msg.getSreason());
                                    rlBtn.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：已取消");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("取消原因：" + msg.getSreason());
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("删除");
                                    btnPay.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                tvChatCallLine2.setVisibility(View.GONE);
                                llCall.setVisibility(View.GONE);
                                break;
                            // Same texts and delete button for both sides.
                            case 6://6-系统自动关闭
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：超时自动关闭");
                                    btnCancle.setText("删除");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnPay.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：超时自动关闭");
                                    btnCancle.setText("删除");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnPay.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                tvChatCallLine2.setVisibility(View.GONE);
                                llCall.setVisibility(View.GONE);
                                break;
                            // From this state on both chat and call show; the two dividers keep
                            // the visible state set before the switch.
                            case 7://7-已付款
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：已付款，待服务");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("服务完成且买家确认后，资金将到账");
                                    btnCancle.setVisibility(View.GONE);
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnPay.setText("服务完成");
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：已付款，待服务");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("申请退款");
                                    btnPay.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                llCall.setVisibility(View.VISIBLE);
                                break;
                            // The buyer can confirm completion, which opens CompleteOrderActivity,
                            // or ask for a refund; the seller only waits.
                            case 8://8-服务完成，待买家确认
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：服务完成，待买家确认");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("等待买家确认完成。(" + msg.getCountdown() + "后订单将自动确认)");
                                    rlBtn.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：服务完成，请确认");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("还剩" + msg.getCountdown() + "，之后将自动确认");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("申请退款");
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnPay.setText("确认完成");
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                llCall.setVisibility(View.VISIBLE);
                                break;
                            // The buyer's 立即评价 opens ServiceCommentActivity; the seller can
                            // delete.
                            case 9://9-已确认完成，待买家评价
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：服务完成，待买家评价");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("服务完成，资金已经转入您的账户");
                                    btnCancle.setText("删除");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnPay.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：服务完成，请评价");
                                    btnCancle.setVisibility(View.GONE);
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnPay.setText("立即评价");
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                llCall.setVisibility(View.VISIBLE);
                                break;
                            // Reviewed order: both sides can only delete.
                            case 10://10-已评价
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：服务完成，已评价");
                                    btnCancle.setText("删除");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnPay.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：服务完成，已评价");
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("删除");
                                    btnPay.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                llCall.setVisibility(View.VISIBLE);
                                break;
                            // The seller gets 拒绝 and 同意, which onClick routes to
                            // getNorefundOrderData and getRefundOrderData; the buyer waits with no
                            // buttons.
                            case 11://11-申请退款中
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：买家申请退款中");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("请及时处理退款申请。(" + msg.getCountdown() + "后默认同意退款)");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("退款原因：" + msg.getBreason());
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("拒绝");
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnPay.setText("同意");
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：申请退款中");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("请耐心等待，客服会在三个工作日之内为您处理最终退款结果");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("退款原因：" + msg.getBreason());
                                    rlBtn.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                llCall.setVisibility(View.VISIBLE);
                                break;
                            // The refund reason comes from getBreason; the buyer can delete, the
                            // seller has no buttons.
                            case 12://12-已退款
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：买家已退款");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("退款原因：" + msg.getBreason());

                                    rlBtn.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：已退款");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("退款原因：" + msg.getBreason());
                                    btnCancle.setVisibility(View.VISIBLE);
                                    btnCancle.setText("删除");
                                    btnPay.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                llCall.setVisibility(View.VISIBLE);
                                break;
                            // Both sides see the same three lines (wait notice, getBreason and
                            // getSreason) and no buttons.
                            case 13:
                                if (type.equals("sell")) {
                                    tvType.setText("交易状态：卖家拒绝退款客服介入");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("请耐心等待，客服会在三个工作日内为您处理最终退款结果");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("退款原因：" + msg.getBreason());
                                    tvReason3.setVisibility(View.VISIBLE);
                                    tvReason3.setText("拒绝原因：" + msg.getSreason());
                                    rlBtn.setVisibility(View.GONE);
                                } else if (type.equals("buy")) {
                                    tvType.setText("交易状态：卖家拒绝退款客服介入");
                                    tvReason1.setVisibility(View.VISIBLE);
                                    tvReason1.setText("请耐心等待，客服会在三个工作日内为您处理最终退款结果");
                                    tvReason2.setVisibility(View.VISIBLE);
                                    tvReason2.setText("退款原因：" + msg.getBreason());
                                    tvReason3.setVisibility(View.VISIBLE);
                                    tvReason3.setText("拒绝原因：" + msg.getSreason());
                                    rlBtn.setVisibility(View.GONE);
                                }
                                llChatCall.setVisibility(View.VISIBLE);
                                llChat.setVisibility(View.VISIBLE);
                                llCall.setVisibility(View.VISIBLE);
                                break;
                        }

                        //交易进度
                        llTradeInfo.removeAllViews();
                        // One row per getJiaoyiinfo entry in list order; its label comes from this
                        // table keyed by the entry's own order_flag, and a flag outside 1–13 still
                        // adds a row with no text.
                        for (int i = 0; i < msg.getJiaoyiinfo().size(); i++) {
                            TextView tv = new TextView(OrderDetailActivity.this);
                            // Each row is styled with StyleTextContent so it matches the other
                            // content text.
                            tv.setTextAppearance(OrderDetailActivity.this, R.style.StyleTextContent);
                            int order_flag = new Integer(msg.getJiaoyiinfo().get(i).getOrder_flag());
                            switch (order_flag) {
                                case 1:
                                    tv.setText("删除时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 2:
                                    tv.setText("下单时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 3:
                                    tv.setText("接单时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 4:
                                    tv.setText("拒单时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 5:
                                    tv.setText("取消时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 6:
                                    tv.setText("关闭时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 7:
                                    tv.setText("付款时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 8:
                                    tv.setText("完成时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 9:
                                    tv.setText("确认时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 10:
                                    tv.setText("评价时间：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 11:
                                    tv.setText("申请退款：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 12:
                                    tv.setText("客服介入：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                                case 13:
                                    tv.setText("退款成功：" + msg.getJiaoyiinfo().get(i).getCre_time());
                                    break;
                            }
                            llTradeInfo.addView(tv);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                }
            }

            // Network or server failures land here; the content and loader are restored so
            // pull-to-refresh can retry.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
            }
        });
    }

    //根据数量显示评论图片颜色
    private void getCommentStart(int num) {
        // num is the parsed score: 0 greys every star, 5 or more lights all five, and a negative
        // value greys all.
        ivs = new ImageView[]{ivStart1, ivStart2, ivStart3, ivStart4, ivStart5};
        for (int i = 0; i < ivs.length; i++) {
            // Star i + 1 takes the huangxingjixng drawable when i is below num, otherwise
            // huixingxing; for num 2, indexes 0 and 1 light and 2 to 4 grey.
            if (i < num) {
                ivs[i].setImageResource(R.drawable.huangxingjixng);
            } else {
                ivs[i].setImageResource(R.drawable.huixingxing);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // && binds tighter than ||, so this returns when data is null, or when the result is
        // RESULT_CANCELED for the pay or complete screens; a cancelled comment screen that still
        // returns data goes on to the isComment check.
        if (data == null || resultCode == RESULT_CANCELED && requestCode != ORDER_COMMENT) {//没有返回结果时不刷新
            return;
        }
        switch (requestCode) {
            case ORDER_PAY:// 0
                // Each screen reports through its own boolean extra, and only true reloads the
                // order; getExtras() must not be null here.
                boolean isPay = data.getExtras().getBoolean("isPay");
                if (isPay == true) {
                    getData();
                    LogUtil.getInstance().e("=========onActivityResult===========getData");
                }
                break;
            case ORDER_COMMENT:
                boolean isComment = data.getExtras().getBoolean("isComment");
                if (isComment == true) {
                    getData();
                }
                break;
            case ORDER_COMPLETE:// 2
                boolean isComplete = data.getExtras().getBoolean("isComplete");
                if (isComplete == true) {
                    getData();
                }
                break;
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The swipe spinner stops as soon as the request is sent; gifView shows progress while
        // getData runs.
        getData();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView so refresh messages no longer call getData on
        // this finished screen.
        MsgCenter.removeListener(refreshListener);
    }

}
