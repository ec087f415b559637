/*
 * setViewPager builds one TextView tab per adapter page and registers a page listener. The
 * listener writes mPosition and mOffset, which onDraw reads to place the underline; select colours
 * the tabs and scrolls the chosen one toward the middle. setViewPager must run after the pager has
 * its adapter, or no tabs are made.
 */
package com.telvora.joyonetone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of the ViewPager's adapter, with a line under the current
 * page. Clicking a tab selects its page; the line follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFFFF5A5F;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private final int mLineHeight;
    private ViewPager mPager;
    /**
     * Current page index and the fraction (0 to 1) scrolled toward the next page, shared by the
     * listener, select and onDraw.
     */
    private int mPosition;
    private float mOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch across the strip when together they
        // are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPaint.setColor(COLOR_SELECTED);
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on every scroll frame, so the underline slides with the finger instead
                // of jumping when the page settles.
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Old tabs are removed so a repeated call does not duplicate them.
        mTabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Six times the 2dp line height, so each tab has 12dp of padding at each side.
        int padding = mLineHeight * 6;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
            // Weight 1 with wrap_content gives each tab its text width plus an equal share of any
            // spare width.
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts the colours and the underline on the pager's current page, which need not be the
        // first.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        mPosition = position;
        // Resetting the offset snaps the underline onto the selected tab until the next scroll
        // frame.
        mOffset = 0;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = mTabs.getChildAt(position);
        // Aims to centre the tab: in a 400px strip, a tab at left 500 that is 100 wide gives 500 -
        // 150 = 350, and smoothScrollTo keeps the value inside the scroll range.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mPosition);
        // No tab at this index, for example before any tabs exist, means no underline is drawn.
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = mTabs.getChildAt(mPosition + 1);
        // Moves both edges linearly toward the next tab: tab 1 at 100 to 200, tab 2 at 200 to 320
        // and offset 0.25 give an underline from 125 to 230.
        if (next != null && mOffset > 0) {
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
