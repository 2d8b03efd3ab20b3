/*
 * Stores and reads course rows in the local t_course table, using a DBHelper that each instance
 * creates for itself. Every method opens the database, runs one statement, then closes it, so no
 * connection or cursor outlives a call. Rows are written from caller-built ContentValues and read
 * back into CourseInfo objects by looking up columns by name, so those names must match the schema
 * that DBHelper creates.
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

public class CourseDao {
	private DBHelper dbHelper = null;
	private static final String TABLE = "t_course";

	public CourseDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * SQLiteDatabase.insert returns the new row's _id, or -1 if the insert fails, and that value
	 * passes through unchanged after narrowing to int.
	 */
	public int save(ContentValues values) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Long id = database.insert(TABLE, null, values);
		database.close();
		return id.intValue();
	}

	/**
	 * Removes every row whose uniqueId matches, and does nothing if none match.
	 */
	public void delete(String uniqueId) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.execSQL("delete from t_course where uniqueId=?",
				new Object[] { uniqueId });
		database.close();
	}

	public List<CourseInfo> find() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// The query sorts by _id from highest to lowest, and the list is reversed afterwards, so
		// the result runs from oldest to newest; for _id 1, 2, 3 the cursor gives 3, 2, 1 and the
		// method returns 1, 2, 3.
		Cursor cursor = database.query(TABLE, null, null, null, null, null,
				"_id desc");
		// The list is created only when the cursor has rows, so an empty table returns null and
		// not an empty list.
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
					.getColumnIndex("classId")));
			courseInfo.setStageName(cursor.getString(cursor
					.getColumnIndex("stageName")));
			courseInfo.setUserId(cursor.getString(cursor
					.getColumnIndex("userId")));
			courseInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			// The list cannot be null here, because the loop body only runs when getCount() was
			// above zero.
			courses.add(courseInfo);
		}
		if (courses != null) {
			Collections.reverse(courses);
		}
		cursor.close();
		database.close();
		return courses;
	}

	public CourseInfo find(String uniqueId, String userId) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(
				"select * from t_course where uniqueId=? and userId=?",
				new String[] { uniqueId, userId });
		CourseInfo courseInfo = null;
		if (cursor.getCount() > 0) {
			courseInfo = new CourseInfo();
		}
		// Every matching row is written into the same object, so if several rows share the
		// uniqueId and userId, the values of the last row read are returned.
		while (cursor.moveToNext()) {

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
					.getColumnIndex("classId")));
			courseInfo.setStageName(cursor.getString(cursor
					.getColumnIndex("stageName")));
			courseInfo.setUserId(cursor.getString(cursor
					.getColumnIndex("userId")));
			courseInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
		}
		cursor.close();
		database.close();
		return courseInfo;
	}
}
