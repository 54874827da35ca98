package com.ali.user.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.login.history.LoginHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the loginHistory table, matching rows on account and type together.
 */
public class LoginHistoryOperater implements LoginHistoryManager {

	private SQLiteDatabase db;
	
	public LoginHistoryOperater(Context context) {
		AliUserDBHelper dbHelper = new AliUserDBHelper(context);
		db = dbHelper.getReadableDatabase();
	}
	
	public void saveHistory(LoginHistory loginHistory) {
		ContentValues cv = new ContentValues();
		cv.put("loginAccount", loginHistory.loginAccount);
		cv.put("loginTime", loginHistory.loginTime);
		cv.put("loginType", loginHistory.loginType);
		// Update or insert is chosen by account and type. A row for the same account under another
		// type is not matched, and the insert then replaces it, since the account is the primary key.
		LoginHistory loginHistoryInDb = getHistoryByAccount(loginHistory);
		if(loginHistoryInDb != null) {
			db.update("loginHistory", cv, "loginAccount = ? and loginType = ?", new String[]{loginHistory.loginAccount, loginHistory.loginType});
		} else {
			db.replace("loginHistory", null, cv);
		}
	}

	@Override
	public boolean updateHistory(LoginHistory loginHistory) {
		ContentValues cv = new ContentValues();
		cv.put("loginAccount", loginHistory.loginAccount);
		cv.put("loginTime", loginHistory.loginTime);
		cv.put("loginType", loginHistory.loginType);
		LoginHistory loginHistoryInDb = getHistoryByAccount(loginHistory);
		long result = -1;
		if(loginHistoryInDb != null) {
		    result = db.update("loginHistory", cv, "loginAccount = ? and loginType = ?",  new String[]{loginHistory.loginAccount, loginHistory.loginType});
		} else {
			result = db.replace("loginHistory", null, cv);
		}
		// update returns the number of changed rows and replace returns the new row id or -1, so
		// true means a row was written.
		return result > 0;
	}
	
	public List<LoginHistory> getHistoryList(String loginType) {
		List<LoginHistory> historyList = new ArrayList<LoginHistory>();
		Cursor cursor = null;
		// A null loginType returns rows of every type; rows always come newest loginTime first.
		if(loginType == null) {
			cursor = db.query("loginHistory", null, null, null, null, null, "loginTime desc", null);
		} else {
			cursor = db.query("loginHistory", null, "loginType = ?", new String[]{ loginType }, null, null, "loginTime desc", null);
		}
		if(cursor != null) {
			try {
				while(cursor.moveToNext()) {
					LoginHistory loginHistory = new LoginHistory();
					loginHistory.loginAccount = cursor.getString(cursor.getColumnIndex("loginAccount"));
					loginHistory.loginTime = cursor.getLong(cursor.getColumnIndex("loginTime"));
					loginHistory.loginType = cursor.getString(cursor.getColumnIndex("loginType"));
					historyList.add(loginHistory);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}finally {
				cursor.close();
			}
		}
		return historyList;
	}
	
	@Override
	public int deleteLoginHistory(String loginAccount, String loginType) {
		return db.delete("loginHistory", "loginAccount = ? and loginType = ?", new String[]{loginAccount, loginType});
	}
	
	/**
	 * Search the login history record via the special loginAccount.
	 * @param loginHistory The loginHistory is only used for replacing the loginAccount and loginType, do nothing else.
	 * @return Return null when the account is not existed.
	 */
	public LoginHistory getHistoryByAccount(LoginHistory loginHistory) {
		// Both account and type must match. Null means no row or a read error.
		Cursor cursor = db.query("loginHistory", null, "loginAccount = ? and loginType = ?", new String[]{loginHistory.loginAccount, loginHistory.loginType},
				null, null, null, null);
		if(cursor != null) {
			try {
				if(!cursor.moveToFirst())
					return null;
				LoginHistory tempHistory = new LoginHistory();
				tempHistory.loginAccount = cursor.getString(cursor.getColumnIndex("loginAccount"));
				tempHistory.loginType = cursor.getString(cursor.getColumnIndex("loginType"));
				tempHistory.loginTime = cursor.getLong(cursor.getColumnIndex("loginTime"));
				return tempHistory;
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public LoginHistory getLatestHistory() {
		// The first row of the newest-first list is the latest login of any type. Null when the
		// table is empty.
		List<LoginHistory> loginList = getHistoryList(null);
		if(loginList.size() > 0)
			return loginList.get(0);
		return null;
	}

	@Override
	public void close() {
		if(db != null && db.isOpen()) {
			db.close();
		}
	}
	
}
