/*
 * Drives Play800.pay from the pay screen to its result callback. openPayUI starts a 6 yuan order
 * and returns the pay dialog, and choose picks a row of that dialog's pay-type list. Each test
 * then waits for "pay:1" or "pay:2". Row 0's outcome follows PayTask's static paid flag, and the
 * web page's outcome follows the server's paid set.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalralio.sdk.Play800PayViewActivity;
import com.jalralio.sdk.common.Play800UIBase;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PayJobsTest extends SdkTestBase {

	@After
	public void unpaid() {
		// PayTask's flag is static, so it is reset here, or a paid answer would leak into later
		// tests.
		PayTask.setPaid(false);
	}

	/** ZsPlatform.pay of 6 yuan, up to the pay screen. */
	private Dialog openPayUI() {
		HashMap<String, String> params = new HashMap<>();
		params.put("goodName", "60元宝");
		params.put("goodsNum", "1");
		params.put("money", "6");
		params.put("roleLevel", "10");
		play800.pay(activity, params);
		// The screen appears only after the SDK's requests return, so the test polls for its money
		// view. view gives null while no dialog exists.
		waitUntil(() -> view(ShadowDialog.getLatestDialog(), "p8_payview_money") != null);
		return ShadowDialog.getLatestDialog();
	}

	private void choose(Dialog pay, int position) {
		((ListView) view(pay, "play800_payview_list")).performItemClick(null, position, position);
	}

	@Test
	public void alipayReportsUnpaidThenPaid() {
		registerAndLogin();
		Dialog pay = openPayUI();
		assertEquals("60元宝", text(pay, "p8_payview_gamename"));
		assertEquals("￥6", text(pay, "p8_payview_money"));
		ListView list = (ListView) view(pay, "play800_payview_list");
		assertEquals(2, list.getCount());
		// Row 0 is passed as the recycled view for row 1, so the adapter must rebind the text
		// rather than keep row 0's.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("微信支付", ((TextView) row.findViewById(Play800UIBase.getResId(activity, "id", "p8_payview_list_desc"))).getText().toString());
		choose(pay, 0);
		waitFor("pay:2");

		PayTask.setPaid(true);
		choose(openPayUI(), 0);
		waitFor("pay:1");
	}

	@Test
	public void webPayShowsThePageAndReportsTheOrdersStatusOnClose() {
		registerAndLogin();
		choose(openPayUI(), 1);
		Intent[] started = new Intent[1];
		// The assignment inside the condition keeps the first started intent.
		// getNextStartedActivity consumes intents, so the short-circuit stops later polls from
		// taking another one.
		waitUntil(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		Play800PayViewActivity page = Robolectric.buildActivity(Play800PayViewActivity.class,
				started[0]).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		String payUrl = started[0].getStringExtra("pay_url");
		assertTrue(payUrl.startsWith("http://127.0.0.1:18800/p8/paypage"));
		assertEquals(payUrl, shadowOf(web).getLastLoadedUrl());

		// Marking the order paid makes /p8/status answer paid true, and closing the page must then
		// report pay:1.
		server.paid.add(started[0].getStringExtra("order_id"));
		page.onBackPressed();
		waitFor("pay:1");
		assertTrue(page.isFinishing());
	}

	@Test
	public void closingThePayScreenReportsFailure() {
		registerAndLogin();
		view(openPayUI(), "p8_payview_back").performClick();
		assertEquals("支付关闭", ShadowLog.getLogsForTag("paymoney----").get(0).msg);
		waitFor("pay:2");
	}

	@Test
	public void payingWithoutLoginReportsFailure() {
		choose(openPayUI(), 0);
		assertEquals("用户未登录", ShadowLog.getLogsForTag("paymoney----").get(0).msg);
		waitFor("pay:2");
	}
}
