/*
 * Filters repeated clicks with static state shared by every caller. The state holds one last-click
 * time and one button id for the whole app.
 */
package com.velverio.iqdii.util;

public class ButtonUtils {

	private static final long DIFF = 1000;
	private static long lastClickTime;
	private static int lastButtonId = -1;

	/**
	 * 同一个按钮在 1 秒内再次点击视为重复点击
	 */
	public static boolean isFastDoubleClick(int buttonId) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The lastClickTime > 0 check means the first call ever is never a repeat. A rejected
		// click does not update the time, so clicking the same button every 800 ms gets every
		// other click accepted.
		if (lastButtonId == buttonId && lastClickTime > 0 && timeD < DIFF) {
			return true;
		}
		lastClickTime = time;
		lastButtonId = buttonId;
		return false;
	}
}
