/*
 * Opens messages.db and defines messages_info, whose columns mirror ChatMessageInfo's fields plus
 * the owning _user, with _bodydata as a BLOB for image and audio payloads.
 */
package com.gr.word.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DB_Messages_Helper extends SQLiteOpenHelper {
	private static final int VERSION = 20;
	private static final String DB_NAME = "messages.db";
	
	public DB_Messages_Helper(Context context){
		super(context, DB_NAME, null, VERSION);
	}
	
	private static DB_Messages_Helper helper;	
	/**
	 * Lazily creates one shared helper and reuses it on later calls.
	 */
	public static DB_Messages_Helper getInstance(Context context) {
		if (helper == null) {
			helper = new DB_Messages_Helper(context);
		}
		return helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	/**
	 * Any version change drops the table, deleting all stored chat history, then recreates it
	 * empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DROP);
		db.execSQL(SQL_CREATE);

	}
	
	private static final String SQL_DROP = "drop table if exists messages_info";
	private static final String SQL_CREATE="create table messages_info(" +
			"_id integer primary key autoincrement,_user text, _type text, _body text, _from text, " +
			"_to text, _audio_time integer, _bodydata BLOB, _date text, _isread integer)";
	
	
}
