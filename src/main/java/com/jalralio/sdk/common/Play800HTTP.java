/*
 * Sends each SDK request as a URL-encoded POST form to the setting's URL plus a path, on a new
 * thread, and adds the channel cid to every form. post parses the answer as JSON. Code 1 hands the
 * JSON to the caller's Answer, which sends its own success code to the Handler. Any other code
 * gives 1003 with the server msg, and any exception, including an unparsable answer, gives 1007.
 * Handlers receive results on their own looper and tell requests apart only by message code.
 */
package com.jalralio.sdk.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.PayTypeModel;
import com.jalralio.sdk.model.UserEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 服务端请求：后台线程发送表单，结果以消息码发给 handler。服务端拒绝为 1003，无应答为 1007，
 * obj 为提示信息。
 */
public class Play800HTTP extends Play800Context {
	private static Play800HTTP control = null;

	private Play800HTTP() {
	}

	public static Play800HTTP getInstance_2() {
		if (control == null) {
			synchronized (Play800HTTP.class) {
				control = new Play800HTTP();
			}
		}
		return control;
	}

	/**
	 * Runs on the request thread and only gets answers already checked to have code 1; anything it
	 * throws is caught by post and reported as 1007.
	 */
	private interface Answer {
		void onAnswer(JSONObject json) throws Exception;
	}

	/** 注册成功 1001，obj 为新账号（无 uid） */
	public void register(final Handler handler) {
		post("register", fields(), handler, json -> handler.sendMessage(
				handler.obtainMessage(1001, new UserEntity(null,
						json.getString("account"), json.getString("password")))));
	}

	/** 登录成功：保存账号，回调登录结果，再发 1004 */
	public void loginSdk(final String account, final String password, int type,
			final Handler handler) {
		post("login", fields("account", account, "password", password, "type",
				String.valueOf(type)), handler, json -> {
			final UserEntity user = new UserEntity(json.getString("uid"), account, password);
			final String sessionid = json.getString("sessionid");
			// Saving before the callback means the next login dialog already lists this account
			// first, since REPLACE gives it a fresh rowid.
			Play800DB.getInstance_2().SaveUser(user);
			nowLoginUser = user;
			// The answer runs on the request thread, so the game callback is moved to the main
			// looper, while 1004 goes through handler to that handler's own looper.
			new Handler(Looper.getMainLooper()).post(() -> listener.LoginListener(
					Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS, user, sessionid));
			handler.sendEmptyMessage(1004);
		});
	}

	/** 2101，obj 为 PayTypeModel */
	public void getPayTypes(final Handler handler) {
		post("paytypes", fields(), handler, json -> handler.sendMessage(
				handler.obtainMessage(2101, new Gson().fromJson(json.toString(), PayTypeModel.class))));
	}

	/** 2105，obj 为订单号 */
	public void getPayOrder(PayInfo info, final Handler handler) {
		Map<String, String> fields = new HashMap<String, String>(info.fields);
		// nowLoginUser must already be set by a login. The form is a copy of the PayInfo map, so
		// adding uid here and cid in post leaves the caller's PayInfo unchanged.
		fields.put("uid", nowLoginUser.getUid());
		post("order", fields, handler, json -> handler.sendMessage(
				handler.obtainMessage(2105, json.getString("order_id"))));
	}

	/** 2107，obj 为支付参数；或 2108，data 中为 pay_url 和 order_id */
	public void getPayUrlr(final String order_id, int type, final Handler handler) {
		post("payurl", fields("order_id", order_id, "type", String.valueOf(type)),
				handler, json -> {
			// pay_param means in-app payment (2107). Otherwise 2108 carries pay_url and order_id
			// in a Bundle, the same extras Play800PayViewActivity reads.
			if (json.has("pay_param")) {
				handler.sendMessage(handler.obtainMessage(2107, json.getString("pay_param")));
				return;
			}
			Message msg = handler.obtainMessage(2108);
			Bundle data = new Bundle();
			data.putString("pay_url", json.getString("pay_url"));
			data.putString("order_id", order_id);
			msg.setData(data);
			handler.sendMessage(msg);
		});
	}

	/** 2109，obj 为是否已支付 */
	public void getOrderStatus(String order_id, final Handler handler) {
		post("status", fields("order_id", order_id), handler, json -> handler.sendMessage(
				handler.obtainMessage(2109, json.getBoolean("paid"))));
	}

	public void submitRole(Map<String, String> role) {
		// With no handler, a refused or failed request sends nothing, and success runs an empty
		// Answer.
		post("role", new HashMap<String, String>(role), null, json -> {
		});
	}

	/**
	 * Builds a form from alternating key and value arguments; for example fields("order_id", "A1",
	 * "type", "2") gives {order_id=A1, type=2}. An odd count throws
	 * ArrayIndexOutOfBoundsException, and the map is new and mutable because post adds cid to it.
	 */
	private static Map<String, String> fields(String... pairs) {
		Map<String, String> fields = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			fields.put(pairs[i], pairs[i + 1]);
		}
		return fields;
	}

	private void post(final String path, final Map<String, String> fields,
			final Handler handler, final Answer answer) {
		// cid is added on the caller's thread, before the request thread starts reading the map.
		fields.put("cid", setting.getCid());
		new Thread(() -> {
			Message msg = Message.obtain();
			try {
				JSONObject json = new JSONObject(send(setting.getUrl() + path, fields));
				// optInt gives 0 when code is missing, so such an answer is treated as refused.
				if (json.optInt("code") == 1) {
					answer.onAnswer(json);
					return;
				}
				msg.what = 1003;
				msg.obj = json.optString("msg");
			} catch (Exception e) {
				msg.what = 1007;
				msg.obj = "网络连接失败，请稍后重试";
			}
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 以 POST 发送表单字段，返回应答正文 */
	public static String send(String url, Map<String, String> fields) throws IOException {
		// Fields with null values are left out entirely. Each key and value is UTF-8 URL-encoded,
		// and pairs are joined with &; for example {a=x y} becomes a=x+y.
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getValue() != null) {
				body.append(body.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// setDoOutput(true) makes HttpURLConnection send a POST instead of its default GET.
		// Connect and read each time out after 10 seconds with SocketTimeoutException.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// An HTTP error status makes getInputStream throw an IOException rather than return the
		// error body.
		try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
			// \A matches only at the start of input, so next() returns the whole body; an empty
			// body makes next() throw NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}
}
