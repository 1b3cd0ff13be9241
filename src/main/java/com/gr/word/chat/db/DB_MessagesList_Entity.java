/*
 * Keeps, per user, the ordered list of conversation partners in messagelist_info. Rows are added,
 * removed and reordered by _position, and getMessagesList returns the partners with the highest
 * position first; every call opens and closes the database itself.
 */
package com.gr.word.chat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/*
* 数据操作类
*/
public class DB_MessagesList_Entity {
	private DB_MessagesList_Helper helper=null;
	public DB_MessagesList_Entity(Context context){
		helper=new DB_MessagesList_Helper(context);
	}
	
	/**
	 * Adds a row without checking for an existing one, so calling it twice for the same user and
	 * from yields two entries in the list.
	 */
	public synchronized void insertMessagesList(String user,String from,int position){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("insert into messagelist_info(_user,_from,_position) values (?,?,?)",new Object[]{user,from,position});
		db.close();
	}
	
	public synchronized void deleteMessagesList(String user,String from){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from messagelist_info where _user = ? and _from = ?",new Object[]{user,from});
		db.close();
	}
	
	public synchronized void updateMessagesListPosition(String user,String from,int position){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("update messagelist_info set _position = ? where _user = ? and _from = ?",
				new Object[]{position,user,from});
		db.close();
	}
	
	/**
	 * Rows with positions 1, 3, 2 come back ordered 3, 2, 1; an unknown user gives an empty list.
	 */
	public synchronized List<String > getMessagesList(String user){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<String> MessagesList=new ArrayList<String>();
		Cursor cursor=db.rawQuery("select * from messagelist_info where _user = ? order by _position desc",new String[]{user});
		while(cursor.moveToNext()){			
			MessagesList.add(cursor.getString(cursor.getColumnIndex("_from")));
		}
		cursor.close();
		db.close();
		
		return MessagesList;
	}
}
