/*
 * Contract for showing toasts from a string or a string resource ID. Its overloads add format
 * arguments, x and y offsets, and a duration; the Short variants take no offsets or duration.
 */
package com.telvora.joyonetone.tools;

/**
 * Toast统一管理接口
 */

public interface ToastControl {
	void showToastShort(int resID);

	void showToastShort(int resID, Object... args);

	void showToastShort(String string);

	void showToast(String string);

	void showToast(int resID, int yOffset);

	void showToast(int resID);

	void showToast(int resID, int xOffset, int yOffset, int duration, Object... args);

	void showToast(int resID, int xOffset, int yOffset, int duration);

	void showToast(String string, int duration);

	void showToast(String string, int xOffset, int yOffset, int duration);
}
