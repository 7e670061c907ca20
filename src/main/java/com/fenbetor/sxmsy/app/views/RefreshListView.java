/*
 * A ListView whose hidden header and footer slide in by changing their top padding. When a drag
 * starts at the top of the list, the header moves in by half the finger distance and its text
 * switches between pull and release. Lifting in the release state enters refreshing and calls
 * onRefresh. When scrolling stops on the last row, the footer shows and onLoadMore is called.
 * After onRefresh, no pull or load more can start until onRefreshComplete runs; after onLoadMore,
 * no further load more starts until then.
 */
package com.fenbetor.sxmsy.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int STATE_PULL = 0;      // 下拉刷新
    private static final int STATE_RELEASE = 1;   // 松开刷新
    private static final int STATE_REFRESHING = 2; // 正在刷新

    private LinearLayout header;
    private TextView tvHeader;
    private LinearLayout footer;
    /**
     * Measured once at construction; hiding a view means giving it a top padding of minus its
     * height.
     */
    private int headerHeight;
    private int footerHeight;

    private int state = STATE_PULL;
    private boolean loadingMore;
    /**
     * -1 marks that no start point is recorded, and the first move event then takes its place.
     */
    private float startY = -1;
    private OnRefreshListener listener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvHeader = new TextView(context);
        header = wrap(context, tvHeader);
        // This works only because wrap already called measure; without that the height would be 0
        // and the header would not hide.
        headerHeight = header.getMeasuredHeight();
        header.setPadding(0, -headerHeight, 0, 0);
        // Passing false makes the header not selectable, so taps on it do not act as item clicks.
        addHeaderView(header, null, false);

        TextView tvFooter = new TextView(context);
        tvFooter.setText("正在加载...");
        footer = wrap(context, tvFooter);
        footerHeight = footer.getMeasuredHeight();
        footer.setPadding(0, -footerHeight, 0, 0);
        addFooterView(footer, null, false);

        setState(STATE_PULL);
        setOnScrollListener(this);
    }

    /**
     * 把文字放进一个容器，容器顶部的负内边距用来隐藏它
     */
    private LinearLayout wrap(Context context, TextView textView) {
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(textView);
        // measure(0, 0) means UNSPECIFIED in both directions, which gives the natural size of the
        // text plus 15 dp of padding above and below.
        layout.measure(0, 0);
        return layout;
    }

    private void setState(int newState) {
        state = newState;
        if (state == STATE_PULL) {
            tvHeader.setText("下拉刷新");
        } else if (state == STATE_RELEASE) {
            tvHeader.setText("松开刷新");
        } else {
            tvHeader.setText("正在刷新...");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) {
                    startY = ev.getY();
                }
                // Example: with a 120 px header, a 300 px drag gives top = 150 - 120 = 30, which
                // is above 0, so the state is release; a 200 px drag gives -20, which stays in
                // pull.
                int dy = (int) (ev.getY() - startY);
                if (state != STATE_REFRESHING && dy > 0 && getFirstVisiblePosition() == 0) {
                    int top = dy / 2 - headerHeight;
                    header.setPadding(0, top, 0, 0);
                    setState(top > 0 ? STATE_RELEASE : STATE_PULL);
                    // Returning true consumes the move, so the list does not scroll while the
                    // header is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next gesture records its own start point.
                startY = -1;
                if (state == STATE_RELEASE) {
                    setState(STATE_REFRESHING);
                    // A top padding of 0 keeps the whole header visible while refreshing.
                    header.setPadding(0, 0, 0, 0);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (state == STATE_PULL) {
                    header.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this checks that the footer row is the
        // last visible position.
        if (scrollState == SCROLL_STATE_IDLE && !loadingMore && state != STATE_REFRESHING
                && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            footer.setPadding(0, 0, 0, 0);
            // Scrolls so that the newly expanded footer comes into view.
            setSelection(getCount() - 1);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 结束刷新或加载更多（成功与否都收起）
     */
    public void onRefreshComplete(boolean success) {
        // Resets both the refresh and the load-more path at once, whichever one was running.
        loadingMore = false;
        footer.setPadding(0, -footerHeight, 0, 0);
        setState(STATE_PULL);
        header.setPadding(0, -headerHeight, 0, 0);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
