/*
 * Facade the game calls. During initialize it registers itself as the Play800 callback, and it
 * translates Play800 results into WXCallBackListener calls with fixed status codes. initialize
 * must come first, since it stores the listener, the Activity and the settings the other calls
 * use; it reports init success at once, without a server request. Payment keeps the WXPayInfo so
 * the result can echo its extraInfo and grade. Logout and account switch only clear the stored
 * user and report. A floating button on the game screen triggers the account switch.
 */
package com.wx.platform;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.model.UserEntity;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

import org.json.JSONException;
import org.json.JSONObject;

/** SDK 的对外入口：把 SDK 的结果以状态码转给 WXCallBackListener */
public class WXCommPlatform implements Play800CallBackListener {
	private static WXCommPlatform platform = null;
	private WXCallBackListener callBackListener;
	private WXPayInfo payInfo;
	private Button toolBar;

	public static WXCommPlatform getInstance() {
		if (platform == null) {
			platform = new WXCommPlatform();
		}
		return platform;
	}

	public void initialize(Activity activity, WXSetting setting,
			WXCallBackListener listener) {
		callBackListener = listener;
		Play800SDKManage.getInstance_2().init(activity, this, setting);
		callBackListener.OnInitializeListener(1, "初始化成功");
	}

	public void showLoginView(Activity activity, String extra) {
		Play800SDKManage.getInstance_2().SelectLogin();
	}

	/** price 以分为单位 */
	public void showChargePage(Activity activity, WXPayInfo info, int price) {
		payInfo = info;
		// price is in fen and PayInfo money in yuan, and integer division drops the remainder: 650
		// becomes 6 and 99 becomes 0.
		info.setMoney(price / 100);
		Play800SDKManage.getInstance_2().Pay(info);
	}

	public void onSubmitUserInfo(Activity activity, SubmitData data) {
		Play800HTTP.getInstance_2().submitRole(data.fields);
	}

	public void onSwitchingaccount(Activity activity) {
		Play800Context.nowLoginUser = null;
		callBackListener.OnSwitchingaccountListener(18, "切换账号");
	}

	public void onLogout(Activity activity) {
		Play800Context.nowLoginUser = null;
		callBackListener.OnLogoutListener(1, "注销成功");
	}

	/** place 为 0 时悬浮按钮在左侧 */
	public void onCreateToolBar(final Activity activity, int place) {
		// Nothing is added when a button already exists for this same Activity.
		if (toolBar != null && toolBar.getContext() == activity) {
			return;
		}
		toolBar = new Button(activity);
		toolBar.setText("账号");
		// The button only switches accounts: it clears the logged-in user and reports code 18.
		toolBar.setOnClickListener(v -> onSwitchingaccount(activity));
		// Gravity LEFT or RIGHT combined with CENTER_VERTICAL puts the button at the middle of
		// that screen edge; any place other than 0 means right.
		activity.addContentView(toolBar, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				(place == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL));
	}

	public void onToolRecycle(Activity activity) {
		// Assumes the button is still attached. Clearing toolBar afterwards lets onCreateToolBar
		// add a fresh one later.
		if (toolBar != null) {
			((ViewGroup) toolBar.getParent()).removeView(toolBar);
			toolBar = null;
		}
	}

	public void onExit(Activity activity) {
		callBackListener.OnNoExitViewListener();
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	@Override
	public void LoginListener(Play800CallBackEnum type, UserEntity user,
			String sessionid) {
		try {
			// userId becomes JSON such as {"id":uid,"name":account,"data":"{\"sessionid\":...}"};
			// data is itself JSON stored as a string, so it has to be parsed a second time.
			JSONObject data = new JSONObject().put("sessionid", sessionid);
			JSONObject userId = new JSONObject().put("id", user.getUid())
					.put("name", user.getAccount()).put("data", data.toString());
			callBackListener.OnLoginListener(7, "登录成功", userId.toString(),
					user.getAccount(), sessionid, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void PayListener(Play800CallBackEnum type, String msg, String order) {
		// payInfo must have been set by showChargePage; any type other than WX_PAY_SUCCESS maps to
		// 13.
		callBackListener.OnPayProcessListener(
				type == Play800CallBackEnum.WX_PAY_SUCCESS ? 12 : 13, msg, order,
				"", payInfo.fields.get("extraInfo"), payInfo.fields.get("grade"));
	}
}
