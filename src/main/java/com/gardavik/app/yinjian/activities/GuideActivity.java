/*
 * Runs a swipeable onboarding pager whose pages are the drawables in pages. The anonymous
 * PagerAdapter creates and removes full-size ImageViews on demand. A page listener shows guide_tv
 * only on the last page. onClick opens MainActivity and finishes this screen, so Back does not
 * return here.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;

import butterknife.ButterKnife;

/**
 * 引导页：左右滑动几页引导图，最后一页的按钮进入主页
 */
public class GuideActivity extends BaseActivity {

    ViewPager pager;
    TextView guide_tv;

    /**
     * Page order and count both come from this array, so adding a drawable adds a page and moves
     * the guide_tv button onto it.
     */
    private int[] pages = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(pages[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows guide_tv. This listener is not called
                // for the initial page, so before any swipe its visibility is whatever the layout
                // sets.
                guide_tv.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    void onClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
