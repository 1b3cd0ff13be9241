/*
 * Posts an ID and a Who value to a removal endpoint and keeps only the reply's code and message.
 * Both values are set through the constructor or the setters, and they are read only when the body
 * is built.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFromWhoRequest extends BaseRequest {
	private String ID = "";
	private String Who = "";

	public RemoveFromWhoRequest(String iD, String who) {
		this.ID = iD;
		this.Who = who;
	}

	@Override
	protected String onGetPostBody() {
		// Both values are form-encoded. Passing null sends the text "null", because the ""
		// defaults are replaced by the constructor.
		return "ID="+encode(ID)+"&Who="+encode(Who);
	}

	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Resets message and code so a malformed reply reads as code 0 with an empty message.
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			int code = jo.getInt("code");
			setCode(code);
			setMsg_string(jo.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}
	@Override
	protected String getPostUrl() {
		return "/remove_fromwho.php";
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
