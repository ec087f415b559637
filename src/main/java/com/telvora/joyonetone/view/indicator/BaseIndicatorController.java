package com.telvora.joyonetone.view.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Draws a loading indicator into a target View and animates it. Subclasses draw one frame in
 * draw() and build (and start) their animators in createAnimation().
 */
public abstract class BaseIndicatorController {

    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    /**
     * Starts the animators (created on the first start) or stops them.
     */
    public void setAnimationStatus(boolean start) {
        if (start && mAnimators == null) {
            mAnimators = createAnimation();
            return;
        }
        if (mAnimators == null) return;
        for (Animator animator : mAnimators) {
            if (start && !animator.isStarted()) animator.start();
            else if (!start) animator.cancel();
        }
    }
}
