/*
 * Sends aggregator requests by reusing Play800HTTP.send on a new thread and posts each result to
 * the RequestCallBack on the main looper. The base URL is the zs_url property of the ZSmultil
 * asset, read once in the constructor; a missing asset or property leaves it empty. Every request
 * adds gameid, and order and online requests also add the uid stored at login.
 */
package com.lanvadex.msdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalralio.sdk.common.Play800HTTP;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Properties;

/** 聚合服务端的请求：后台线程发送，主线程回调 */
public class RequestManager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url = "";

	public RequestManager(Context context) {
		Properties prop = new Properties();
		try (InputStream in = context.getAssets().open("ZSmultil")) {
			prop.load(in);
			// Paths such as order are appended directly, so this base must end with /.
			url = prop.getProperty("zs_url", "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void statisticsOnline(boolean online, Context context,
			InitBeanmayi init, RequestCallBack callBack) {
		RequestParams params = new RequestParams();
		params.put("online", online ? "1" : "0");
		params.put("uid", LoginInfomayi.zhognshangUid);
		post("online", params, init, callBack);
	}

	/**
	 * Writes uid, sessionid and name into the caller's params, changing that map in place.
	 */
	public void loginPlatformRequst(RequestParams params, String uid,
			String data, String name, LoginInfomayi loginInfo,
			RequestCallBack callBack, InitBeanmayi init, boolean isRetry) {
		params.put("uid", uid);
		params.put("sessionid", data);
		params.put("name", name);
		post("login", params, init, callBack);
	}

	public void payOrderRequest(RequestParams params, InitBeanmayi init,
			RequestCallBack callBack) {
		params.put("uid", LoginInfomayi.zhognshangUid);
		params.put("token", LoginInfomayi.zhognshangToken);
		post("order", params, init, callBack);
	}

	private void post(final String path, final RequestParams params,
			InitBeanmayi init, final RequestCallBack callBack) {
		// gameid is added on the caller's thread, so the caller's params map changes before the
		// request starts.
		params.put("gameid", init.getGameId());
		new Thread(() -> {
			try {
				final String answer = Play800HTTP.send(url + path, params);
				handler.post(() -> callBack.onRequestSuccess(answer));
			} catch (final SocketTimeoutException e) {
				handler.post(() -> callBack.onRequestTimeout(e.toString()));
			} catch (final IOException e) {
				handler.post(() -> callBack.onRequestError(e.toString()));
			}
		}).start();
	}
}
