/*
 * PayInfo under the platform's package; WXCommPlatform converts its price before passing it on.
 */
package com.wx.platform.model;

import com.jalralio.sdk.model.PayInfo;

public class WXPayInfo extends PayInfo {
}
