/*
 * setImages builds one ImageView and one dot per URL, gives the image list to the pager's adapter
 * and starts the timer. The timer is mNext posted through mHandler: schedule removes any pending
 * post before adding one, so at most one is waiting, and every page change, by hand or by timer,
 * restarts the wait. A post is made only while attached and with more than one image, and
 * detaching removes the pending one.
 */
package com.telvora.joyonetone.view.main_vp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.activities.cabbage.adapter.CommodityVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Advert slideshow: a ViewPager of images loaded with Universal Image Loader, with dots at the
 * bottom, moving to the next image every few seconds. Its children are built here, so a layout
 * only needs the SlideShowView element itself.
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL = 4000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final CycleViewPagerHandler mHandler;
    /**
     * Backs both the adapter and the dots; dots are added in the same loop, so dot i always
     * matches page i.
     */
    private final List<ImageView> mImages = new ArrayList<>();

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 images, page 2 moves to (2 + 1) % 3 =
            // 0.
            if (mImages.size() > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new CycleViewPagerHandler(context);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
                // Restarting the timer here gives a page the user swipes to a full interval before
                // the next automatic move.
                schedule();
            }
        });
    }

    /**
     * Shows one page per image URL. The links are accepted as the advert data gives them, but
     * nothing in the app says what a link opens, so a tap on an image does nothing.
     */
    public void setImages(List<String> imageUrls, List<String> links) {
        mImages.clear();
        mDots.removeAllViews();
        // 6dp in pixels: each dot is 6dp square, with 3dp margins at the sides and 6dp above and
        // below.
        int dot = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // An empty list leaves no pages, no dots and no timer.
        for (String url : imageUrls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Universal Image Loader fills the view asynchronously, so a page can show empty until
            // its image arrives.
            ImageLoader.getInstance().displayImage(url, image);
            mImages.add(image);
            View view = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            lp.setMargins(dot / 2, dot, dot / 2, dot);
            mDots.addView(view, lp);
        }
        mPager.setAdapter(new CommodityVpAdapter(mImages));
        // Colours the dots for the first page directly rather than waiting for the page listener.
        showDot(0);
        schedule();
    }

    private void showDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // Each call builds a fresh oval for every dot: solid white for the current page,
            // translucent white for the rest.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            mDots.getChildAt(i).setBackground(shape);
        }
    }

    private void schedule() {
        mHandler.removeCallbacks(mNext);
        // While detached nothing is posted; onAttachedToWindow calls this again, so a view given
        // images before attaching still starts moving.
        if (mImages.size() > 1 && isAttachedToWindow()) mHandler.postDelayed(mNext, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending move stops the pager advancing while off screen; attaching again
        // reschedules it.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
