/*
 * Channel id and server base URL: cid goes into every Play800 request form, and url prefixes each
 * request path.
 */
package com.wx.platform.model;

public class WXSetting {
	private String cid;
	private String url;

	public WXSetting(String cid, String url) {
		this.cid = cid;
		this.url = url;
	}

	public String getCid() {
		return cid;
	}

	/** 服务端地址，以 / 结尾 */
	public String getUrl() {
		return url;
	}
}
