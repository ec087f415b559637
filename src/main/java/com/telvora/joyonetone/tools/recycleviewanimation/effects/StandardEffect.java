/*
 * Leaves each item untouched: neither method changes the view or the animator, so items keep
 * whatever state and animation they already have.
 */
package com.telvora.joyonetone.tools.recycleviewanimation.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.telvora.joyonetone.tools.recycleviewanimation.JazzyEffect;

/**
 * Lets item behave in regular fashion.
 */
public class StandardEffect implements JazzyEffect {

    public StandardEffect() {
    }

    @Override
    public void initView(View item, int position, int scrollDirection) {

    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
    }
}
