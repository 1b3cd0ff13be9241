/*
 * Stores one latitude/longitude pair per user and ExpJob ID in coordinate_info, replacing the pair
 * when it already exists. Each method opens its own database handle and closes it before
 * returning, and the methods are synchronized on the instance so a save's lookup and write do not
 * interleave with other calls on it.
 */
package com.gr.word.chat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gr.word.baiduMap.CoordinateBean;

public class DB_Coordinate_Entity {
	private DB_Coordinate_Helper helper = null;

	public DB_Coordinate_Entity(Context context) {
		helper = new DB_Coordinate_Helper(context);
	}

	/**
	 * Looks the key up first, then inserts a new row or hands over to updateCoordinate.
	 */
	public synchronized void savaCoordinate(String user, CoordinateBean cb){
		CoordinateBean cbTemp=getCoordinate(user,cb.getExpJob_ID());
		if(cbTemp==null){
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("insert into coordinate_info(_user,_ExpJobID,_latitude,_longitude) values (?,?,?,?)",
					new Object[] {user, cb.getExpJob_ID(), cb.getLatitude(), cb.getLongitude()});
			db.close();
		}else{
			updateCoordinate(user,cb);
		}
	}

	public synchronized void updateCoordinate(String user, CoordinateBean cb) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update coordinate_info set _latitude = ? , _longitude = ? where _user = ? and _ExpJobID = ?",
				new Object[] {cb.getLatitude(), cb.getLongitude(), user, cb.getExpJob_ID()});
		db.close();
	}

	/**
	 * Returns null when no row matches; a found bean has only latitude and longitude filled in,
	 * and only the first matching row is read.
	 */
	public synchronized CoordinateBean getCoordinate(String user, String ExpJob_ID) {
		CoordinateBean cb=null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from coordinate_info where _user = ? and _ExpJobID = ?",
				new String[] { user, ExpJob_ID });
			
		if (cursor.moveToNext()) {
			cb=new CoordinateBean();
			cb.setLatitude(cursor.getString(cursor.getColumnIndex("_latitude")));
			cb.setLongitude(cursor.getString(cursor.getColumnIndex("_longitude")));
		}
		cursor.close();
		db.close();
		
		return cb;
	}
}
