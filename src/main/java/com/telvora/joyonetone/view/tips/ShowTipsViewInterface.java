/*
 * Single callback, gotItClicked, through which the current tip is dismissed.
 */
package com.telvora.joyonetone.view.tips;

public interface ShowTipsViewInterface {

	/**
	 * 关闭当前tips
	 */
	public void gotItClicked();

}
