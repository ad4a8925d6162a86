/*
 * RequestManager posts to these on the main thread with the answer text, a timeout, or another I/O
 * error.
 */
package com.lanvadex.core;

public interface RequestCallBack {
	void onRequestSuccess(String successInfo);

	void onRequestError(String failInfo);

	void onRequestTimeout(String timeOutInfo);
}
