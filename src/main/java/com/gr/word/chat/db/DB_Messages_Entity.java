/*
 * Persists ChatMessageInfo objects in messages_info, scoped by the owning user, and reads back one
 * conversation at a time. A conversation is every row where the owner and the partner appear as
 * sender and receiver in either direction, a rule repeated in the delete, select and setRead
 * queries. Binary payloads go to the _bodydata BLOB and read state is kept as 0 or 1.
 */
package com.gr.word.chat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.tool.StringTool;

import java.util.ArrayList;
import java.util.List;

/*
* 数据操作类
*/
public class DB_Messages_Entity {
	private DB_Messages_Helper helper=null;
	public DB_Messages_Entity(Context context){
		helper=new DB_Messages_Helper(context);
	}
	
	/**
	 * From and To are passed through StringTool.removeFlag before storage, so later queries must
	 * use addresses in the same form to match.
	 */
	public synchronized void insertMessage(String user,ChatMessageInfo messageInfo){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("insert into messages_info(_user,_type,_body,_from,_to,_audio_time,_bodydata,_date,_isread) values " +
				"(?,?,?,?,?,?,?,?,?)",new Object[]
				{user,messageInfo.getType(),messageInfo.getBody(),StringTool.removeFlag(messageInfo.getFrom()),
				StringTool.removeFlag(messageInfo.getTo()),messageInfo.getAudio_time(),
				messageInfo.getBodyData(),messageInfo.getDate(),(messageInfo.isRead()?1:0)});
		db.close();
		Log.e("sql","消息插入"+StringTool.removeFlag(messageInfo.getFrom()));
	}
	
	public synchronized void deleteMessagesList(String user,String from){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from messages_info where _user = ? and ((_to = ? and _from = ?) or (_from = ? and _to = ?))",
				new Object[]{user,user,from,user,from});
		db.close();
	}
	
	/**
	 * Rows come newest first from the query, and inserting each at index 0 reverses them, so _id
	 * 5, 4, 3 ends as 3, 4, 5, oldest first.
	 */
	public synchronized List<ChatMessageInfo > getMessagesList(String user,String from){
		SQLiteDatabase db=helper.getReadableDatabase();
		
		List<ChatMessageInfo> messageInfos=new ArrayList<ChatMessageInfo>();
		
		Cursor cursor=db.rawQuery("select * from messages_info where _user = ? and ((_to = ? and _from = ?) or "+
							"(_from = ? and _to = ?)) order by _id desc",
				new String[]{user,user,from,user,from});
		while(cursor.moveToNext()){
			ChatMessageInfo c=new ChatMessageInfo();
			
			// The stored type is applied first; setBody only replaces it when the saved body
			// itself starts with a prefix, and setBodyData then keeps whichever type is current.
			c.setType(cursor.getString(cursor.getColumnIndex("_type")));
			c.setBody(cursor.getString(cursor.getColumnIndex("_body")));
			c.setFrom(cursor.getString(cursor.getColumnIndex("_from")));
			c.setTo(cursor.getString(cursor.getColumnIndex("_to")));
			c.setAudio_time(cursor.getInt(cursor.getColumnIndex("_audio_time")));
			
			c.setBodyData(c.getType(),cursor.getBlob(cursor.getColumnIndex("_bodydata")));
			c.setDate(cursor.getString(cursor.getColumnIndex("_date")));
			c.setRead(cursor.getInt(cursor.getColumnIndex("_isread"))==1);
			
			messageInfos.add(0, c);
		}
		cursor.close();
		db.close();
		
		Log.e("sql","消息查询"+messageInfos.size());
		
		return messageInfos;
	}
	
	public synchronized void setRead(String user,String from){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("update messages_info set _isread = 1 where _user = ? and ((_to = ? and _from = ?) or (_from = ? and _to = ?))",
				new Object[]{user,user,from,user,from});
		db.close();
	}
}
