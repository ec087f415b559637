/*
 * Caches the shaped bitmap. onDraw reshapes only when the drawable's bitmap object differs from
 * the last one it shaped, and setShape clears that record so the next draw uses the new settings.
 * The result is stretched into the area inside the padding, so the view's scale type plays no part
 * for bitmaps.
 */
package com.telvora.joyonetone.overridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap cut by ShapeHelper: 1 triangle, 2 circle (default), 3 oval
 * with the two radii. Drawables that are not bitmaps are drawn as usual.
 */
public class XRoundImageView extends ImageView {

    private final ShapeHelper mHelper;
    private int mShapeType = 2;
    private float mVRadius, mHRadius;
    private Bitmap mSource, mShaped;

    public XRoundImageView(Context context) {
        this(context, null);
    }

    public XRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new ShapeHelper(context, this);
    }

    public void setShape(int shapeType, float vRadius, float hRadius) {
        mShapeType = shapeType;
        mVRadius = vRadius;
        mHRadius = hRadius;
        // Clearing the cached source forces a reshape; without it the old shape would stay on
        // screen until the bitmap changed.
        mSource = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // A zero size also falls back to the plain draw, so no shaping happens before layout.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null
                || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Compared by identity, so a bitmap whose pixels change in place keeps its old shaped
        // copy.
        if (bitmap != mSource) {
            mSource = bitmap;
            mShaped = mHelper.applyShape(bitmap, mShapeType, 0, mVRadius, mHRadius);
        }
        Rect dst = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawBitmap(mShaped, null, dst, null);
    }
}
