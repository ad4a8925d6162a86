/*
 * Checks Play800's game calls other than payment: role reports, account change, logout, exit and
 * the toolbar shown on resume. Each test acts through play800, then waits for a "Name:code" entry
 * in calls or polls what the shared server recorded. Tests that read roles or online clear them
 * first, because the server keeps them from earlier tests.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvadex.msdk.api.LoginInfomayi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameJobsTest extends SdkTestBase {

	@Test
	public void roleReportsReachTheServerWithTheirTypeIds() {
		server.roles.clear();
		HashMap<String, String> role = new HashMap<>();
		role.put("roleid", "r1");
		role.put("serverId", "s1");
		for (String event : new String[] { "loginServer", "createRoleInfo", "postRoleLevel", "enterGameView" }) {
			play800.sendInfoAboutGame(event, role);
		}
		// Four events are sent but only three reports are awaited. One event sends none, and the
		// three that do carry typeIds 0, 1 and 2, with serverId coming back as zoneId.
		waitUntil(() -> server.roles.size() == 3);
		Set<String> typeIds = server.roles.stream().map(r -> r.get("typeId")).collect(Collectors.toSet());
		assertEquals(Set.of("0", "1", "2"), typeIds);
		assertEquals("s1", server.roles.get(0).get("zoneId"));
		assertEquals(3, server.roles.size());
	}

	@Test
	public void switchingAccountLogsInAgainAsAChange() {
		registerAndLogin();
		play800.changeAccount1(activity);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor("ChangeAccount:1");
	}

	@Test
	public void logoutReportsOfflineAndClearsTheSession() {
		registerAndLogin();
		// The uid is read before logout because zhuxiao empties it.
		String uid = LoginInfomayi.zhognshangUid;
		server.online.clear();
		play800.zhuxiao(activity);
		// There is no wait here, so the LoginOut callback must already have fired by the time
		// zhuxiao returns.
		assertTrue(calls.contains("LoginOut:1"));
		// Concatenating checks uid and token at once, and both must be empty strings, since a null
		// would add the text "null".
		assertEquals("", LoginInfomayi.zhognshangUid + LoginInfomayi.zhognshangToken);
		waitUntil(() -> server.online.size() == 1);
		Map<String, String> report = server.online.get(0);
		assertEquals("0" + uid, report.get("online") + report.get("uid"));
	}

	@Test
	public void exitCancelsOrFinishesTheActivity() {
		play800.exitGame(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("Exit:2");

		// A token is set so that the confirm branch's clearing of it can be seen.
		LoginInfomayi.zhognshangToken = "token";
		play800.exitGame(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("Exit:1");
		assertEquals("", LoginInfomayi.zhognshangToken);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resumeShowsTheToolbarWhoseTapSwitchesAccountAndPauseRemovesIt() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		play800.onResume();
		// A second resume must not add a second toolbar, hence the child count of one.
		play800.onResume();
		assertEquals(1, content.getChildCount());
		Button bar = (Button) content.getChildAt(0);
		assertEquals("账号", bar.getText().toString());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		bar.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
		play800.onPause();
		assertNull(bar.getParent());
	}
}
