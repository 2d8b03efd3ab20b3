/*
 * Caches course rows in the t_course_info table, which has the same shape as t_course except that
 * the class key is stored in the classinfoId column. Each method opens its own connection through
 * a per-instance DBHelper and closes it before returning. Rows can be deleted by uniqueId or by
 * classinfoId. They are read back as CourseInfo lists, either the whole table or those matching
 * one class and user.
 */
package com.jalnorio.college.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnorio.college.teacher.bean.CourseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseInforDao {
	private DBHelper dbHelper = null;
	private static final String TABLE = "t_course_info";

	public CourseInforDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Returns the new row's _id, or -1 when SQLite reports a failed insert.
	 */
	public int save(ContentValues values) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Long id = database.insert(TABLE, null, values);
		database.close();
		return id.intValue();
	}

	public void delete(String uniqueId) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("delete from t_course_info where uniqueId=?",
				new Object[] { uniqueId });
		database.close();
	}

	/**
	 * Deletes every row stored under the given classinfoId, whatever its uniqueId or userId.
	 */
	public void deleteById(String classinfoId) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("delete from t_course_info where classinfoId=?",
				new Object[] { classinfoId });
		database.close();
	}

	public List<CourseInfo> find() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Rows are fetched in descending _id order and reversed below, so the caller receives them
		// in ascending _id order, that is, in insertion order.
		Cursor cursor = database.query(TABLE, null, null, null, null, null,
				"_id desc");
		// Stays null when the table is empty, so callers must handle null as well as a filled
		// list.
		List<CourseInfo> courses = null;
		if (cursor.getCount() > 0) {
			courses = new ArrayList<CourseInfo>();
		}
		while (cursor.moveToNext()) {
			CourseInfo courseInfo = new CourseInfo();
			courseInfo.setUniqueId(cursor.getString(cursor
					.getColumnIndex("uniqueId")));
			courseInfo.setCourseName(cursor.getString(cursor
					.getColumnIndex("courseName")));
			courseInfo.setSubjectName(cursor.getString(cursor
					.getColumnIndex("subjectName")));
			courseInfo.setGradeName(cursor.getString(cursor
					.getColumnIndex("gradeName")));
			courseInfo.setClassName(cursor.getString(cursor
					.getColumnIndex("className")));
			courseInfo.setGrdeType(cursor.getString(cursor
					.getColumnIndex("grdeType")));
			// The table's classinfoId column is what fills the bean's classId property.
			courseInfo.setClassId(cursor.getString(cursor
					.getColumnIndex("classinfoId")));
			courseInfo.setStageName(cursor.getString(cursor
					.getColumnIndex("stageName")));
			courseInfo.setUserId(cursor.getString(cursor
					.getColumnIndex("userId")));
			courseInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			courses.add(courseInfo);
		}
		if (courses != null) {
			Collections.reverse(courses);
		}
		cursor.close();
		database.close();
		return courses;
	}

	/**
	 * Unlike find(), this query has no ORDER BY and the result is not reversed, so rows come back
	 * in whatever order SQLite returns them; if no row matches, the result is null.
	 */
	public List<CourseInfo> find(String classId, String userId) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database
				.rawQuery(
						"select * from t_course_info where classinfoId=? and userId=?",
						new String[] { classId, userId });
		List<CourseInfo> courses = null;
		if (cursor.getCount() > 0) {
			courses = new ArrayList<CourseInfo>();
		}
		while (cursor.moveToNext()) {
			CourseInfo courseInfo = new CourseInfo();
			courseInfo.setUniqueId(cursor.getString(cursor
					.getColumnIndex("uniqueId")));
			courseInfo.setCourseName(cursor.getString(cursor
					.getColumnIndex("courseName")));
			courseInfo.setSubjectName(cursor.getString(cursor
					.getColumnIndex("subjectName")));
			courseInfo.setGradeName(cursor.getString(cursor
					.getColumnIndex("gradeName")));
			courseInfo.setClassName(cursor.getString(cursor
					.getColumnIndex("className")));
			courseInfo.setGrdeType(cursor.getString(cursor
					.getColumnIndex("grdeType")));
			courseInfo.setClassId(cursor.getString(cursor
					.getColumnIndex("classinfoId")));
			courseInfo.setStageName(cursor.getString(cursor
					.getColumnIndex("stageName")));
			courseInfo.setUserId(cursor.getString(cursor
					.getColumnIndex("userId")));
			courseInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			courses.add(courseInfo);
		}
		cursor.close();
		database.close();
		return courses;
	}
}
