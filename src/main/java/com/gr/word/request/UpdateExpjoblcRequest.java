/*
 * Posts a user name with longitude and latitude text as a URL-encoded form body to
 * /update_expjoblc.php and keeps the code and message of the JSON reply. The user name comes from
 * the constructor; the coordinates must be set through the setters before the body is built.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateExpjoblcRequest extends BaseRequest{

	private String UserName = "";
	/**
	 * The coordinates start empty, so a request for user "u1" sent without setting them carries
	 * "UserName=u1&Longitude=&Latitude=".
	 */
	private String Longitude = "";
	private String Latitude = "";

	public UpdateExpjoblcRequest(String UserName) {
		super();
		this.UserName = UserName;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Reset so that malformed JSON leaves code 0 and an empty message.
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
		return "UserName="+encode(UserName)+"&Longitude="+encode(Longitude)
				+"&Latitude="+encode(Latitude);
	}

	private static String encode(Object value) {
		try {
			// A null value is sent as the text "null"; the catch is reached only if UTF-8 were
			// unsupported.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected String getPostUrl() {
		return "/update_expjoblc.php";
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	
	

}
