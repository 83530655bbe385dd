package com.gardavik.app.yinjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 第 0 行是下拉刷新的头部，所以数据的下标是 position - 1；最后一行是加载更多的底部。
 * 下拉超过阈值松手时回调 onRefresh；向上滑到底部停下或点击底部时回调 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final float PULL_RATE = 1.8f; // 手指移动距离与头部拉开高度之比

    private final TextView headerText;
    private final TextView footerText;
    private final int refreshHeight; // 松手即刷新的头部高度
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private boolean movedUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(0xFF808080);
        headerText.setText("下拉刷新");
        headerText.setVisibility(View.GONE); // 收起时不占位，也不显示
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(0xFF808080);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        // 没有适配器的 ListView 不排布头部和底部：先放一个空的，首页请求失败时底部文字也能显示
        setAdapter(new ArrayAdapter<Object>(context, 0));

        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 打开时底部显示“查看更多”并可加载，关闭时底部收起。
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        if (enable) {
            footerText.setText("查看更多");
            footerText.setVisibility(View.VISIBLE);
        } else {
            footerText.setVisibility(View.GONE);
        }
    }

    /**
     * 底部显示 text，不再提供加载更多，直到再次 setPullLoadEnable(true)。
     */
    public void setFooterText(String text) {
        pullLoadEnable = false;
        loading = false;
        footerText.setText(text);
        footerText.setVisibility(View.VISIBLE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            if (pullLoadEnable) {
                footerText.setText("查看更多");
            }
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        listener.onLoadMore();
    }

    private int getHeaderHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerText.getLayoutParams();
        lp.height = Math.max(height, 0);
        headerText.setLayoutParams(lp);
        headerText.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
        if (!refreshing) {
            headerText.setText(lp.height > refreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (deltaY != 0) {
                    movedUp = deltaY < 0;
                }
                if (!refreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATE));
                    setSelection(0);
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() > refreshHeight && listener != null) {
                        refreshing = true;
                        headerText.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 只在向上滑动后停下、且底部已露出时加载；下拉刷新的手势不会触发
        if (scrollState == SCROLL_STATE_IDLE && movedUp && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
