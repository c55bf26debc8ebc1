/*
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout, written from this app's calls:
 * setEnableRefresh, setEnableLoadMore, setOnRefreshListener, setOnLoadMoreListener, finishRefresh,
 * finishLoadMore, finishLoadMoreWithNoMoreData, setNoMoreData, autoRefresh (see api.RefreshLayout),
 * and inflation from layouts ((Context) and (Context, AttributeSet) constructors).
 *
 * A FrameLayout around its content child (the first child):
 * - pulling the content down while it (and the list in it) cannot scroll up, past HEADER_DP, calls
 *   onRefresh(this); autoRefresh() does the same at once. The content stays moved down (a ring is
 *   drawn in the gap) until finishRefresh(). A refresh clears the no-more-data mark.
 * - when the content's first RecyclerView/AbsListView (the content itself or in it) is scrolled by
 *   the user to its end, or the content is pulled up at its end, onLoadMore(this) is called, if
 *   load-more is enabled, a listener is set, nothing is loading or refreshing and no no-more-data
 *   mark is set.
 * Refresh and load-more are both enabled until the app turns them off.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int HEADER_DP = 56;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int headerHeight;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    /** 0: no drag of ours; 1: pulling down; -1: pulling up. */
    private int dragMode;
    private float downY;
    /** The first RecyclerView / AbsListView in the content, watched for reaching its end. */
    private View scrollTarget;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (HEADER_DP * context.getResources().getDisplayMetrics().density);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(headerHeight / 16f);
        ringPaint.setColor(0xFF999999);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        moveContentTo(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        moveContentTo(refreshing ? headerHeight : 0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    // ---- states ----

    private void startRefresh() {
        refreshing = true;
        loadingMore = false;
        noMoreData = false;
        moveContentTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && !noMoreData && !loadingMore && !refreshing;
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }

    // ---- content ----

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveContentTo(float y) {
        View content = content();
        if (content != null) {
            content.animate().cancel();
            content.animate().translationY(y).setDuration(200).start();
        }
        invalidate();
    }

    /** Whether the content (or the list in it) can still scroll in direction (-1 up, 1 down). */
    private boolean contentCanScroll(int direction) {
        return content().canScrollVertically(direction)
                || (scrollTarget != null && scrollTarget.canScrollVertically(direction));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (scrollTarget == null && content() != null) {
            scrollTarget = findScrollable(content());
            if (scrollTarget != null) {
                watchEnd(scrollTarget);
            }
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls onLoadMore when the user scrolls the list to its end. */
    private void watchEnd(View target) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        } else {
            ((AbsListView) target).setOnScrollListener(new AbsListView.OnScrollListener() {
                private int state = SCROLL_STATE_IDLE;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    state = scrollState;
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (state != SCROLL_STATE_IDLE && total > 0 && first + visible >= total
                            && !view.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    // ---- pull gestures ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == 0 && !refreshing && !loadingMore) {
                    if (dy > touchSlop && enableRefresh && !contentCanScroll(-1)) {
                        dragMode = 1;
                    } else if (dy < -touchSlop && canLoadMore() && !contentCanScroll(1)) {
                        dragMode = -1;
                    }
                    if (dragMode != 0) {
                        // the children lose this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragMode != 0) {
                    float offset = dy / 2;
                    offset = dragMode > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    content.animate().cancel();
                    content.setTranslationY(offset);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != 0) {
                    float pulled = content.getTranslationY();
                    int mode = dragMode;
                    dragMode = 0;
                    if (mode > 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= headerHeight) {
                        startRefresh();
                    } else {
                        // The content springs back before onLoadMore and no footer appears while
                        // loading, whereas the library keeps its footer in view until
                        // finishLoadMore.
                        moveContentTo(0);
                        if (mode < 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && -pulled >= headerHeight / 2f) {
                            startLoadMore();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A ring in the gap above the pulled-down content: partial while pulling, full while refreshing. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View content = content();
        if (content == null || content.getTranslationY() <= 0) {
            return;
        }
        float gap = content.getTranslationY();
        float radius = headerHeight / 5f;
        float cx = getWidth() / 2f;
        float cy = content.getTop() + Math.min(gap, headerHeight) / 2f;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = refreshing ? 360f : 360f * Math.min(1f, gap / headerHeight);
        canvas.drawArc(ringBounds, -90, sweep, false, ringPaint);
    }
}
