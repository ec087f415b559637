/*
 * Styles itself in the constructor as centred white 10sp text; the red set there already passes
 * through the override below.
 */
package com.telvora.joyonetone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small round badge with a count in white; setBackgroundColor colours the round shape.
 */
public class CircleBadgeView extends TextView {

    public CircleBadgeView(Context context) {
        this(context, null);
    }

    public CircleBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setBackgroundColor(Color.RED);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Any colour becomes a new oval drawable instead of a flat fill; a view that is not square
        // gets an ellipse.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        setBackground(shape);
    }
}
