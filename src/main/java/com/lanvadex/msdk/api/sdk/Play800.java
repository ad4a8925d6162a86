/*
 * Adapts the shared ZsPlatform flow to the WXCommPlatform SDK. Initialization reads the ZSmultil
 * asset and starts the SDK, and login and payment open SDK views. The SDK reports back through the
 * single WXCallBackListener field, which maps its status codes onto TgPlatFormListener callbacks.
 * Login stores the request params, login info and login type so the later SDK callback can finish
 * through loginToMy. initPaltform must run first, because it sets the tgPlatFormListener that the
 * callbacks use. Each lifecycle override forwards its event to the SDK after the superclass does,
 * casting context to Activity, so a non-Activity context throws ClassCastException.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestParams;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.utils.WXHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class Play800 extends ZsPlatform {
	/**
	 * Copied from isexit during init and handed back in the init callback bundle under the
	 * "isexit" key.
	 */
	private boolean exit;
	private RequestParams loginParams;
	private LoginInfomayi loginInfo;
	private WXPayInfo pInfo;
	private String appName;
	private TgPlatFormListener tgPlatFormListener;
	/**
	 * Stays -1 until loginPaltform runs; 1 sends results to LoginCallback, and any other value (2
	 * after an account switch) sends them to ChangeAccountCallback.
	 */
	private int loginType = -1;
	private SubmitData submitData;

	public Play800(Context context, InitBeanmayi initBean,
			TgPlatFormListener listener) {
		super(context, initBean, listener);
	}

	@Override
	protected void initPaltform(TgPlatFormListener listener, boolean isexit) {
		System.out.println("***initPaltform");
		tgPlatFormListener = listener;
		exit = isexit;
		Properties prop = new Properties();
		// try-with-resources closes the asset stream; if the asset cannot be opened or read, the
		// IOException is only printed and the SDK is not initialized by this call.
		try (InputStream in = context.getAssets().open("ZSmultil")) {
			prop.load(in);
			// 初始化参数
			appName = prop.getProperty("app_name", "");
			WXSetting mWxSetting = WXHelper.getInstance(context).getInitParam();
			// Registers the listener field declared below, not the method's listener argument, so
			// all SDK events go through that one callback object.
			WXCommPlatform.getInstance().initialize((Activity)context, mWxSetting, this.listener);
			WXCommPlatform.getInstance().onCreate((Activity)context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loginPaltform(RequestParams parmas, LoginInfomayi loginInfo,
			int loginType) {
		upingData25g = false;
		this.loginParams = parmas;
		this.loginInfo = loginInfo;
		this.loginType = loginType;
		// Returns at once; the outcome arrives later through OnLoginListener, which calls
		// setLoginResult with the fields stored above.
		WXCommPlatform.getInstance().showLoginView((Activity)context, "");
	}

	@Override
	protected void payPaltform(RequestParams parmas, Context context,
			HashMap<String, String> payParmas, JSONObject response) {
		try {
			// getString throws JSONException when the server response has no "order", and that
			// lands in the catch below as payCallback(2).
			String order = response.getString("order");
			// One WXPayInfo is reused across payments, and every field is overwritten on each
			// call.
			if (pInfo == null) {
				pInfo = new WXPayInfo();
			}
			pInfo.setDesc(payParmas.get("goodName"));
			pInfo.setExchangeRatio(0);
			pInfo.setExtraInfo("extraInfo");
			pInfo.setOrderId(order);
			pInfo.setRoleId(payParmas.get("roleid"));
			pInfo.setRoleName(payParmas.get("rolename"));
			pInfo.setGrade(payParmas.get("roleLevel"));
			pInfo.setSubject(appName);
			pInfo.setServerId(payParmas.get("server"));
			pInfo.setProductName(payParmas.get("goodName"));
			pInfo.setProductDesc(payParmas.get("gooddescribe"));
			pInfo.setServerName(payParmas.get("serverName"));
			// Integer.parseInt throws NumberFormatException for a null or non-numeric goodsNum,
			// which the JSONException handler does not catch.
			pInfo.setGoodsCount(Integer.parseInt(payParmas.get("goodsNum")));
			pInfo.setProductId(payParmas.get("goodsId"));
			// 金额乘以100后传入
			int price = Integer.parseInt(payParmas.get("money")) * 100;
			WXCommPlatform.getInstance().showChargePage((Activity)this.context, pInfo,
					price);
		} catch (JSONException e) {
			e.printStackTrace();
			tgPlatFormListener.payCallback(2, new Bundle());
		}
	}

	/**
	 * Receives every SDK event; the events left with empty bodies produce no TgPlatFormListener
	 * callback.
	 */
	WXCallBackListener listener = new WXCallBackListener() {

		@Override
		public void OnNoExitViewListener() {
			tgPlatFormListener.ExitCallback(1, new Bundle());
		}

		@Override
		public void OnLogoutListener(int logoutStatus, String statusMsg) {
			loginOut(tgPlatFormListener);
		}

		@Override
		public void OnLoginListener(int loginStatus, String loginMsg,
				String userId, String userName, String sessionId,
				String declaredMember) {
			// On success the userId argument carries a JSON string, which setLoginResult parses.
			setLoginResult(userId, loginStatus);
		}

		@Override
		public void OnInitializeListener(int type, String msg) {
			// Only type 1 reports InitCallback(1); any other type sends no init callback.
			if (type == 1) {
				System.out.println("***OnInitializeListener----------");
				Bundle bundle = new Bundle();
				bundle.putBoolean("isexit", exit);
				tgPlatFormListener.InitCallback(1, bundle);
			}
		}

		@Override
		public void OnExitListener(int type, String msg) {

		}

		@Override
		public void OnPayProcessListener(int payStatus, String payMsg,
				String orderId, String payType, String extraInfo,
				String grade) {
			Log.e("paymoney----", payMsg);
			Log.e("paystatus----", payStatus+"");
			setPayResult(payStatus);
		}

		@Override
		public void OnSubmitUserInfoListener(int reportStatus, String statusMsg) {

		}

		@Override
		public void OnSwitchingaccountListener(int switchStatus, String statusMsg) {
			onChangeUser(switchStatus);
		}

		@Override
		public void OnShowDashboardListener(int dashboardStatus,
				String dashboardMsg) {

		}

		@Override
		public void OnOnKeyBackListener(int backStatus, String statusMsg) {

		}

	};
	
	/**
	 * Fills the shared SubmitData from params, with fixed VIP and party values. It then submits
	 * with typeId 1 for createRoleInfo, 2 for postRoleLevel and 0 for enterGameView. loginServer
	 * and unknown names submit nothing.
	 */
	@Override
	public void sendInfoAboutGame(String mingzi, HashMap<String, String> params){
		super.sendInfoAboutGame(mingzi, params);
		if(submitData == null)submitData = new SubmitData();
		submitData.setRoleId(params.get("roleid"));
		submitData.setRoleName(params.get("rolename"));
		submitData.setRoleLevel(params.get("roleLevel"));
		submitData.setZoneId(params.get("serverId"));
		submitData.setZoneName(params.get("serverName"));
		submitData.setVip("1");
		submitData.setPartyName("无帮派");
		submitData.setCreateRoleTime(params.get("roleCTime"));
		if("loginServer".equals(mingzi)){
		}else if("createRoleInfo".equals(mingzi)){
			submitData.setTypeId(1);
			WXCommPlatform.getInstance().onSubmitUserInfo((Activity)context, submitData);
		}else if("postRoleLevel".equals(mingzi)){
			submitData.setTypeId(2);
			WXCommPlatform.getInstance().onSubmitUserInfo((Activity)context, submitData);
		}else if("enterGameView".equals(mingzi)){
			submitData.setTypeId(0);
			WXCommPlatform.getInstance().onSubmitUserInfo((Activity)context, submitData);
		}
	}
	
	@Override
	public void changeAccount1(Context context){
		// The switch result comes back asynchronously through OnSwitchingaccountListener into
		// onChangeUser.
		upingData25g = false;
		super.changeAccount1(context);
		
		WXCommPlatform.getInstance().onSwitchingaccount((Activity)context);
		
	}

	@Override
	public void zhuxiao(Context context) {
		super.zhuxiao(context);
		WXCommPlatform.getInstance().onLogout((Activity)context);
	}

	/**
	 * Status 7 is the only success path; 5, 6, 8 and 9 report failure (code 2) on the callback
	 * chosen by loginType, and other codes are ignored. Example: status 7 with userId
	 * {"id":"u1","name":"a","data":"{\"sessionid\":\"s\"}"} gives uid u1, account a and sign s.
	 */
	public void setLoginResult(String userId, int loginStatus) {
		switch (loginStatus) {
		case 5:
			if (loginType == 1)
				tgPlatFormListener.LoginCallback(2, new Bundle());
			else
				tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
			break;
		case 7:
			// Shows the toolbar before the payload is parsed, so it appears even if parsing later
			// fails.
			WXCommPlatform.getInstance().onCreateToolBar((Activity)context, 0);

			try {
				JSONObject jsonObject = new JSONObject(userId);
				String uid = (String) jsonObject.get("id");
				String account = (String) jsonObject.get("name");
				String data = (String) jsonObject.get("data");
				JSONObject dataJson = new JSONObject(data);
				String sign = dataJson.getString("sessionid");
				// The raw data string is added to the params saved by loginPaltform, which
				// loginToMy sends to the server.
				loginParams.put("data", data);
				// loginToMy takes name, id, data, so the account goes in as name, the uid as id
				// and the session id as data.
				loginToMy(account, uid, sign, loginType);
				
			} catch (JSONException e) {
				e.printStackTrace();
				if (loginType == 1)
					tgPlatFormListener.LoginCallback(2, new Bundle());
				else
					tgPlatFormListener.ChangeAccountCallback(2, new Bundle());

			}
			break;

		case 6:
			if (loginType == 1)
				tgPlatFormListener.LoginCallback(2, new Bundle());
			else
				tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
			break;

		case 8:
			if (loginType == 1)
				tgPlatFormListener.LoginCallback(2, new Bundle());
			else
				tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
			break;

		case 9:
			if (loginType == 1)
				tgPlatFormListener.LoginCallback(2, new Bundle());
			else
				tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
			break;

		default:
			break;
		}

	}

	/**
	 * Maps SDK pay status to the game's codes: 12 gives success (1), 13 to 15 give failure (2),
	 * and any other status sends no callback.
	 */
	public void setPayResult(int payStatus) {
		switch (payStatus) {
		case 12:
			tgPlatFormListener.payCallback(1, new Bundle());
			break;
		case 13:
			tgPlatFormListener.payCallback(2, new Bundle());
			break;
		case 14:
			tgPlatFormListener.payCallback(2, new Bundle());
			break;
		case 15:
			tgPlatFormListener.payCallback(2, new Bundle());
			break;

		default:
			break;
		}
	}

	/**
	 * Status 18 starts a new SDK login with loginType 2, so its outcome goes to
	 * ChangeAccountCallback; status 20 reports switch failure directly.
	 */
	public void onChangeUser(int changeStatus) {

		switch (changeStatus) {
		case 18:
			loginPaltform(new RequestParams(), loginInfo(),
					2);
			break;
		case 20:
			tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		WXCommPlatform.getInstance().onStart((Activity)context);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		WXCommPlatform.getInstance().onResume((Activity)context);
		// The toolbar is created on every resume and recycled in onPause, keeping the two in step
		// with the activity's visibility.
		WXCommPlatform.getInstance().onCreateToolBar((Activity)context, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		WXCommPlatform.getInstance().onPause((Activity)context);
		WXCommPlatform.getInstance().onToolRecycle((Activity)context);
		
	}

	@Override
	public void onStop() {
		super.onStop();
		WXCommPlatform.getInstance().onStop((Activity)context);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WXCommPlatform.getInstance().onDestroy((Activity)context);
		
	}

	@Override
	public void onRestart() {
		super.onRestart();
		WXCommPlatform.getInstance().onRestart((Activity)context);
	}

	@Override
	// 退出游戏
	public void exitGame(final Context context) {
		// The dialog cannot be cancelled by back or an outside touch, so the player must press one
		// of the two buttons.
		new AlertDialog.Builder(context)
				.setMessage("您确定退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							// 确认的按钮事件
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Sends the offline statistics without waiting; all three
								// callbacks ignore the result, and exit goes on straight away.
								requestManager.statisticsOnline(false, context,
										init, new RequestCallBack() {

											@Override
											public void onRequestSuccess(
													String successInfo) {

											}

											@Override
											public void onRequestError(
													String failInfo) {

											}

											@Override
											public void onRequestTimeout(
													String timeOutInfo) {

											}
										});
								// Clears the static token before the SDK exit and destroy run, so
								// a later session cannot reuse it.
								LoginInfomayi.zhognshangToken = "";
								WXCommPlatform.getInstance().onExit((Activity)context);
								destroy();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// 取消的按钮事件
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Choosing cancel reports ExitCallback(2) so the game knows the exit was
						// declined.
						tgPlatFormListener.ExitCallback(2, new Bundle());
					}
				}).show();
	}

	/**
	 * The data parameter carries the session id from setLoginResult. Success passes the type
	 * argument on to loginGetCallBack, while timeout and error branch on the loginType field
	 * instead.
	 */
	public void loginToMy(String name, String id, String data, final int type) {
		requestManager.loginPlatformRequst(loginParams, id, data, name,
				loginInfo, new RequestCallBack() {

					@Override
					public void onRequestTimeout(String timeOutInfo) {
						if (loginType == 1)
							tgPlatFormListener.LoginCallback(2, new Bundle());
						else
							tgPlatFormListener.ChangeAccountCallback(2,
									new Bundle());

					}

					@Override
					public void onRequestSuccess(String successInfo) {
						loginGetCallBack(successInfo, type);
					}

					@Override
					public void onRequestError(String failInfo) {
						if (loginType == 1)
							tgPlatFormListener.LoginCallback(2, new Bundle());
						else
							tgPlatFormListener.ChangeAccountCallback(2,
									new Bundle());

					}
				}, init, false);
	}

	 /**
	  * Sends offline statistics without waiting for them, clears the static uid, token and
	  * account, and then reports LoginOutCallback(1) on the inherited initListener rather than on
	  * the argument.
	  */
	 public void loginOut(TgPlatFormListener tgPlatFormListener) {
	 requestManager.statisticsOnline(false, context, init,
	 new RequestCallBack() {
	
	 @Override
	 public void onRequestSuccess(String successInfo) {
	
	 }
	
	 @Override
	 public void onRequestError(String failInfo) {
	
	 }
	
	 @Override
	 public void onRequestTimeout(String timeOutInfo) {
	
	 }
	 });
	 LoginInfomayi.zhognshangUid = "";
	 LoginInfomayi.zhognshangToken = "";
	 LoginInfomayi.zhognshangAccount = "";
	 initListener.LoginOutCallback(1, new Bundle());
	 }

	@Override
	protected void polling_judge() {

	}

	@Override
	protected void overTimePlatfromDeal() {

	}

	@Override
	public void tgpla_qq_members(HashMap<String, String> tgExtras,
			TgQQvipListener vipListener) {

	}

	@Override
	protected void game_more_realname() {

	}

	@Override
	protected void game_more_realname_login(Bundle userinfo, int loginType) {
	}
}
