/*
 * Draws an open arc across the view's bounds and supplies one endlessly repeating rotation
 * animator on the target view, so the arc turns in place.
 */
package com.telvora.joyonetone.view.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0,0,this.getWidth(),getHeight());
        // Starts at -60 degrees and sweeps 120, which centres the arc on the right side; useCenter
        // false leaves it open.
        canvas.drawArc(rectF,-60,120,false,paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // Each 600 ms cycle turns the target from 0 through 180 to 360 degrees, and the animator
        // is already started when it is returned.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        rotationAnimator.setDuration(600);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
        animators.add(rotationAnimator);
        return animators;
    }
}
