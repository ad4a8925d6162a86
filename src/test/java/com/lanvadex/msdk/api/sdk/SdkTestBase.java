/*
 * Gives each test a fresh Robolectric activity and a Play800 initialised for game 1, and records
 * every listener callback as "Name:code" in calls, keeping the last bundle. Tests act on play800,
 * then use waitUntil or waitFor until a callback or a change in server state appears. The server
 * is static: it starts on port 18800 in the first test and is shared by all later ones.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800UIBase;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A game that starts the SDK through Play800 and records its callbacks as "Name:code". */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	static StandInServer server;
	Activity activity;
	Play800 play800;
	final List<String> calls = new ArrayList<>();
	Bundle last;

	@Before
	public void startGame() throws IOException {
		// Binding the port twice would fail, so only the first test creates the server.
		if (server == null) {
			server = new StandInServer(18800);
		}
		// This field is static, so it is reset here for each test.
		Play800Context.nowLoginUser = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		InitBeanmayi init = new InitBeanmayi();
		init.setGameId("1");
		play800 = new Play800(activity, init, new TgPlatFormListener() {
			public void InitCallback(int code, Bundle bundle) { record("Init", code, bundle); }
			public void LoginCallback(int code, Bundle bundle) { record("Login", code, bundle); }
			public void ChangeAccountCallback(int code, Bundle bundle) { record("ChangeAccount", code, bundle); }
			public void payCallback(int code, Bundle bundle) { record("pay", code, bundle); }
			public void ExitCallback(int code, Bundle bundle) { record("Exit", code, bundle); }
			public void LoginOutCallback(int code, Bundle bundle) { record("LoginOut", code, bundle); }
		});
		// Each test starts only once initialisation has reported success.
		waitFor("Init:1");
	}

	private void record(String name, int code, Bundle bundle) {
		calls.add(name + ":" + code);
		last = bundle;
	}

	void waitUntil(BooleanSupplier done) {
		// For example, a condition met after 300 ms returns after about 30 rounds, while one still
		// false at 10 s fails the final assert.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Runs any work queued on the main looper, and the sleep then gives other threads time
			// to answer.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	void waitFor(String call) {
		waitUntil(() -> calls.contains(call));
	}

	View view(Dialog dialog, String id) {
		// A null dialog gives null, so a wait can poll before any dialog is shown.
		return dialog == null ? null : dialog.findViewById(Play800UIBase.getResId(activity, "id", id));
	}

	String text(Dialog dialog, String id) {
		return ((TextView) view(dialog, id)).getText().toString();
	}

	/** ZsPlatform.login, then 账号登录 in the choice. */
	Dialog openLoginUI() {
		play800.login(activity);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return ShadowDialog.getLatestDialog();
	}

	/** ZsPlatform.login, then 快速注册 in the choice. */
	void registerAndLogin() {
		play800.login(activity);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor("Login:1");
	}
}
