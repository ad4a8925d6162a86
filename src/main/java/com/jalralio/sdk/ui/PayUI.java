/*
 * Shows the payment dialog for one order: the amount, the product name and a list of pay methods
 * from PayTypeModel. show displays it only when both payInfo and the pay_detail list exist.
 * Tapping a row parses its pay_type. A value of 1 does nothing, even values go to ALiPayManage and
 * odd values go to WXPayManage, and the dialog closes in every case. The back button closes the
 * dialog and reports a failure to the listener.
 */
package com.jalralio.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralio.sdk.common.Play800BaseAdapter;
import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.PayTypeModel;
import com.jalralio.sdk.pay.ALiPayManage;
import com.jalralio.sdk.pay.WXPayManage;

import java.util.List;

public class PayUI extends Play800UIBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView p8_payview_back;
	private TextView p8_payview_gamename;
	private TextView p8_payview_money;
	private PayTypeModel payTypeModel;
	private ListView play800_payview_list;

	/**
	 * Both arguments are kept for show; payTypeModel must not be null, because show reads its
	 * pay_detail without a check.
	 */
	public PayUI(PayInfo payInfo, PayTypeModel payTypeModel) {
		this.payInfo = payInfo;
		this.payTypeModel = payTypeModel;
	}

	@Override
	protected void initEvent() {
		p8_payview_back.setOnClickListener(this);
		play800_payview_list.setOnItemClickListener(this);
	}

	private PayInfo payInfo = null;

	@Override
	protected void initview() {
		ThisDialog = getCustomSizeDialog(mContext, "play800_payview", 0.9,
				0.95);
		p8_payview_gamename = (TextView) ThisDialog.findViewById(getResId(
				mContext, "id", "p8_payview_gamename"));
		p8_payview_money = (TextView) ThisDialog.findViewById(getResId(
				mContext, "id", "p8_payview_money"));
		p8_payview_back = (ImageView) ThisDialog.findViewById(getResId(mContext,
				"id", "p8_payview_back"));
		play800_payview_list = (ListView) ThisDialog.findViewById(getResId(mContext, "id", "play800_payview_list"));
	}

	@Override
	public void show() {
		// If either check fails, nothing is bound and the dialog stays hidden.
		if (payInfo != null && payTypeModel.pay_detail != null) {
			p8_payview_money.setText("￥" + payInfo.getMoney());
			p8_payview_gamename.setText(payInfo.getProductName());
			play800_payview_list.setAdapter(new PayTypeAdapter(mContext, payTypeModel.pay_detail));
			super.show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == p8_payview_back.getId()) {
			dismiss();
			// Closing by back is reported as a failure on the order, with a fixed message.
			listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE,
					"支付关闭", payInfo.getOrder());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// pay_type is a numeric string, and a non-numeric value throws NumberFormatException. "2"
		// is even and goes to Alipay, "3" is odd and goes to WX, and "1" starts nothing; a
		// negative odd value such as "-3" matches no branch, since % keeps the sign.
		int type = Integer.parseInt(payTypeModel.pay_detail.get(position).pay_type);
		if (1 == type) {
			//网页支付
		} else if (type % 2 == 0) {
			//支付宝支付
			if (payInfo != null)
				ALiPayManage.getInstance_2().Pay(payInfo, type);
		} else if (type % 2 == 1) {
			//微信支付
			if (payInfo != null)
				WXPayManage.getInstance_2().Pay(payInfo, type);
		}
		// Dismisses even when no payment starts, as with type 1 or a null payInfo, and no callback
		// is sent then.
		dismiss();
	}

	/**
	 * Rows are pay methods from pay_detail; list and mContext come from Play800BaseAdapter.
	 */
	private class PayTypeAdapter extends Play800BaseAdapter<PayTypeModel.PayDetail> {

		public PayTypeAdapter(Context mContext, List<PayTypeModel.PayDetail> list) {
			super(mContext, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated and tagged with its holder; a recycled row reuses the tagged
			// holder.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(
						mContext,
						getResId(mContext, "layout",
								"play800_payview_list"), null);
				holder.payTypeIcon = (ImageView) convertView.findViewById(getResId(mContext, "id", "p8_payview_list_icon"));
				holder.payTypeDesc = (TextView) convertView.findViewById(getResId(mContext, "id", "p8_payview_list_desc"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon follows the same rule as onItemClick: even gets the ali drawable, odd gets
			// the wx drawable, and type 1 rows are blanked, with background 0 clearing any image
			// left on a recycled view.
			int type = Integer.parseInt(list.get(position).pay_type);
			if (1 != type) {
				if (type % 2 == 0) {
					holder.payTypeIcon.setBackgroundResource(getResId(mContext, "drawable", "play800_payview_ali"));
				} else if (type % 2 == 1) {
					holder.payTypeIcon.setBackgroundResource(getResId(mContext, "drawable", "play800_payview_wx"));
				}
				holder.payTypeDesc.setText(list.get(position).desc);
			} else {
				holder.payTypeIcon.setBackgroundResource(0);
				holder.payTypeDesc.setText("");
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView payTypeIcon;
			public TextView payTypeDesc;
		}
	}
}
