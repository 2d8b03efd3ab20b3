package com.jalnorio.college.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnorio.college.teacher.bean.CourseVONum;

/**
 * Stores per-class count records in t_courseVONum and looks them up by classId. Each call opens
 * its own connection through the instance's DBHelper and closes it before returning.
 */
public class NumberDao {
	private DBHelper dbHelper = null;
	private static final String TABLE = "t_courseVONum";

	public NumberDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	public int save(ContentValues values) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Long id = database.insert(TABLE, null, values);
		database.close();
		return id.intValue();
	}

	/**
	 * Removes every record stored for the class, so deleting and then saving again leaves one
	 * fresh row.
	 */
	public void delete(String classId) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("delete from t_courseVONum where classId=?",
				new Object[] { classId });
		database.close();
	}

	public CourseVONum find(String classId) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from t_courseVONum where classId=?",
				new String[] { classId });
		// Stays null when the class has no record, so callers get null and not a zeroed object.
		CourseVONum courseVONum = null;
		if (cursor.getCount() > 0) {
			courseVONum = new CourseVONum();
		}
		// Only score and classId are copied into the object; the other count columns are read by
		// no method here. When several rows match, the last one read wins.
		while (cursor.moveToNext()) {
			// Score is stored as text: a value such as "85.5" becomes 85.5, while a null column
			// makes parseDouble throw a NullPointerException and non-numeric text makes it throw a
			// NumberFormatException, and then the cursor and database are left open.
			courseVONum.setScore(Double.parseDouble(cursor.getString(cursor
					.getColumnIndex("score"))));
			courseVONum.setClassId(cursor.getString(cursor
					.getColumnIndex("classId")));
		}
		cursor.close();
		database.close();
		return courseVONum;
	}
}
