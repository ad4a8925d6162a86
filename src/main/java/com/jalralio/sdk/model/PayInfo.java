/*
 * Keeps every payment value as a string in one public map under its form key.
 * Play800HTTP.getPayOrder sends a copy of that map as the order form, and the getters read values
 * back from it. Setters overwrite earlier values, and the int setters store decimal text. getOrder
 * reads orderId, the game's order id that payment callbacks report.
 */
package com.jalralio.sdk.model;

import java.io.Serializable;
import java.util.HashMap;

/** 支付信息，各字段以表单字段发送给服务端；money 以元为单位 */
public class PayInfo implements Serializable {
	/**
	 * The map must hold only strings in a HashMap, because PayInfo travels in Intent extras as a
	 * Serializable.
	 */
	public final HashMap<String, String> fields = new HashMap<String, String>();

	public String getOrder() {
		return fields.get("orderId");
	}

	public String getMoney() {
		return fields.get("money");
	}

	public String getProductName() {
		return fields.get("productName");
	}

	/**
	 * money is in whole yuan; WXCommPlatform divides its price in fen by 100 before calling this.
	 */
	public void setMoney(int money) {
		fields.put("money", String.valueOf(money));
	}

	public void setOrderId(String orderId) {
		fields.put("orderId", orderId);
	}

	public void setProductName(String productName) {
		fields.put("productName", productName);
	}

	public void setProductDesc(String productDesc) {
		fields.put("productDesc", productDesc);
	}

	public void setProductId(String productId) {
		fields.put("productId", productId);
	}

	public void setGoodsCount(int goodsCount) {
		fields.put("goodsCount", String.valueOf(goodsCount));
	}

	public void setDesc(String desc) {
		fields.put("desc", desc);
	}

	public void setSubject(String subject) {
		fields.put("subject", subject);
	}

	public void setExchangeRatio(int exchangeRatio) {
		fields.put("exchangeRatio", String.valueOf(exchangeRatio));
	}

	public void setExtraInfo(String extraInfo) {
		fields.put("extraInfo", extraInfo);
	}

	public void setRoleId(String roleId) {
		fields.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		fields.put("roleName", roleName);
	}

	public void setGrade(String grade) {
		fields.put("grade", grade);
	}

	public void setServerId(String serverId) {
		fields.put("serverId", serverId);
	}

	public void setServerName(String serverName) {
		fields.put("serverName", serverName);
	}
}
