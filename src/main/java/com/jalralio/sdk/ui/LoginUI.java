/*
 * Builds the account login dialog, fills it from the first stored account, and sends the typed
 * credentials to the server login, with a local handler for the reply. A drop-down popup lists the
 * stored accounts. Picking one fills both fields, and its delete icon removes the account from the
 * database and from the in-memory list, then resizes the popup. The other buttons close the dialog
 * and pass control to the manager for choosing a login, recovering a password or registering. A
 * long press on the image shows a toast built from the app's meta-data. initview, the popup and
 * the adapter all read the shared msgList.
 */
package com.jalralio.sdk.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.utils.Play800DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUI extends Play800UIBase implements View.OnClickListener,
		View.OnLongClickListener {

	private ImageView play800_login_back;
	private EditText play800_username;
	private ImageView play800_xia_la;
	private Button play800_login_button;
	private LinearLayout play800_login_fpwd;
	private LinearLayout play800_regist_account_fast;
	private EditText play800_password;
	private ImageView play800_login_image;

	/**
	 * Stored accounts, never null after initview or a drop-down click; the adapter indexes it
	 * directly, and its size sets both the row count and the popup height.
	 */
	private List<UserEntity> msgList;
	private PopupWindow popWin;
	private ListView listview;

	/**
	 * Last credentials sent to loginSdk, set only when the login button is clicked.
	 */
	private String username;
	private String password;

	@Override
	protected void initview() {
		// Views are looked up by resource name at run time through getResId, so the layout must
		// define each of these ids.
		ThisDialog = getDialog(mContext, "play800_account_login_small");

		play800_login_back = (ImageView) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_login_back"));
		play800_username = (EditText) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_username"));
		play800_xia_la = (ImageView) ThisDialog.findViewById(getResId(mContext,
				"id", "play800_xia_la"));
		play800_login_button = (Button) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_login_button"));
		play800_login_fpwd = (LinearLayout) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_login_fpwd"));
		play800_regist_account_fast = (LinearLayout) ThisDialog
				.findViewById(getResId(mContext, "id",
						"play800_regist_account_fast"));
		play800_password = (EditText) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_password"));
		play800_login_image = (ImageView) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_login_image"));
		// A null result from SearchUser becomes an empty list, so later size checks need no null
		// guard.
		msgList = Play800DB.getInstance_2().SearchUser();
		if (msgList == null) {
			msgList = new ArrayList<UserEntity>();
		}
		// Only entry 0 is filled in; for example, with three stored accounts the fields show the
		// first one.
		if (msgList.size() >= 1) {
			play800_username.setText(msgList.get(0).getAccount());
			play800_password.setText(msgList.get(0).getPassword());
		}
	}

	@Override
	protected void initEvent() {
		play800_login_back.setOnClickListener(this);
		play800_xia_la.setOnClickListener(this);
		play800_login_button.setOnClickListener(this);
		play800_login_fpwd.setOnClickListener(this);
		play800_regist_account_fast.setOnClickListener(this);
		play800_login_image.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are compared with the live views' ids because they are resolved by name, not known
		// as constants.
		if (id == play800_login_back.getId()) {
			ThisDialog.dismiss();
			Play800SDKManage.getInstance_2().SelectLogin();
		} else if (id == play800_login_button.getId()) {
			 username = play800_username
					.getText().toString();
			 password = play800_password
					.getText().toString();
			// The reply comes back as a message on handler below.
			Play800HTTP.getInstance_2().loginSdk(username, password, 1,
					handler);
		} else if (id == play800_xia_la.getId()) {
			// Reloads the accounts on every tap, so the popup reflects deletions and new logins.
			msgList = Play800DB.getInstance_2().SearchUser();
			if (msgList == null) {
				msgList = new ArrayList<UserEntity>();
			}
			// The arrow toggles: tapping it while the popup shows closes the popup instead.
			if (popWin != null && popWin.isShowing()) {
				popWin.dismiss();
			} else {
				// The popup takes the width of the login button, read at click time after layout.
				int widthpx = play800_login_button.getWidth();
				View view = View.inflate(
						mContext,
						getResId(mContext, "layout",
								"play800_login_pop_view"), null);
				listview = (ListView) view.findViewById(getResId(mContext, "id",
						"play800_login_pop_list_view"));
				listview.setVerticalScrollBarEnabled(false); //隐藏滚动条
				// Gives the list explicit params so autoChangeHight has params to edit; the height
				// of 0 is replaced there.
				listview.setLayoutParams(new LinearLayout.LayoutParams(
						widthpx, 0));
				autoChangeHight(listview, msgList);
				listview.setAdapter(new MyListAdapter());

				popWin = new PopupWindow(view);
				popWin.setWidth(widthpx);
				autoChangeHight(popWin, msgList);
				// With focusable and outside-touchable set, a background drawable lets a tap
				// outside close the popup.
				popWin.setBackgroundDrawable(new BitmapDrawable()); // 设置空白背景
				popWin.setFocusable(true); // 取得焦点
				popWin.setOutsideTouchable(true);
				popWin.showAsDropDown(play800_username, 0, 0);

				// The inflated root has no layout params until showAsDropDown attaches it, so this
				// resize must come after showing.
				autoChangeHight(view, msgList);
			}
		} else if (id == play800_login_fpwd.getId()) {
			dismiss();
			Play800SDKManage.getInstance_2().FindPwd();
		} else if (id == play800_regist_account_fast.getId()) {
			ThisDialog.dismiss();
			Play800SDKManage.getInstance_2().AccountRegist();
		}
	}

	/**
	 * Messages come from loginSdk. The three grouped codes clear the password and toast the String
	 * in msg.obj, 1004 closes the dialog, and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1003:
			case 1007:
			case 1110:
				String message = (String) msg.obj;
				play800_password.setText("");
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				dismiss();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 根据账号数量调整视图高度
	 * 
	 * @param view
	 *            需要调整高度的视图
	 * @param list
	 *            账号列表
	 */
	@SuppressWarnings("rawtypes")
	private void autoChangeHight(View view, List list) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Height steps in dp by count: 0 gives 0, 1 gives 37, 2 gives 75, and 3 or more give 114.
		// For example, 5 accounts fall to the last branch, so the view is capped near three rows.
		if (list.size() == 0) {
			params.height = Play800DensityUtil.dip2px(mContext, 0);
		} else if (list.size() == 1) {
			params.height = Play800DensityUtil.dip2px(mContext, 37);
		} else if (list.size() > 1 && list.size() < 3) {
			params.height = Play800DensityUtil.dip2px(mContext, 75);
		} else if (list.size() > 2) {
			params.height = Play800DensityUtil.dip2px(mContext, 114);
		}
		view.setLayoutParams(params);
	}

	/**
	 * Same steps as the View overload, but 1 to 2 dp taller each (38, 76, 116), applied to the
	 * popup itself; it returns the pixel height so the caller can pass it to PopupWindow.update.
	 */
	@SuppressWarnings("rawtypes")
	private int autoChangeHight(PopupWindow popupWindow, List list) {
		int height = 0;
		if (list.size() == 0) {
			height = 0;
		} else if (list.size() == 1) {
			height = Play800DensityUtil.dip2px(mContext, 38);
		} else if (list.size() > 1 && list.size() < 3) {
			height = Play800DensityUtil.dip2px(mContext, 76);
		} else if (list.size() > 2) {
			height = Play800DensityUtil.dip2px(mContext, 116);
		}
		popupWindow.setHeight(height);
		return height;
	}

	class ViewHolder {
		ImageView delete;
		TextView tv_msg;
	}

	/**
	 * Adapter over msgList; the holder and view fields are reassigned on each getView call before
	 * use.
	 */
	private class MyListAdapter extends BaseAdapter {
		ViewHolder holder;
		View view;

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows keep their holder in the tag; new rows are inflated and tagged once.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext, getResId(mContext, "layout",
						"play800_login_down_list_item"), null);

				holder = new ViewHolder();
				holder.delete = (ImageView) view.findViewById(getResId(
						mContext, "id", "play800_login_iv_list_item"));
				holder.tv_msg = (TextView) view.findViewById(getResId(mContext,
						"id", "play800_login_tv_list_item"));

				holder.delete.setTag(view);
				view.setTag(holder);
			}

			holder.tv_msg.setText(msgList.get(position).getAccount());
			// Both listeners are rebuilt on each bind so that they capture this row's current
			// position.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Deletes from the database first, then from the list at the same
						// position; if the database call throws, the list is left unchanged.
						Play800DB.getInstance_2().DelUser(
								msgList.get(position).getUid());
						msgList.remove(position);

						// 更新界面
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged();
								autoChangeHight(listview, msgList);
								int height = autoChangeHight(popWin, msgList);
								int widthpx = play800_login_button.getWidth();
								popWin.update(widthpx, height);
							}
						}, 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Picking a row fills both fields from that account and closes the popup.
						play800_username.setText(msgList.get(position)
								.getAccount());
						play800_password.setText(msgList.get(position)
								.getPassword());
						popWin.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			return view;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The bundle is null when the package lookup fails or when the app declares no meta-data,
		// and then cid is empty; otherwise every "C" in play800_cid is removed before the toast.
		Bundle bundle = getMetaDataBundle(mContext);
		String cid = bundle == null ? "" : bundle.getString("play800_cid", "")
				.replace("C", "");
		Toast.makeText(mContext, "android3.2.6 " + cid, Toast.LENGTH_SHORT)
				.show();
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/** 读取应用的 meta-data */
	private Bundle getMetaDataBundle(Context ctx) {

		Bundle bundle = null;

		PackageManager pm = ctx.getPackageManager();

		ApplicationInfo appInfo = null;

		try {

			// GET_META_DATA is needed for appInfo.metaData to be filled.
			appInfo = pm.getApplicationInfo(ctx.getPackageName(),

			PackageManager.GET_META_DATA);

			bundle = appInfo.metaData;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

		}


		return bundle;

	}

}
