/*
 * Base of the aggregator. The constructor stores the context, init data and listener, builds a
 * RequestManager, and posts initPaltform to the main looper so that it runs after the subclass
 * constructor finishes. loginGetCallBack turns the aggregator's login answer into LoginInfomayi
 * state and a listener callback. pay first creates an order with the aggregator server, and only
 * an answer with code 1 goes on to payPaltform. Every other outcome, including timeouts and
 * errors, reports pay code 2.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestManager;
import com.lanvadex.msdk.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 多渠道基类：游戏只调用这里的方法，各渠道子类实现具体流程 */
public abstract class ZsPlatform {
	protected Context context;
	protected InitBeanmayi init;
	protected TgPlatFormListener initListener;
	protected RequestManager requestManager;
	protected boolean upingData25g;

	public ZsPlatform(Context context, InitBeanmayi init,
			final TgPlatFormListener listener) {
		this.context = context;
		this.init = init;
		initListener = listener;
		requestManager = new RequestManager(context);
		// 子类构造完成后再初始化渠道
		new Handler(Looper.getMainLooper()).post(() -> initPaltform(listener, true));
	}

	public void login(Context context) {
		// loginType 1 is the value loginGetCallBack reports through LoginCallback; any other value
		// goes to ChangeAccountCallback.
		loginPaltform(new RequestParams(), loginInfo(), 1);
	}

	public void pay(final Context context, final HashMap<String, String> payParmas) {
		final RequestParams params = new RequestParams();
		// params is a copy, so the uid, token and gameid that RequestManager adds do not change
		// the caller's payParmas, which payPaltform also receives.
		params.putAll(payParmas);
		requestManager.payOrderRequest(params, init, new RequestCallBack() {

			@Override
			public void onRequestSuccess(String successInfo) {
				try {
					JSONObject response = new JSONObject(successInfo);
					// An answer whose code is not 1, and one that fails to parse, both fall
					// through to the failure report below.
					if (response.optInt("code") == 1) {
						payPaltform(params, context, payParmas, response);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				initListener.payCallback(2, new Bundle());
			}

			@Override
			public void onRequestError(String failInfo) {
				// Timeouts and other I/O errors report the same failure code 2 with an empty
				// Bundle.
				initListener.payCallback(2, new Bundle());
			}

			@Override
			public void onRequestTimeout(String timeOutInfo) {
				initListener.payCallback(2, new Bundle());
			}
		});
	}

	/**
	 * Overridable source of the LoginInfomayi given to loginPaltform; its fields are static, so
	 * every instance shares the same values.
	 */
	protected LoginInfomayi loginInfo() {
		return new LoginInfomayi();
	}

	protected void loginGetCallBack(String successInfo, int type) {
		Bundle bundle = new Bundle();
		// code stays 2 unless all three fields are read. If a later field is missing, the
		// exception skips the code change, but fields already copied into LoginInfomayi stay
		// changed.
		int code = 2;
		try {
			JSONObject json = new JSONObject(successInfo);
			if (json.optInt("code") == 1) {
				LoginInfomayi.zhognshangUid = json.getString("uid");
				LoginInfomayi.zhognshangToken = json.getString("token");
				LoginInfomayi.zhognshangAccount = json.getString("account");
				bundle.putString("uid", LoginInfomayi.zhognshangUid);
				bundle.putString("token", LoginInfomayi.zhognshangToken);
				code = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example, loginGetCallBack(answer, 2) reports through ChangeAccountCallback, never
		// LoginCallback.
		if (type == 1)
			initListener.LoginCallback(code, bundle);
		else
			initListener.ChangeAccountCallback(code, bundle);
	}

	/**
	 * Requires context to be an Activity; any other Context makes the cast throw
	 * ClassCastException.
	 */
	protected void destroy() {
		((Activity) context).finish();
	}

	/**
	 * Default no-op hooks that subclasses override for their channel.
	 */
	public void sendInfoAboutGame(String mingzi, HashMap<String, String> params) {
	}

	public void changeAccount1(Context context) {
	}

	public void zhuxiao(Context context) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public abstract void exitGame(Context context);

	public abstract void tgpla_qq_members(HashMap<String, String> tgExtras,
			TgQQvipListener vipListener);

	/**
	 * Runs once, from the task the constructor posts, with isexit true.
	 */
	protected abstract void initPaltform(TgPlatFormListener listener, boolean isexit);

	protected abstract void loginPaltform(RequestParams parmas,
			LoginInfomayi loginInfo, int loginType);

	/**
	 * Receives the order answer, which has code 1, the forwarded params now holding uid, token and
	 * gameid, and the game's original payParmas.
	 */
	protected abstract void payPaltform(RequestParams parmas, Context context,
			HashMap<String, String> payParmas, JSONObject response);

	protected abstract void polling_judge();

	protected abstract void overTimePlatfromDeal();

	protected abstract void game_more_realname();

	protected abstract void game_more_realname_login(Bundle userinfo, int loginType);
}
