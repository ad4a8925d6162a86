/*
 * Game-facing callbacks of the aggregator. ZsPlatform reports init, login, account change and pay
 * through them, each with a code and a Bundle of details.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/** code: 1 成功，2 失败或取消 */
public interface TgPlatFormListener {
	void InitCallback(int code, Bundle bundle);

	void LoginCallback(int code, Bundle bundle);

	void ChangeAccountCallback(int code, Bundle bundle);

	void payCallback(int code, Bundle bundle);

	void ExitCallback(int code, Bundle bundle);

	void LoginOutCallback(int code, Bundle bundle);
}
