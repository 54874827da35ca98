package com.taobao.dp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taobao.dp.bean.TDMessage;
import com.taobao.dp.util.DPLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes TDMessage records through a MastiffContentProvider, this app's or another's.
 */
public class MastiffContentAction {

	public static boolean insertContent(Context context, Uri uri, Map<String, String> values) {
		ContentValues cv = new ContentValues();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			cv.put(entry.getKey(), entry.getValue());
		}
		return context.getContentResolver().insert(uri, cv) != null;
	}

	/**
	 * One TDMessage per row, each column copied into the field of the same name. Null when the
	 * provider is missing.
	 */
	public static List<TDMessage> getRecord(Context context, Uri uri, String[] columns) {
		Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
		if (cursor == null) {
			return null;
		}
		List<TDMessage> list = new ArrayList<TDMessage>();
		try {
			while (cursor.moveToNext()) {
				TDMessage msg = new TDMessage();
				for (String column : columns) {
					int index = cursor.getColumnIndex(column);
					if (index >= 0) {
						setField(msg, column, cursor.getString(index));
					}
				}
				list.add(msg);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static void setField(Object obj, String name, String value) {
		try {
			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (Exception e) {
			DPLog.error("record", e);
		}
	}
}
