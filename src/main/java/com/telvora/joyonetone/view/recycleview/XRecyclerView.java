/*
 * Wraps a RecyclerView adapter so the list can be pulled down to refresh and can load more at its
 * end. While the refresh header is attached, finger moves resize the header. A release past its
 * 60dp content height switches it to refreshing and calls onRefresh, and refreshComplete collapses
 * it again. Every scroll, and every stop in the idle state, runs checkLoadMore, which shows the
 * footer and calls onLoadMore; loadMoreComplete hides the footer and allows the next call. Any
 * change reported by the inner adapter reaches the wrapper through mDataObserver as a full data
 * set change.
 */
package com.telvora.joyonetone.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvora.joyonetone.view.indicator.BaseIndicatorController;
import com.telvora.joyonetone.view.indicator.SemiCircleSpinIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView with pull to refresh and load more. The adapter given to setAdapter is wrapped:
 * position 0 is the refresh header, then the views of addHeaderView, then the adapter's items
 * (bound with the adapter's own positions), then the load-more footer. getAdapter() returns the
 * wrapper, so scrolling to getAdapter().getItemCount() - 1 reaches the footer.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * onRefresh fires on a release that starts a refresh, and onLoadMore fires from checkLoadMore.
     * The listener ends each one with refreshComplete or loadMoreComplete.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Progress style for the system ProgressBar; any other value shows SemiCircleSpinIndicator. */
    private static final int SYS_PROGRESS = -1;
    /**
     * onCreateViewHolder takes 10000, 10001 and 10002 up to 10002 plus the header count as its own
     * types. An inner adapter view type in that range is given the refresh header, the footer or a
     * header view instead of its own holder.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER = 10002;
    /**
     * The header grows by the finger's travel divided by this value: a 100px pull down adds 50px.
     */
    private static final float DRAG_RATE = 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final ArrowRefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFooter;
    /**
     * mAdapter is the caller's adapter; mWrapAdapter is the one actually set on the RecyclerView.
     */
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    /**
     * True from the moment onLoadMore fires until loadMoreComplete. While it is true,
     * checkLoadMore does nothing.
     */
    private boolean isLoadingData;
    /** Item count when load more last fired; a layout alone may fire it again only after the count changed. */
    private int mLoadCount = -1;
    /**
     * -1 means no gesture is being tracked. It is reset on UP and CANCEL.
     */
    private float mLastY = -1;

    /**
     * Inner positions are shifted by the refresh header and the header views in the wrapper, so
     * range positions are not passed on. Each callback becomes a full notifyDataSetChanged on the
     * wrapper.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header and footer are built once and shared by every wrapper that setAdapter
        // creates.
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFooter = new LoadingMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        // The returned view must be stored back, because setState toggles mProgress and would
        // otherwise act on the removed view.
        mRefreshHeader.mProgress = swapProgress(mRefreshHeader.mContainer, mRefreshHeader.mProgress, style);
    }

    public void setLoadingMoreProgressStyle(int style) {
        // Same as the header: the footer keeps a reference to the view that is now its child.
        mFooter.mProgress = swapProgress(mFooter, mFooter.mProgress, style);
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.mArrow.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        // Header views without layout params get full width and their own height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        // Adding a header shifts every later wrapper position by one, so the whole wrapper is
        // refreshed.
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplate();
    }

    public void loadMoreComplete() {
        // mLoadCount keeps the count of the last load. A layout with no scroll fires again only if
        // the load changed the item count; a scroll or an idle state can fire it regardless.
        isLoadingData = false;
        mFooter.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering stops the old adapter's changes from refreshing the new wrapper.
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mDataObserver);
        mAdapter = adapter;
        // A fresh wrapper also starts with an empty holder map.
        mWrapAdapter = new WrapAdapter();
        super.setAdapter(mWrapAdapter);
        // With a null adapter the wrapper still shows the refresh header, any header views and the
        // footer, because innerCount is 0.
        if (adapter != null) adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            // Headers and the footer take a whole row of a grid.
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans, position 0 (the refresh header) gets 3 and an item gets 1.
                    // Before any adapter is set, every row spans the full width.
                    return mWrapAdapter != null && mWrapAdapter.isContent(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN reached this method, the first event seen becomes the start point, so its
        // delta is 0 rather than a jump.
        if (mLastY == -1) mLastY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down, which grows the header.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && mLoadingListener != null) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is being pulled the list itself must not scroll.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.mState < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // releaseAction runs on every release at the top. It sets the header to 60dp or to
                // 0, and returns true only when this release starts a new refresh.
                if (isOnTop() && mLoadingListener != null && mRefreshHeader.releaseAction()) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The header view has a parent only while position 0 is attached to this list, which
        // serves as the test for being scrolled to the top.
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A scroll of dy 0 counts as no scroll, so the mLoadCount guard applies to it.
        checkLoadMore(dy != 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Coming to rest counts as a scroll, so a list stopped at its end can fire again even when
        // the count has not changed.
        if (state == SCROLL_STATE_IDLE) checkLoadMore(true);
    }

    /**
     * Fires onLoadMore when the last item (or the footer) is on screen and the list is longer than
     * the screen. A layout pass without a scroll fires it only if the item count changed since.
     */
    private void checkLoadMore(boolean scrolled) {
        LayoutManager lm = getLayoutManager();
        // Nothing fires without a listener or inner items, during a load or a refresh, or under a
        // layout manager that is not linear.
        if (mLoadingListener == null || isLoadingData || mAdapter == null || mAdapter.getItemCount() == 0
                || !(lm instanceof LinearLayoutManager)
                || mRefreshHeader.mState == BaseRefreshHeader.STATE_REFRESHING) {
            return;
        }
        // This is the wrapper's count: the refresh header, the header views, the items and the
        // footer.
        int count = lm.getItemCount();
        if (!scrolled && count == mLoadCount) return;
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // With no header views and 21 items the count is 23, and count - 2 is 21, the last item's
        // position. The check fires when position 21 or the footer at 22 is visible. If all rows
        // fit on screen, the count does not exceed the child count and nothing fires.
        if (last >= count - 2 && count > lm.getChildCount()) {
            isLoadingData = true;
            mLoadCount = count;
            // The footer is shown before the callback, so a listener that completes at once hides
            // it again.
            mFooter.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        /** One holder per header and footer view: a view held by two holders crashes the recycler. */
        private final Map<View, ViewHolder> mHolders = new HashMap<>();

        /**
         * With 2 header views the offset is 3, so inner position 0 is wrapper position 3.
         */
        int offset() {
            return 1 + mHeaderViews.size();
        }

        int innerCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        boolean isContent(int position) {
            return position >= offset() && position < offset() + innerCount();
        }

        @Override
        public int getItemCount() {
            // One more row for the footer: with no adapter and no headers the count is 2.
            return offset() + innerCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            // Header view i sits at position i + 1 and gets type TYPE_HEADER + i. Each header has
            // its own type, so onCreateViewHolder can pick its view from the type alone.
            if (position < offset()) return TYPE_HEADER + position - 1;
            // Items keep the inner adapter's own view types.
            if (isContent(position)) return mAdapter.getItemViewType(position - offset());
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            // Only items have stable ids; the header and footer rows report NO_ID.
            return isContent(position) ? mAdapter.getItemId(position - offset()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFooter;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            } else {
                // Item types go to the inner adapter, which creates the holder.
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            // The empty anonymous body is needed because ViewHolder is abstract. The holder is
            // created once per view and then returned on every later request.
            if (!mHolders.containsKey(view)) mHolders.put(view, new ViewHolder(view) {
            });
            return mHolders.get(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows need no binding; items are bound with their inner position.
            if (isContent(position)) mAdapter.onBindViewHolder(holder, position - offset());
        }
    }

    private static int dp(Context context, float dp) {
        // The cast truncates, so 30dp at a 1.5 density gives 45px, and a fractional result rounds
        // down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Replaces the progress view inside parent by one of the given style and returns it. */
    private static View swapProgress(ViewGroup parent, View old, int style) {
        Context context = parent.getContext();
        // Only SYS_PROGRESS picks the platform ProgressBar; 0, as the constructors pass, gives the
        // spinning indicator.
        View view = style == SYS_PROGRESS ? new ProgressBar(context)
                : new IndicatorView(context, new SemiCircleSpinIndicator());
        // The old visibility carries over, so a hidden progress view stays hidden after a style
        // change.
        view.setVisibility(old.getVisibility());
        // Reinserting at the old index keeps the arrow, progress and text in their order; every
        // progress view is 30dp square.
        int index = parent.indexOfChild(old);
        parent.removeView(old);
        int size = dp(context, 30);
        parent.addView(view, index, new LinearLayout.LayoutParams(size, size));
        return view;
    }

    /** Shows a BaseIndicatorController; it animates only while it is shown. */
    static class IndicatorView extends View {
        private final BaseIndicatorController mController;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorView(Context context, BaseIndicatorController controller) {
            super(context);
            mController = controller;
            // The controller draws into and invalidates this view.
            controller.setTarget(this);
            mPaint.setColor(Color.GRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mController.draw(canvas, mPaint);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // isShown also checks the ancestors, so a view attached inside a hidden parent does
            // not animate.
            mController.setAnimationStatus(isShown());
        }

        @Override
        protected void onDetachedFromWindow() {
            // The animation is stopped before detach so it does not keep running for a view that
            // is no longer on screen.
            mController.setAnimationStatus(false);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            // Runs only once attached, and follows this view's and its ancestors' visibility. For
            // example, the footer turning GONE stops its spinner.
            if (mController != null && isAttachedToWindow()) mController.setAnimationStatus(isShown());
        }
    }

    /** Pull-down header: its height follows the finger, and past the content height a release refreshes. */
    static class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {
        /**
         * The container always has the full 60dp; only the outer header's height changes.
         */
        final LinearLayout mContainer;
        final ImageView mArrow;
        final TextView mStatus;
        View mProgress;
        int mState = STATE_NORMAL;
        /**
         * 60dp in pixels: the height a pull must pass to refresh, and the height the header holds
         * while refreshing.
         */
        private final int mMeasuredHeight;

        ArrowRefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // Bottom gravity keeps the container on the header's bottom edge, so a growing header
            // shows the content from its lower part up.
            setGravity(Gravity.BOTTOM);
            mMeasuredHeight = dp(context, 60);
            mContainer = new LinearLayout(context);
            mContainer.setGravity(Gravity.CENTER);
            mArrow = new ImageView(context);
            mArrow.setImageResource(android.R.drawable.arrow_down_float);
            int size = dp(context, 30);
            mContainer.addView(mArrow, size, size);
            mProgress = new View(context);
            mProgress.setVisibility(GONE);
            mContainer.addView(mProgress);
            // The placeholder only reserves the index between the arrow and the text; style 0
            // replaces it with the spinning indicator.
            mProgress = swapProgress(mContainer, mProgress, 0);
            mStatus = new TextView(context);
            mStatus.setText("下拉刷新");
            mContainer.addView(mStatus);
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, mMeasuredHeight));
            // The header starts at height 0, so it takes no space until pulled.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int state) {
            // Setting the same state again changes nothing, so repeated moves do not reset the
            // views.
            if (state == mState) return;
            mArrow.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
            // The arrow turns to point up once releasing would refresh.
            mArrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
            mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            mStatus.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新"
                    : state == STATE_REFRESHING ? "正在刷新..." : "刷新完成");
            mState = state;
        }

        int getVisibleHeight() {
            // The visible height is the layout params height that setVisibleHeight writes.
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The height is clamped at 0, so a strong upward move collapses the header without a
            // negative size.
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        @Override
        public void onMove(float delta) {
            // A collapsed header ignores upward moves, leaving them to scroll the list.
            if (getVisibleHeight() > 0 || delta > 0) {
                // At mdpi, a height of 50 plus a delta of 20 gives 70, which passes 60 and
                // switches to STATE_RELEASE_TO_REFRESH. Moving back to 55 returns to STATE_NORMAL.
                setVisibleHeight((int) delta + getVisibleHeight());
                // While mState is above STATE_RELEASE_TO_REFRESH, the height still follows the
                // finger but the state and text stay as they are.
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            // Both the state and the height must still hold at release, so a pull that passed 60
            // and came back under it does not refresh.
            boolean refresh = mState == STATE_RELEASE_TO_REFRESH && getVisibleHeight() > mMeasuredHeight;
            if (refresh) setState(STATE_REFRESHING);
            // A header already refreshing from an earlier release goes back to 60dp without a new
            // onRefresh; any other state collapses to 0.
            if (mState == STATE_REFRESHING) {
                setVisibleHeight(mMeasuredHeight);
            } else {
                setVisibleHeight(0);
                setState(STATE_NORMAL);
            }
            return refresh;
        }

        @Override
        public void refreshComplate() {
            // The header ends in STATE_NORMAL at height 0, so the next pull starts from the
            // beginning.
            setState(STATE_DONE);
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
    }

    /** Footer shown while a load more runs. */
    static class LoadingMoreFooter extends LinearLayout {
        View mProgress;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = dp(context, 10);
            setPadding(pad, pad, pad, pad);
            mProgress = new View(context);
            addView(mProgress);
            mProgress = swapProgress(this, mProgress, 0);
            TextView text = new TextView(context);
            text.setText("正在加载...");
            addView(text);
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Hidden until checkLoadMore shows it.
            setVisibility(GONE);
        }
    }
}
