/*
 * Static state set by Play800SDKManage.init and read by the HTTP, database and UI classes that
 * extend this class; nowLoginUser is set on login and cleared on logout or account switch.
 */
package com.jalralio.sdk.common;

import android.content.Context;

import com.jalralio.sdk.model.UserEntity;
import com.wx.platform.model.WXSetting;

/** SDK 各部分共用的游戏 Activity、回调、配置和当前登录用户 */
public class Play800Context {
	public static Context mContext;
	public static Play800CallBackListener listener;
	public static WXSetting setting;
	public static UserEntity nowLoginUser;

	public UserEntity getNowLoginUser() {
		return nowLoginUser;
	}
}
