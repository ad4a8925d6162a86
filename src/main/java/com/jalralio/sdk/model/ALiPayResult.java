/*
 * Copies the resultStatus, result and memo entries from a raw result map; missing keys stay null,
 * and toString joins all three in braces.
 */
package com.jalralio.sdk.model;

import java.util.Map;

public class ALiPayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public ALiPayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={"
				+ result + "}";
	}
}
