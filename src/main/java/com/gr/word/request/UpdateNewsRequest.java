/*
 * Uploads a news item. ID, title, abstract, content, area, the given user name and today's date go
 * out as text parameters, and all but the last bitmap in the list go out as JPEG file parts. The
 * Picture count and the file keys both come from the list size, so they agree: a list of three
 * bitmaps yields img1, img2 and Picture "2".
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.net.entity.NewsInfo;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNewsRequest extends BaseRequest{
	private List<Bitmap> bitmaps;
	private NewsInfo newsInfo;
	private String userName = "";
	public UpdateNewsRequest(NewsInfo newsInfo,List<Bitmap> bitmaps,String userName){
		this.newsInfo=newsInfo;
		this.bitmaps=bitmaps;
		this.userName = userName;
	}
	 
	
	@Override
	public void onJsonParse(String responseStr) {
		// Reset first, so unreadable JSON leaves code 0 and an empty message.
		this.setMsg_string("");
		this.setCode(0);
		try{
			JSONObject jo = new JSONObject(responseStr);
			int code=jo.getInt("code");
			this.setCode(code);
			this.setMsg_string(jo.getString("string"));	
		}catch(JSONException e){
			e.printStackTrace();	
		}catch(Exception e){
		}
	}

	@Override
	public Map<String, byte[]>  onGetFilesInfo(){
		// A null list gives an empty map, not null.
		Map<String, byte[]> file = new LinkedHashMap<String, byte[]>();
		if(bitmaps!=null){
			// the last bitmap in the list is not uploaded
			for(int i=0;i<bitmaps.size()-1;i++){
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// Keys run from img1 upward in list order: the bitmap at index 0 becomes img1.
				file.put("img"+(i+1), bos.toByteArray());
			}
		}
		return file;
	}
	
	/**
	 * Picture counts the attached images, leaving out the trailing add placeholder.
	 */
	@Override
	public Map<String, String> onGetParameterInfo() {
		Map<String, String> Parameter = new HashMap<String, String>();
		Parameter.put("ID", newsInfo.getID()+"");
		Parameter.put("Title", newsInfo.getTitle());
		Parameter.put("Abstract", newsInfo.getAbstract());
		Parameter.put("Content", newsInfo.getContent());
		Parameter.put("Area", newsInfo.getArea());
		Parameter.put("UserName", userName);
		// The date is the device's current day in year-month-day form, taken when the parameters
		// are built, not when the object was created.
		SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
		Parameter.put("Date", sdf.format(new Date()));
		// A list holding a single bitmap sends no file and gives Picture "0".
		Parameter.put("Picture", (bitmaps.size()-1)+"");
		return Parameter;
	}
	
	@Override
	protected String getPostUrl() {
		return "/update_news.php";
	}
	
	
	public List<Bitmap> getBitmaps() {
		return bitmaps;
	}

}
