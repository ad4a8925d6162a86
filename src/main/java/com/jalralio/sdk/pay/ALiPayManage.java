/*
 * Drives an Alipay payment through a chain of asynchronous steps. Pay stores the order and pay
 * type. If a user is logged in, it asks the server for an order; otherwise it reports failure to
 * the listener at once. Server replies arrive as messages on mHandler, which requests a pay URL
 * for the new order id, runs the SDK payment on a worker thread, or opens Play800PayViewActivity
 * with the URL. The worker posts the SDK result back to the same handler, which turns it into a
 * success or failure callback. The single shared instance keeps info and type between these steps,
 * so a new Pay call replaces them.
 */
package com.jalralio.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.jalralio.sdk.Play800PayViewActivity;
import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.model.ALiPayResult;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.utils.Play800LogManage;

import java.util.Map;

public class ALiPayManage extends Play800Context {

	/**
	 * Shared instance returned by getInstance_2, created on the first call.
	 */
	private static ALiPayManage control = null;

	/**
	 * Returns the same object as getInstance_2, typed as the base context class.
	 */
	public static Play800Context getInstance() {
		return getInstance_2();
	}

	private ALiPayManage() {

	}

	public static ALiPayManage getInstance_2() {
		if (control == null) {
			synchronized (ALiPayManage.class) {
				control = new ALiPayManage();
			}
		}
		return control;
	}

	/**
	 * Set by Pay and read later by the handler cases; info.getOrder() is the order passed back in
	 * every callback.
	 */
	private PayInfo info = null;
	private int type;

	public void Pay(PayInfo info, int type) {
		this.info = info;
		this.type = type;
		// getNowLoginUser comes from Play800Context; a null result reports failure without any
		// network request.
		if (getNowLoginUser() != null) {
			Play800HTTP.getInstance_2().getPayOrder(info, mHandler);
		} else {
			listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "用户未登录",
					info.getOrder());
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * every case below runs there rather than on the pay thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2105:// 创建订单成功，请求支付链接
				final String order_id = (String) msg.obj;
				Play800LogManage.getInstance(mContext).e(
						"Play800SDK",
						"Create Play800 Order Success! order_id:"
								+ order_id);
				Play800HTTP.getInstance_2().getPayUrlr(order_id,type, mHandler);
				break;
			case 2107:// 调用服务端接口获得参数字符串
				final String pay_param = (String) msg.obj;
				Play800LogManage.getInstance(mContext).d(
						"Play800SDK",
						"Create alipay payParam Success ! pay_param:"
								+ pay_param);
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// PayTask takes an Activity, so mContext must be one for this cast to
						// succeed; payV2 blocks until the user finishes, which is why it runs on
						// its own thread.
						PayTask alipay = new PayTask((Activity) mContext);
						Map<String, String> result = alipay.payV2(pay_param,
								true);
						Log.d("Play800SDK", result.toString());
						// Hands the result map back to mHandler under 2106, so the callback is
						// made on the handler's thread instead of this worker.
						Message msg = Message.obtain();
						msg.obj = result;
						msg.what = 2106;
						mHandler.sendMessage(msg);
					}
				};
				// 在子线程中发起支付
				Thread payThread = new Thread(payRunnable);
				payThread.start();
				break;
			case 2108:// 获得支付链接，打开支付页面
				// Unlike the other cases, the URL and order id come in the message Bundle rather
				// than in msg.obj.
				String pay_url = msg.getData().getString("pay_url");
				String orderid = msg.getData().getString("order_id");
				Intent intent = new Intent(mContext,
						Play800PayViewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("PayInfo", info);
				mBundle.putString("pay_url", pay_url);
				mBundle.putString("order_id", orderid);
				intent.putExtras(mBundle);
				mContext.startActivity(intent);
				Play800LogManage.getInstance(mContext).e(
						"Play800SDK",
						"Create alipay Url Success ! URL:"
								+ pay_url);
				break;
			case 2106:// 支付宝支付结果
				// Wraps the raw SDK result map so that its result text and status code can be read
				// by name.
				ALiPayResult payResult = new ALiPayResult(
						(Map<String, String>) msg.obj);
				Play800LogManage.getInstance(mContext).e("Play800SDK",
						"alipay payResult :" + payResult.toString());
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Both outcomes reuse the WX_PAY_* callback codes and pass resultInfo through
					// in the message text.
					listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_SUCCESS,
							"支付成功： " + resultInfo, info.getOrder());
					Play800LogManage.getInstance(mContext).d(
							"Play800SDK",
							"Pay Success ! CallBack:" + resultInfo
									+ "," + info.getOrder());
				} else {
					// 判断resultStatus 为非"9000"则按支付失败处理
					listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE,
							"支付失败：" + resultInfo, info.getOrder());
					Play800LogManage.getInstance(mContext).d(
							"Play800SDK",
							"Pay Failure CallBack :"
									+ resultInfo + "," + info.getOrder());
				}

				break;
			default:
				break;
			}
		}
	};
}
