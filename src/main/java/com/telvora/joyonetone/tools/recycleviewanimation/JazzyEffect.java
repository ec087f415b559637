package com.telvora.joyonetone.tools.recycleviewanimation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Interface which provides basic mechanism
 * in order to implement effects.
 */
public interface JazzyEffect {

    /**
     * Prepares the item view before setupAnimation configures the supplied animator.
     */
    void initView(View item, int position, int scrollDirection);
    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
