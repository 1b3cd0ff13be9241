/*
 * Posts an ExpJobID and an ID, both filled through setters, as a URL-encoded form body to
 * /update_DDProduct.php. It then stores the code and message from the JSON reply.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDDProductRequest extends BaseRequest {
	/**
	 * No constructor sets these values, so unless the setters run before the body is built, the
	 * body is "ExpJobID=&ID=".
	 */
	private String ExpJobID = "";
	
	private String ID = "";
	
	@Override
	public void onJsonParse(String responseStr) {
		// Reset first, so a reply that fails to parse leaves code 0 and an empty message.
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
		return "ExpJobID="+encode(ExpJobID)+"&ID="+encode(ID);
	}

	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected String getPostUrl() {
		return "/update_DDProduct.php";
	}

	public String getExpJobID() {
		return ExpJobID;
	}

	public void setExpJobID(String expJobID) {
		ExpJobID = expJobID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}


	
	
}
