/*
 * Game-side callbacks that WXCommPlatform drives with integer codes: 1 for init and logout, 7 for
 * login, 12 and 13 for pay success and failure, and 18 for account switch. OnNoExitViewListener
 * answers an exit request.
 */
package com.wx.platform;

public interface WXCallBackListener {
	void OnInitializeListener(int type, String msg);

	void OnLoginListener(int loginStatus, String loginMsg, String userId,
			String userName, String sessionId, String declaredMember);

	void OnPayProcessListener(int payStatus, String payMsg, String orderId,
			String payType, String extraInfo, String grade);

	void OnSubmitUserInfoListener(int reportStatus, String statusMsg);

	void OnSwitchingaccountListener(int switchStatus, String statusMsg);

	void OnLogoutListener(int logoutStatus, String statusMsg);

	void OnExitListener(int type, String msg);

	void OnNoExitViewListener();

	void OnShowDashboardListener(int dashboardStatus, String dashboardMsg);

	void OnOnKeyBackListener(int backStatus, String statusMsg);
}
