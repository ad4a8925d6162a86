/*
 * Global login state filled by ZsPlatform.loginGetCallBack and read for order and online requests;
 * each field stays an empty string until a successful login.
 */
package com.lanvadex.msdk.api;

public class LoginInfomayi {
	public static String zhognshangUid = "";
	public static String zhognshangToken = "";
	public static String zhognshangAccount = "";
}
