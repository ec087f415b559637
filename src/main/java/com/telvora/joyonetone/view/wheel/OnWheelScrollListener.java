package com.telvora.joyonetone.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel picker's
 * scrolling is started.
 * <p>The onScrollingFinished() method is called when the wheel picker's
 * scrolling is finished.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling is started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	/**
	 * Callback method to be invoked when scrolling is ended.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
	
}
