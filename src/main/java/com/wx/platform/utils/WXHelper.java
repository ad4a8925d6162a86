/*
 * Builds a WXSetting from the app's manifest meta-data keys play800_cid and play800_url, with a
 * new helper for each getInstance call. A missing key gives null for that value, and an unknown
 * package gives a null WXSetting, which must not be passed to initialize.
 */
package com.wx.platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.wx.platform.model.WXSetting;

public class WXHelper {
	private Context context;

	private WXHelper(Context context) {
		this.context = context;
	}

	public static WXHelper getInstance(Context context) {
		return new WXHelper(context);
	}

	/** 从应用的 meta-data 读取 play800_cid 和 play800_url */
	public WXSetting getInitParam() {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return new WXSetting(metaData.getString("play800_cid"),
					metaData.getString("play800_url"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
