/*
 * Lazily created single instance whose two methods pass the tag and message straight to Log.e and
 * Log.d.
 */
package com.jalralio.sdk.utils;

import android.content.Context;
import android.util.Log;

public class Play800LogManage {
	private static Play800LogManage manage = null;

	public static Play800LogManage getInstance(Context context) {
		if (manage == null) {
			manage = new Play800LogManage();
		}
		return manage;
	}

	public void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
