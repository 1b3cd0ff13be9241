/*
 * Opens messagelist.db and defines the messagelist_info table behind the conversation list, where
 * _position decides display order.
 */
package com.gr.word.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DB_MessagesList_Helper extends SQLiteOpenHelper {
	private static final int VERSION = 20;
	private static final String DB_NAME = "messagelist.db";
	
	public DB_MessagesList_Helper(Context context){
		super(context, DB_NAME, null, VERSION);
	}
	
	private static DB_MessagesList_Helper helper;	
	/**
	 * Lazily creates one shared helper and returns it on later calls; the entity class builds its
	 * own helper instead.
	 */
	public static DB_MessagesList_Helper getInstance(Context context) {
		if (helper == null) {
			helper = new DB_MessagesList_Helper(context);
		}
		return helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	/**
	 * A version change drops and recreates the table, so the saved conversation list is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DROP);
		db.execSQL(SQL_CREATE);

	}
	
	private static final String SQL_DROP = "drop table if exists messagelist_info";
	/**
	 * _from holds the contact string that DB_MessagesList_Entity receives as from.
	 */
	private static final String SQL_CREATE="create table messagelist_info(_id integer primary key autoincrement,_user text, _from text, _position integer)";
	
	
}
