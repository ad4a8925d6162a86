/*
 * Gson fills these fields by matching the JSON key names in the answer.
 */
package com.jalralio.sdk.model;

import java.util.List;

/** 服务端返回的支付方式 */
public class PayTypeModel {
	public List<PayDetail> pay_detail;

	public static class PayDetail {
		public String pay_type;
		public String desc;
	}
}
