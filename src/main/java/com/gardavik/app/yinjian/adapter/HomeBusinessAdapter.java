package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetServiceBycateBean;
import com.gardavik.app.yinjian.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 分类服务列表（电商解惑、营销推广、网店设计），行与精选列表相同：封面图、标题、发布者、价格和地区。
 * 分类接口不带 uid，没有收藏状态，所以不显示收藏的心。
 */
public class HomeBusinessAdapter extends BaseAdapter {

    private Context context;
    private List<GetServiceBycateBean.MsgBean> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options; // 图片显示选项

    public HomeBusinessAdapter(Context context, List<GetServiceBycateBean.MsgBean> list) {
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweitu) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.zhanweitu) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.zhanweitu) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true) // 加载图片前重置ImageView
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_choice, null);
        }
        GetServiceBycateBean.MsgBean bean = list.get(position);
        ImageView like = ViewHolder.get(convertView, R.id.iv_item_home_choice_like);
        like.setVisibility(View.GONE);
        ImageView bac = ViewHolder.get(convertView, R.id.iv_home_choice_bac);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bac.getLayoutParams();
        // 封面按屏宽减 56px 的 16:9
        linearParams.height = (width - 56) * 9 / 16;
        bac.setLayoutParams(linearParams);
        imageLoader.displayImage(bean.getPic(), bac, options);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_item_home_choice_title);
        tvTitle.setText(bean.getTitle());
        TextView tvName = ViewHolder.get(convertView, R.id.tv_item_common_name);
        tvName.setText(bean.getName());
        TextView tvJob = ViewHolder.get(convertView, R.id.tv_item_common_job);
        tvJob.setText(bean.getPosition());
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_item_common_price);
        tvPrice.setText("¥ " + bean.getPrice() + "元/" + bean.getPricetype());
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_item_common_location);
        tvAddress.setText(bean.getProvince());
        return convertView;
    }
}
