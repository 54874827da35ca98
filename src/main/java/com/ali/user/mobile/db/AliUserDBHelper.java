/*
 * Opens the "aliuser" SQLite database at version 1 and creates the loginHistory table when the
 * database is first created. onUpgrade is empty, so raising the version leaves the existing schema
 * unchanged.
 */
package com.ali.user.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AliUserDBHelper extends SQLiteOpenHelper{

	private final static String DB_NAME = "aliuser";
	private static int version = 1;
	
	public AliUserDBHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// loginAccount is the primary key, so the table holds at most one row per account,
		// whatever its loginType.
		String sql = "create table loginHistory(loginAccount varchar(64) PRIMARY KEY,loginType varchar(64), loginTime long)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
