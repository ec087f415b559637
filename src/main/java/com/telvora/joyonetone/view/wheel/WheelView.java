/*
 * Vertical wheel picker. A GestureDetector turns drags into scrollByPixels calls, and a fling
 * starts a Scroller whose positions mFling applies every 16ms. finishScrolling snaps to the
 * nearest item, either on a lift without a fling or when the fling ends. Item views are fetched
 * from the adapter once per index, kept in mItems, and drawn shifted by mOffset.
 */
package com.telvora.joyonetone.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The current item sits in the middle band; dragging or flinging moves
 * it, and it snaps to the nearest item when the finger lifts or the fling ends. Scrolling
 * listeners hear onScrollingStarted when a drag or fling begins and onScrollingFinished when it
 * has snapped; setCurrentItem notifies both, with the new item already current.
 */
public class WheelView extends View {

    private WheelViewAdapter mAdapter;
    private int mCurrent;
    /**
     * Sets the measured height: 5 rows of 40dp.
     */
    private int mVisible = 5;
    private final int mItemHeight;
    /** How far, in pixels, the content has moved up past the current item. */
    private int mOffset;
    /**
     * True from startScrolling to finishScrolling, so each scroll notifies listeners once at its
     * start and once at its end.
     */
    private boolean mScrolling;
    /**
     * The Scroller reports absolute positions; this keeps the previous one so only the difference
     * is applied.
     */
    private int mLastFlingY;
    private final List<OnWheelScrollListener> mScrollListeners = new ArrayList<>();
    private final SparseArray<View> mItems = new SparseArray<>();
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final Runnable mFling = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            scrollByPixels(y - mLastFlingY);
            mLastFlingY = y;
            // The next step is posted every 16ms until the Scroller ends, and the snap happens on
            // the last run.
            if (more && !mScroller.isFinished()) postDelayed(this, 16);
            else finishScrolling();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mLinePaint.setColor(0xFFCCCCCC);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel halts a running fling. Returning true lets the detector go on
                // to report scrolls and flings.
                stopFling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the new y, so dragging up is positive: mOffset
                // grows and the wheel moves toward later items.
                scrollByPixels((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastFlingY = 0;
                // The velocity is negated to match the drag sign. The wide bounds let the fling
                // run until it slows, and scrollByPixels stops it at the ends.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -100000, 100000);
                postDelayed(mFling, 16);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        stopFling();
        mAdapter = adapter;
        // Cached views came from the old adapter, so they are dropped along with the position.
        mItems.clear();
        mCurrent = 0;
        mOffset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisible = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    public void setCurrentItem(int index) {
        if (count() == 0) return;
        stopFling();
        mScrolling = false;
        // An index of 10 with 4 items selects item 3; a negative index selects item 0.
        mCurrent = Math.max(0, Math.min(index, count() - 1));
        mOffset = 0;
        invalidate();
        // Listeners are notified from a copy, so one may add listeners during the call.
        for (OnWheelScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollingStarted(this);
        for (OnWheelScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollingFinished(this);
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void stopFling() {
        mScroller.forceFinished(true);
        removeCallbacks(mFling);
    }

    private void startScrolling() {
        if (mScrolling) return;
        mScrolling = true;
        for (OnWheelScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollingStarted(this);
    }

    private void finishScrolling() {
        if (!mScrolling) return;
        mScrolling = false;
        // Rounds to the nearest item: with 40px items, an offset of 25 passes 20 and moves one
        // item on, while 15 stays.
        if (mOffset > mItemHeight / 2 && mCurrent < count() - 1) mCurrent++;
        else if (mOffset < -mItemHeight / 2 && mCurrent > 0) mCurrent--;
        mOffset = 0;
        invalidate();
        for (OnWheelScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollingFinished(this);
    }

    private void scrollByPixels(int dy) {
        int n = count();
        if (n == 0) return;
        mOffset += dy;
        // Integer division truncates toward zero. An offset of 95 gives 2 steps and leaves 15; an
        // offset of -95 gives -2 steps and leaves -15.
        int steps = mOffset / mItemHeight;
        mCurrent += steps;
        mOffset -= steps * mItemHeight;
        if (mCurrent < 0) mCurrent = 0;
        if (mCurrent > n - 1) mCurrent = n - 1;
        // At the first or last item the offset past it is dropped, so the wheel cannot be pulled
        // beyond its ends.
        if (mCurrent == 0 && mOffset < 0 || mCurrent == n - 1 && mOffset > 0) mOffset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the gesture once it moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On UP the detector returns true only when onFling ran, because the other callbacks keep
        // SimpleOnGestureListener's false. That leaves the snap to mFling.
        boolean fling = mGesture.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP && !fling) || action == MotionEvent.ACTION_CANCEL) {
            stopFling();
            finishScrolling();
        }
        // Every event is taken, so the whole gesture keeps coming here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the wheel is three item heights wide.
        int width = resolveSize(mItemHeight * 3, widthMeasureSpec);
        // At least one row high, even when the visible count is 0 or negative.
        int height = resolveSize(Math.max(mVisible, 1) * mItemHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        // Top edge of the middle band where the current item sits.
        int top = (getHeight() - mItemHeight) / 2;
        // A 200px view with 40px items gives 200 / 40 / 2 + 1 = 3, so items current - 3 to current
        // + 3 are drawn. The extra row covers the gap left by the offset.
        int half = getHeight() / mItemHeight / 2 + 1;
        for (int i = mCurrent - half; i <= mCurrent + half; i++) {
            if (i < 0 || i >= count()) continue;
            View item = mItems.get(i);
            if (item == null) {
                // The adapter gets no convertView or parent, and each index gets one cached view.
                item = mAdapter.getItem(i, null, null);
                mItems.put(i, item);
            }
            // New views have size 0, so each is measured and laid out to the full width and one
            // item height on its first draw.
            if (item.getWidth() != w || item.getHeight() != mItemHeight) {
                item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, w, mItemHeight);
            }
            canvas.save();
            // With the offset at 10, the item after the current one is drawn at top + 40 - 10.
            canvas.translate(0, top + (i - mCurrent) * mItemHeight - mOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // These two lines mark the middle band.
        canvas.drawLine(0, top, w, top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, w, top + mItemHeight, mLinePaint);
    }
}
