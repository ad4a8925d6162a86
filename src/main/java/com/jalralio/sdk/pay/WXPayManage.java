/*
 * Runs the non-Alipay branch of a payment. Pay saves the order and type, then either requests a
 * server order with mHandler as the reply target for a logged-in user, or reports failure to the
 * listener. The handler turns the new order id (2105) into a pay URL request, then opens
 * Play800PayViewActivity with that URL and order (2108). The singleton's info and type fields
 * carry state between these steps.
 */
package com.jalralio.sdk.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalralio.sdk.Play800PayViewActivity;
import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.utils.Play800LogManage;

public class WXPayManage extends Play800Context {

	private static WXPayManage control = null;

	public static Play800Context getInstance() {
		return getInstance_2();
	}

	private WXPayManage() {

	}

	public static WXPayManage getInstance_2() {
		if (control == null) {
			synchronized (WXPayManage.class) {
				control = new WXPayManage();
			}
		}
		return control;
	}

	/**
	 * Written by Pay and read by the handler: type goes to the URL request and info goes into the
	 * activity extras.
	 */
	private PayInfo info;
	private int type;

	public void Pay(PayInfo info, int type) {
		this.info = info;
		this.type = type;
		if (getNowLoginUser() != null) {
			Play800HTTP.getInstance_2().getPayOrder(info, mHandler);
		} else {
			listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "用户未登录",
					info.getOrder());
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Other message codes fall to default and are ignored.
			super.handleMessage(msg);
			switch (msg.what) {
			// msg.obj holds the new order id as a String; the same handler receives the URL reply.
			case 2105:
				String order_id = (String) msg.obj;
				Play800HTTP.getInstance_2().getPayUrlr(order_id,type, mHandler);
				Play800LogManage.getInstance(mContext).e(
						"Play800SDK",
						"Create Play800 Order Success! order_id:"
								+ order_id);
				break;
			case 2108:
				String pay_url = msg.getData().getString("pay_url");
				String orderid = msg.getData().getString("order_id");
				Intent intent = new Intent(mContext,
						Play800PayViewActivity.class);
				Bundle mBundle = new Bundle();
				// The activity gets the full PayInfo together with the server URL and order id
				// under fixed keys.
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
			default:
				break;
			}
		}
	};
}
