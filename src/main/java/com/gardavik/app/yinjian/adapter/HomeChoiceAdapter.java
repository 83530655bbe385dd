/*
 * Binds the home "featured" list. Each row shows a banner image sized to a 16:9 height, the title,
 * name, position, price per unit and province, and a heart icon that reflects the entry's
 * collected flag. Tapping the heart calls getCollectData, which posts an add or cancel request to
 * the collection API with the stored uid. When the reply succeeds, it updates the shared list
 * item's flag and, if the icon still belongs to that position, the icon itself. The list is
 * mutated in place, so later binds draw from the updated flag.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetJingXuanBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.ViewHolder;
import com.gardavik.app.yinjian.utils.XUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeChoiceAdapter extends BaseAdapter {

    private Context context;
    private List<GetJingXuanBean.MsgBean> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options; // 图片显示选项
    private Animation animation;

    public HomeChoiceAdapter(Context context, List<GetJingXuanBean.MsgBean> list) {
        this.context = context;
        this.list = list;
        // Played on the heart only when an "add" succeeds.
        animation = AnimationUtils.loadAnimation(context, R.anim.like);
        // This uses the shared loader instance, and each displayImage call uses the options built
        // below: a placeholder during loading, on an empty URI and on failure, with memory and
        // disk caching.
        imageLoader = ImageLoader.getInstance();
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweitu) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.zhanweitu) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.zhanweitu) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true) // 加载图片前重置ImageView
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 是否硬盘缓存
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .considerExifParams(true) // 是否考虑图片旋转
                .displayer(new SimpleBitmapDisplayer())
                .build();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; every field below is rewritten on each bind, so nothing
        // from the previous entry remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_choice, null);
        }
        ImageView like = ViewHolder.get(convertView, R.id.iv_item_home_choice_like);
        ImageView bac = ViewHolder.get(convertView, R.id.iv_home_choice_bac);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is read from the default display in pixels on every bind.
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bac.getLayoutParams();
        // The multiply comes before the integer division. For example, a width of 1080 gives (1080
        // - 56) * 9 / 16 = 9216 / 16 = 576 px. The cast assumes the parent of the banner is a
        // RelativeLayout.
        linearParams.height = (width - 56) * 9 / 16;
        bac.setLayoutParams(linearParams);
        imageLoader.displayImage(list.get(position).getPic(), bac, options);
        bac.setTag(list.get(position).getPic());
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_item_home_choice_title);
        tvTitle.setText(list.get(position).getTitle());

        TextView tvName = ViewHolder.get(convertView, R.id.tv_item_common_name);
        tvName.setText(list.get(position).getName());
        TextView tvJob = ViewHolder.get(convertView, R.id.tv_item_common_job);
        tvJob.setText(list.get(position).getPosition());
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_item_common_price);
        // Produces "¥ " + price + "元/" + price type, for example "¥ 200元/次" for price "200" and
        // type "次".
        tvPrice.setText("¥ " + list.get(position).getPrice() + "元/" + list.get(position).getPricetype());
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_item_common_location);
        tvAddress.setText(list.get(position).getProvince());

        // A flag of 1 shows the filled heart; any other value shows the empty one.
        if (list.get(position).getIscoll() == 1) {
            like.setImageResource(R.drawable.xin);
        } else {
            like.setImageResource(R.drawable.xin2);
        }
        // The tag records which position this ImageView currently shows. The reply handler
        // compares it with the position it was started for, because scrolling can rebind the same
        // view to another row before the request returns.
        like.setTag(position);
        // A new listener replaces the old one on each bind. The flag is read when the heart is
        // tapped, not when the row is bound, so a flag flipped by an earlier reply decides whether
        // "add" or "cancel" is sent.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getIscoll() == 1) { //点击则进行取消
                    getCollectData(position, "cancel", like);
                } else { //点击则进行收藏
                    getCollectData(position, "add", like);
                }
            }
        });
        return convertView;
    }

    /**
     * pos is the row index, type is "add" or "cancel", and iv is the heart icon used for that row.
     * The uid is read from SPUtils with a default of -1 and cast to int, so the stored value must
     * be an Integer. A value of -1 means nobody is logged in: the method shows a toast and sends
     * no request.
     */
    private void getCollectData(final int pos, final String type, final ImageView iv) {
        Map<String, Object> map = new HashMap<>();
        if (((int) SPUtils.get(context, "uid", -1)) == -1) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            map.put("uid", SPUtils.get(context, "uid", -1));
            // Besides the stored uid, the request carries the entry's owner uid as "puid", the
            // entry id as "id" and the action as "type".
            map.put("puid", list.get(pos).getUid());
            map.put("id", list.get(pos).getId());
            map.put("type", type);
            // The reply arrives through the callback after this method has returned, so pos and iv
            // are captured as finals.
            XUtil.Post(ApiType.DO_COLLECTION, map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.getInstance().e(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // A ret of 0 shows the message and leaves the icon and the list flag
                        // unchanged. Any other value is treated as success and flips the flag, so
                        // the next tap sends the opposite type. A reply that is not JSON, a failed
                        // request or a missing login changes nothing.
                        int ret = (int) object.get("ret");
                        if (ret == 0) {
                            Toast.makeText(context, (String) object.get("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            list.get(pos).setIscoll(type.equals("add") ? 1 : 0);
                            // The icon is redrawn only if its tag still equals pos. Otherwise only
                            // the list flag changes, and the row is drawn correctly the next time
                            // it is bound. The animation plays only for "add".
                            if ((int) iv.getTag() == pos && type.equals("cancel")) {
                                iv.setImageResource(R.drawable.xin2);
                            } else if ((int) iv.getTag() == pos && type.equals("add")) {
                                iv.setImageResource(R.drawable.xin);
                                iv.startAnimation(animation);
                            }
                            Toast.makeText(context, (String) object.get("msg"), Toast.LENGTH_SHORT).show();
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
    }

}
