/*
 * Same phone image picker as PhotoSelActivity, but isSingle returns true, and that value is passed
 * to its ImageLoadAdapter.
 */
package com.telvora.joyonetone.activities;

/**
 * 选择手机里的一张图片:同PhotoSelActivity,但单选(ImageLoadAdapter.mSelectedImage里只留一张)。
 */
public class ImagSelActivity extends PhotoSelActivity {
    @Override
    protected boolean isSingle() {
        return true;
    }
}
