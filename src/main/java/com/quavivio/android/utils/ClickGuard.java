/*
 * Debounces clicks using one shared record of the last accepted click's time and view id, where -1
 * stands for clicks that give no id.
 */
package com.quavivio.android.utils;

import unnamed.DebugLog;

public class ClickGuard {
	
	private static long minIntervalMillis = 500;
	
	private static long lastClickTime;
	private static int lastViewId = -1;
	
	public static boolean isFastDoubleClick() {
		return isFastDoubleClickWithin(-1, minIntervalMillis);
	}
	
	public static boolean isFastDoubleClickFor(int viewId) {
		return isFastDoubleClickWithin(viewId, minIntervalMillis);
	}
	
	public static boolean isFastDoubleClickWithin(int viewId, long minIntervalMillis) {
		
		long time = System.currentTimeMillis();
		long lastTime = lastClickTime;
		// A rejected click leaves the record untouched, so the window counts from the last
		// accepted click. With 500 ms and an accept at 1000, a click at 1300 is rejected and one
		// at 1600 is accepted.
		if(lastViewId == viewId && lastTime > 0 && time - lastTime < minIntervalMillis) {
            DebugLog.log("isFastDoubleClick", "短时间内按钮多次触发");
			return true;
		}
		else {
			lastClickTime = time;
			lastViewId = viewId;
			return false;
		}
	}
}
