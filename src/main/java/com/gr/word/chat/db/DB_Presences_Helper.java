/*
 * Opens presences.db at version 1 and creates presences_info, holding per-user rows with an
 * integer _enabled flag, a _from text and a _date text.
 */
package com.gr.word.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DB_Presences_Helper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String DB_NAME = "presences.db";
	
	public DB_Presences_Helper(Context context){
		super(context, DB_NAME, null, VERSION);
	}
	
	private static DB_Presences_Helper helper;	
	/**
	 * Lazily creates one shared helper on first call; later calls return it regardless of the
	 * context passed.
	 */
	public static DB_Presences_Helper getInstance(Context context) {
		if (helper == null) {
			helper = new DB_Presences_Helper(context);
		}
		return helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	/**
	 * A version change drops and recreates the table, discarding stored rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DROP);
		db.execSQL(SQL_CREATE);

	}
	
	private static final String SQL_DROP = "drop table if exists presences_info";
	private static final String SQL_CREATE="create table presences_info(" +
			"_id integer primary key autoincrement,_user text, _enabled integer, _from text, _date text)";
	
	
}
