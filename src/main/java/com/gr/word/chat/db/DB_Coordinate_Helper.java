/*
 * Opens coordinate.db and creates the coordinate_info table the coordinate entity reads and
 * writes, with coordinates stored as text.
 */
package com.gr.word.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DB_Coordinate_Helper extends SQLiteOpenHelper {
	private static final int VERSION = 22;
	private static final String DB_NAME = "coordinate.db";

	public DB_Coordinate_Helper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	private static DB_Coordinate_Helper helper;

	/**
	 * Lazily creates one shared helper on first call and returns it afterwards; the context from
	 * later calls is ignored.
	 */
	public static DB_Coordinate_Helper getInstance(Context context) {
		if (helper == null) {
			helper = new DB_Coordinate_Helper(context);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	/**
	 * Any version change drops and recreates the table, discarding all saved coordinates.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DROP);
		db.execSQL(SQL_CREATE);
	}

	private static final String SQL_DROP = "drop table if exists coordinate_info";
	private static final String SQL_CREATE="create table coordinate_info(_id integer primary key autoincrement,_user text, _ExpJobID text, _latitude text, _longitude text)";
	
}
