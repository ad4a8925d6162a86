/*
 * Entry point of the Play800 SDK. init stores the game Activity, the callback and the settings in
 * the shared context. The other methods start login, registration, password recovery and payment.
 * Server answers return to one handler on the looper of the thread that created the instance. That
 * handler turns a registration into an immediate login, shows refusals and network errors as
 * toasts, and opens the payment dialog once the payment types arrive.
 */
package com.jalralio.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.PayTypeModel;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.ui.LoginUI;
import com.jalralio.sdk.ui.PayUI;
import com.wx.platform.model.WXSetting;

public class Play800SDKManage extends Play800Context {
	private static Play800SDKManage control = null;
	/**
	 * Held from Pay until the 2101 answer; a second Pay before that answer replaces it.
	 */
	private PayInfo payInfo;

	private Play800SDKManage() {
	}

	public static Play800SDKManage getInstance_2() {
		if (control == null) {
			synchronized (Play800SDKManage.class) {
				control = new Play800SDKManage();
			}
		}
		return control;
	}

	public void init(Activity activity, Play800CallBackListener callBack,
			WXSetting wxSetting) {
		mContext = activity;
		listener = callBack;
		setting = wxSetting;
	}

	public void SelectLogin() {
		new AlertDialog.Builder(mContext)
				.setTitle("请选择登录方式")
				.setCancelable(false)
				.setItems(new String[] { "账号登录", "快速注册" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 opens the account login dialog; any other item registers
								// a new account at once.
								if (which == 0) {
									new LoginUI().show();
								} else {
									AccountRegist();
								}
							}
						}).show();
	}

	public void AccountRegist() {
		Play800HTTP.getInstance_2().register(handler);
	}

	public void FindPwd() {
		// The setting's URL must end with /, so pwd becomes a path under the server base.
		mContext.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(setting.getUrl() + "pwd")));
	}

	/** 取得支付方式后打开支付页面 */
	public void Pay(PayInfo info) {
		payInfo = info;
		Play800HTTP.getInstance_2().getPayTypes(handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:// 注册成功，用新账号登录
				UserEntity user = (UserEntity) msg.obj;
				// Passing this handler routes the login's 1004 and any errors back here, where
				// 1004 falls to default. The type value 2 is sent to the server as is.
				Play800HTTP.getInstance_2().loginSdk(user.getAccount(),
						user.getPassword(), 2, this);
				Toast.makeText(mContext, "账号：" + user.getAccount() + "\n密码："
						+ user.getPassword(), Toast.LENGTH_LONG).show();
				break;
			case 1003:
			case 1007:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 2101:
				// Uses the payInfo stored by the latest Pay call together with the parsed payment
				// types.
				new PayUI(payInfo, (PayTypeModel) msg.obj).show();
				break;
			default:
				break;
			}
		}
	};
}
