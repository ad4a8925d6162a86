/*
 * Stores saved login accounts in a private SQLite database opened through the shared mContext, so
 * init must run before any call. Each call opens the database, creates the table if needed, runs
 * one statement and closes it again. SaveUser replaces any row with the same uid, and SearchUser
 * lists rows newest first.
 */
package com.jalralio.sdk.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalralio.sdk.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

/** 本机保存的登录账号 */
public class Play800DB extends Play800Context {
	private static Play800DB control = null;

	private Play800DB() {
	}

	public static Play800DB getInstance_2() {
		if (control == null) {
			synchronized (Play800DB.class) {
				control = new Play800DB();
			}
		}
		return control;
	}

	private SQLiteDatabase open() {
		SQLiteDatabase db = mContext.openOrCreateDatabase("play800.db",
				Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS play800_user (uid TEXT PRIMARY KEY, account TEXT, password TEXT)");
		return db;
	}

	/** 最近登录的账号在前 */
	public List<UserEntity> SearchUser() {
		SQLiteDatabase db = open();
		Cursor cursor = db.rawQuery(
				"SELECT uid, account, password FROM play800_user ORDER BY rowid DESC", null);
		List<UserEntity> users = new ArrayList<UserEntity>();
		while (cursor.moveToNext()) {
			users.add(new UserEntity(cursor.getString(0), cursor.getString(1),
					cursor.getString(2)));
		}
		cursor.close();
		db.close();
		return users;
	}

	public void SaveUser(UserEntity user) {
		SQLiteDatabase db = open();
		db.execSQL("REPLACE INTO play800_user (uid, account, password) VALUES (?, ?, ?)",
				new Object[] { user.getUid(), user.getAccount(), user.getPassword() });
		db.close();
	}

	public void DelUser(String uid) {
		SQLiteDatabase db = open();
		db.execSQL("DELETE FROM play800_user WHERE uid = ?", new Object[] { uid });
		db.close();
	}
}
