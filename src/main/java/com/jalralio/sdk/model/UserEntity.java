/*
 * Immutable account record; uid is null for a newly registered account until login returns one.
 */
package com.jalralio.sdk.model;

public class UserEntity {
	private String uid;
	private String account;
	private String password;

	public UserEntity(String uid, String account, String password) {
		this.uid = uid;
		this.account = account;
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
