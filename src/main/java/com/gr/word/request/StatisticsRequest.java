/*
 * Sends one Type value as a form-encoded POST body to /Statistics.php and reads back a JSON reply
 * holding an integer code and a message string. The body is rebuilt from the current Type each
 * time it is requested, so a setType call after construction changes what is sent.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsRequest extends BaseRequest{
	
	private String Type = "";
	@Override
	public void onJsonParse(String responseStr) {
		// Defaults come first so that unreadable JSON leaves code 0 and an empty message; if
		// "code" parses but "string" is missing, the code is kept and the message stays empty.
		this.setCode(0);
		this.setMsg_string("");
		
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			this.setCode(code);
			this.setMsg_string(jsonObject.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			
		}
	}

	public StatisticsRequest(String type) {
		super();
		this.Type = type;
	}

	@Override
	protected String onGetPostBody() {
		return "Type="+encode(Type);
	}

	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	@Override
	protected String getPostUrl() {
		return "/Statistics.php";
	}

}
