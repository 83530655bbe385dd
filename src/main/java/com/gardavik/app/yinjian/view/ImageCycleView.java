package com.gardavik.app.yinjian.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 显示每张图，底部圆点标出当前页，每 3 秒自动翻到下一张。
 * 图片由调用方在 displayImage 里加载，点击回调 onImageClick。
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<ImageView> images = new ArrayList<>();

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        int padding = dp(8);
        dots.setPadding(0, padding, 0, padding);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setImageResources(ArrayList<String> imageUrlList, final ImageCycleViewListener imageCycleViewListener) {
        images.clear();
        dots.removeAllViews();
        for (int i = 0; i < imageUrlList.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageCycleViewListener.onImageClick(position, v);
                }
            });
            imageCycleViewListener.displayImage(imageUrlList.get(i), imageView);
            images.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(4), 0, dp(4), 0);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        selectDot(0);
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_DELAY);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    public interface ImageCycleViewListener {
        /**
         * 把 imageURL 的图加载到 imageView
         */
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }
}
