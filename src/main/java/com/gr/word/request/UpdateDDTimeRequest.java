/*
 * Posts a record ID and a Who value as a URL-encoded form body to /update_DD_time.php and keeps
 * the code and message from the JSON reply. Both values come from the constructor, and the setters
 * can replace them until the body is built.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDDTimeRequest extends BaseRequest{
	
	private String ID = "";
	private String Who = "";
	
	public UpdateDDTimeRequest(String iD, String who) {
		ID = iD;
		Who = who;
	}

	@Override
	public void onJsonParse(String responseStr) {
		this.setMsg_string("");
		this.setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			int code = jo.getInt("code");
			this.setCode(code);
			this.setMsg_string(jo.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
			
		}catch (Exception e) {

		}

	}
	
	@Override
	protected String onGetPostBody() {
		// With ID "7" and Who "a b", the body is ID=7&Who=a+b.
		return "ID="+encode(ID)+"&Who="+encode(Who);
	}

	private static String encode(Object value) {
		try {
			// String.valueOf turns a null into "null", so a null Who is sent as that text.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected String getPostUrl() {
		return "/update_DD_time.php";
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getWho() {
		return Who;
	}

	public void setWho(String who) {
		Who = who;
	}

}
