/*
 * Creates and versions the SQLite file that the DAO classes share, holding four tables.
 * SQLiteOpenHelper calls onCreate when the file is first made and onUpgrade when the stored
 * version is lower than VERSION. An upgrade drops and recreates all four tables, so any version
 * bump wipes every cached row. The DAOs look up these column names as strings, so renaming a
 * column here means changing the matching reads there.
 */
package com.jalnorio.college.teacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "jalnorio_college.db";
	// 数据库版本
	private static final int VERSION = 3;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlStr = "create table t_course(_id integer primary key autoincrement,uniqueId text,"
				+ "courseName text,subjectName text,gradeName text,className text,grdeType text,"
				+ "classId text,stageName text,userId text,tag text)";
		db.execSQL(sqlStr);
		sqlStr = "create table t_course_info(_id integer primary key autoincrement,uniqueId text,"
				+ "courseName text,subjectName text,gradeName text,className text,grdeType text,"
				+ "classinfoId text,stageName text,userId text,tag text)";
		db.execSQL(sqlStr);
		// Every count column and score are declared as text, so readers must parse them; NumberDao
		// converts score with Double.parseDouble.
		sqlStr = "create table t_courseVONum(_id integer primary key autoincrement,questionNum text,noteNum text,videoNum text,"
				+ "topicNum text,collectionNum text,homeworkNum text,score text,classId text,"
				+ "imageTextNum text,totalNoteNum text,testNum text,docNum text,sourceNum text,linkNum text)";
		db.execSQL(sqlStr);
		sqlStr = "create table t_itemId(_id integer primary key autoincrement,uniqueId text,"
				+ "classId text)";
		db.execSQL(sqlStr);
	}

	/**
	 * Ignores oldVersion and newVersion and rebuilds the schema from scratch, so data from any
	 * earlier version is discarded and not migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists t_course");
		db.execSQL("drop table if exists t_course_info");
		db.execSQL("drop table if exists t_courseVONum");
		db.execSQL("drop table if exists t_itemId");
		onCreate(db);
	}
}
