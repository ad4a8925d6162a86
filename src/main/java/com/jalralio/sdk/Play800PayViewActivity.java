/*
 * Shows the payment page from the pay_url extra in a WebView. Pressing back does not close it;
 * instead it asks the server about the order_id extra. The status answer reaches handler, which
 * reports the outcome through the shared listener with the order from the PayInfo extra and then
 * finishes the activity.
 */
package com.jalralio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.model.PayInfo;

/** 网页支付：显示 pay_url，关闭时查询订单状态并回调支付结果 */
public class Play800PayViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("pay_url"));
		setContentView(webView);
	}

	@Override
	public void onBackPressed() {
		Play800HTTP.getInstance_2().getOrderStatus(
				getIntent().getStringExtra("order_id"), handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String order = ((PayInfo) getIntent().getSerializableExtra("PayInfo")).getOrder();
			// Every message lands here. Only a 2109 answer with paid true counts as success; a
			// 1003 or 1007 error, whose obj is a String, is reported as failure.
			if (Boolean.TRUE.equals(msg.obj)) {
				Play800Context.listener.PayListener(
						Play800CallBackListener.Play800CallBackEnum.WX_PAY_SUCCESS, "支付成功", order);
			} else {
				Play800Context.listener.PayListener(
						Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "支付失败", order);
			}
			finish();
		}
	};
}
