/*
 * Robolectric tests of the account flows. They drive the login dialog's views and check three
 * things: the game callbacks recorded in calls and last, the accounts saved by Play800DB, and the
 * toasts. calls already holds Init:1 before a test acts. Tests that reach the server create
 * accounts with server.newAccount and wait for the asynchronous answers before asserting.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.UserEntity;
import com.lanvadex.msdk.api.LoginInfomayi;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends SdkTestBase {

	private Dialog logIn(String account, String password) {
		Dialog login = openLoginUI();
		((EditText) view(login, "play800_username")).setText(account);
		((EditText) view(login, "play800_password")).setText(password);
		view(login, "play800_login_button").performClick();
		return login;
	}

	@Test
	public void initReportsSuccessWithIsexit() {
		assertEquals("[Init:1]", calls.toString());
		// isexit is true because the constructor's posted task calls initPaltform with true.
		assertTrue(last.getBoolean("isexit"));
	}

	@Test
	public void accountLoginGivesTheGameUidAndToken() {
		String[] account = server.newAccount();
		Dialog login = logIn(account[0], account[1]);
		waitFor("Login:1");
		assertEquals(LoginInfomayi.zhognshangUid, last.getString("uid"));
		assertEquals(LoginInfomayi.zhognshangToken, last.getString("token"));
		assertFalse(LoginInfomayi.zhognshangToken.isEmpty());
		assertEquals(account[0], LoginInfomayi.zhognshangAccount);
		// SearchUser lists newest first, so index 0 is the account that loginSdk just saved.
		assertEquals(account[0], Play800DB.getInstance_2().SearchUser().get(0).getAccount());
		assertFalse(login.isShowing());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndClearsThePassword() {
		String[] account = server.newAccount();
		Dialog login = logIn(account[0], "wrong");
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(login, "play800_password"));
		assertTrue(login.isShowing());
		// A refused login sends no game callback, so calls still holds only the init entry.
		assertEquals("[Init:1]", calls.toString());
	}

	@Test
	public void savedAccountsOpenNewestFirstAndCanBePickedOrDeleted() {
		String[] first = server.newAccount();
		String[] second = server.newAccount();
		logIn(first[0], first[1]);
		// Waiting for each login keeps the two saves in order, so the second account gets the
		// higher rowid.
		waitUntil(() -> calls.size() == 2);
		logIn(second[0], second[1]);
		waitUntil(() -> calls.size() == 3);

		Dialog login = openLoginUI();
		// The dialog opens with the newest saved account filled in.
		assertEquals(second[0], text(login, "play800_username"));
		assertEquals(second[1], text(login, "play800_password"));
		view(login, "play800_xia_la").performClick();
		ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(Play800UIBase.getResId(activity, "id", "play800_login_pop_list_view"));
		assertEquals(2, list.getCount());

		// Clicking the row's image control deletes that account; idling the main looper lets the
		// deletion and list refresh finish before the database is checked.
		list.getAdapter().getView(0, null, list).findViewById(
				Play800UIBase.getResId(activity, "id", "play800_login_iv_list_item")).performClick();
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
		List<UserEntity> saved = Play800DB.getInstance_2().SearchUser();
		assertEquals(1, saved.size());
		assertEquals(first[0], saved.get(0).getAccount());
		assertEquals(1, list.getCount());

		// Clicking the row itself picks its account and fills both fields.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(first[0], text(login, "play800_username"));
		assertEquals(first[1], text(login, "play800_password"));
	}

	@Test
	public void fastRegistrationLogsInWithTheNewAccount() {
		view(openLoginUI(), "play800_regist_account_fast").performClick();
		waitFor("Login:1");
		UserEntity user = Play800DB.getInstance_2().SearchUser().get(0);
		assertEquals(user.getAccount(), LoginInfomayi.zhognshangAccount);
		// Matches the toast Play800SDKManage shows on 1001, with the account and password the
		// server created.
		assertEquals("账号：" + user.getAccount() + "\n密码：" + user.getPassword(),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordOpensTheServersPasswordPage() {
		view(openLoginUI(), "play800_login_fpwd").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// FindPwd appends pwd to the configured base URL.
		assertEquals("http://127.0.0.1:18800/p8/pwd", intent.getDataString());
	}

	@Test
	public void backShowsTheLoginChoiceAgain() {
		Dialog login = openLoginUI();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		view(login, "play800_login_back").performClick();
		assertFalse(login.isShowing());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A new choice dialog must be built, not the first one shown again.
		assertNotSame(choice, again);
		assertTrue(again.isShowing());
		assertEquals("账号登录", shadowOf(again).getItems()[0]);
	}

	@Test
	public void longPressOnTheImageShowsTheVersionAndCid() {
		view(openLoginUI(), "play800_login_image").performLongClick();
		assertEquals("android3.2.6 1001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBadAggregatorAnswerReportsFailureToTheRightCallback() {
		// Code 0 and an unparsable answer both report code 2; type 1 goes to Login and type 2 to
		// ChangeAccount.
		play800.loginGetCallBack("{\"code\":0,\"msg\":\"登录校验失败\"}", 1);
		play800.loginGetCallBack("not json", 2);
		assertEquals("[Init:1, Login:2, ChangeAccount:2]", calls.toString());
	}
}
