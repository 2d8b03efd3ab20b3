/*
 * Keeps pairs of uniqueId and classId in the t_itemId table, written from ContentValues and looked
 * up by uniqueId. Each call opens its own connection through the instance's DBHelper and closes it
 * before returning.
 */
package com.jalnorio.college.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnorio.college.teacher.bean.ItemId;

public class ItemIdDao {
	private DBHelper dbHelper = null;
	private static final String TABLE = "t_itemId";

	public ItemIdDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Gives back the inserted row's _id, or -1 when the insert fails.
	 */
	public int save(ContentValues values) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Long id = database.insert(TABLE, null, values);
		database.close();
		return id.intValue();
	}

	public void delete(String uniqueId) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("delete from t_itemId where uniqueId=?",
				new Object[] { uniqueId });
		database.close();
	}

	public ItemId find(String uniqueId) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from t_itemId where uniqueId=?",
				new String[] { uniqueId });
		// Returns null when no row has this uniqueId, so callers must check before reading
		// classId.
		ItemId itemId = null;
		if (cursor.getCount() > 0) {
			itemId = new ItemId();
		}
		if (cursor.getCount() > 0) {
			// If several rows share the uniqueId, each one overwrites the same object, so the last
			// row read decides the returned classId.
			while (cursor.moveToNext()) {
				itemId.setUniqueId(cursor.getString(cursor
						.getColumnIndex("uniqueId")));
				itemId.setClassId(cursor.getString(cursor
						.getColumnIndex("classId")));
			}
		}
		cursor.close();
		database.close();
		return itemId;
	}
}
