/*
 * Receives SDK results: login with the user and session id, and payment with its outcome, a
 * message and the order id.
 */
package com.jalralio.sdk.common;

import com.jalralio.sdk.model.UserEntity;

public interface Play800CallBackListener {
	enum Play800CallBackEnum {
		WX_LOGIN_SUCCESS, WX_PAY_SUCCESS, WX_PAY_FAILURE
	}

	void LoginListener(Play800CallBackEnum type, UserEntity user, String sessionid);

	void PayListener(Play800CallBackEnum type, String msg, String order);
}
