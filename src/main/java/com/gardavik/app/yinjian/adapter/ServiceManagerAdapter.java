/*
 * Lists the user's own services, each with its title, price, review status and a delete control.
 * Tapping delete opens a confirmation dialog. On confirm, it posts the uid and the service id to
 * DEL_SERVICE. If the reply's ret is not 0, the service is removed from the shared list and the
 * rows refresh.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetServiceSelfBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.DialogUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.ViewHolder;
import com.gardavik.app.yinjian.utils.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceManagerAdapter extends BaseAdapter {
    private Context context;
    private List<GetServiceSelfBean.MsgBean> list;
    private Animation animation;

    public ServiceManagerAdapter(Context context, List<GetServiceSelfBean.MsgBean> list) {
        this.context = context;
        this.list = list;
        animation = AnimationUtils.loadAnimation(context, R.anim.like);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_manager, null);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_service_manager_title);
        tvTitle.setText(list.get(position).getTitle());
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_service_manager_price);
        // Shows "¥ " + price + "元/" + unit, so price 80 with unit "h" gives "¥ 80元/h".
        tvPrice.setText("¥ " + list.get(position).getPrice() + "元/" + list.get(position).getPricetype());
        TextView tvTest = ViewHolder.get(convertView, R.id.tv_service_manager_test);
        // The flag is a string code from "0" to "5", and each code sets one review-status text;
        // any other value keeps the recycled row's previous text.
        if (list.get(position).getFlag().equals("0")) {
            tvTest.setText("未审核");
        } else if (list.get(position).getFlag().equals("1")) {
            tvTest.setText("已删除");
        } else if (list.get(position).getFlag().equals("2")) {
            tvTest.setText("已通过审核");
        } else if (list.get(position).getFlag().equals("3")) {
            tvTest.setText("未通过审核");
        } else if (list.get(position).getFlag().equals("4")) {
            tvTest.setText("修改审核中");
        } else if (list.get(position).getFlag().equals("5")) {
            tvTest.setText("修改审核未通过");
        }
        RelativeLayout delete = ViewHolder.get(convertView, R.id.rl_service_manager_delete);
        // A new listener on each bind captures this position, so a recycled row deletes the item
        // it shows now.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeleteData(position);
            }
        });
        return convertView;
    }

    /**
     * Asks for confirmation, then posts DEL_SERVICE. The service at pos is taken when the delete
     * is confirmed, and the reply removes that service, wherever earlier deletes have moved it.
     */
    private void getDeleteData(final int pos) {
        DialogUtil.getInstance().deleteOrder(context, "确认删除此服务？删除之后无法恢复", new DialogUtil.SureInterfance() {
            @Override
            public void sureTodo() {
                Map<String, Object> map = new HashMap<>();
                final GetServiceSelfBean.MsgBean service = list.get(pos);
                // The request carries the uid, with -1 passed to SPUtils.get as its default, and
                // the service's id.
                map.put("uid", SPUtils.get(context, "uid", -1));
                map.put("id", service.getId());
                XUtil.Post(ApiType.DEL_SERVICE, map, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.getInstance().e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // JSONObject.get returns the parsed value, so this cast needs ret as a
                            // JSON integer; a missing ret or msg throws JSONException, which is
                            // caught below, and then nothing is removed.
                            int ret = (int) object.get("ret");
                            // A ret of 0 only shows the server's msg and keeps the row; any other
                            // ret shows msg and removes the service.
                            if (ret == 0) {
                                Toast.makeText(context, ((String) object.get("msg")), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, (String) object.get("msg"), Toast.LENGTH_SHORT).show();
                                // Uses the remove(Object) overload, which matches by equals rather
                                // than by index.
                                list.remove(service);
                                notifyDataSetChanged();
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
        });
    }
}
