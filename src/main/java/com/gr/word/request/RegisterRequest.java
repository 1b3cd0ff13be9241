/*
 * Posts a username, password, phone number and account type to the registration endpoint.
 * onJsonParse lets the base class parse first, sets jsonResolve to true only when the reply's code
 * is 1, and copies the Password of the first data record into OldPass. The type is chosen by index
 * through setType, which maps it to the value that is sent.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
	private String UserName;
	private String Password;
	private String PhoneNumber;
	private String Type;
	private String OldPass = "";
	/**
	 * Maps the index given to setType to the text sent as Type: 0 sends "1", 1 sends "2" and 2
	 * sends "5". Any other index throws ArrayIndexOutOfBoundsException.
	 */
	private String[] types = new String[] { "1", "2", "5" };

	@Override
	public void onJsonParse(final String responseStr) {
		// jsonResolve is cleared before parsing, so it ends up true only when this reply has code
		// 1. A reply without a code key leaves it false.
		jsonResolve = false;
		super.onJsonParse(responseStr);
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			if (code == 1) {
				jsonResolve = true;
			}
			// data is read whatever the code is. If it is missing or empty, the exception is
			// printed and OldPass keeps its earlier value, "" at first.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			JSONObject jo = jsonArray.getJSONObject(0);
			OldPass = jo.getString("Password");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// Fields that were never set are encoded as the text "null". For example, without a
		// setType call the body ends with "&Type=null".
		return "UserName=" + encode(UserName) + "&Password=" + encode(Password)
				+ "&PhoneNumber=" + encode(PhoneNumber) + "&Type=" + encode(Type);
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
		return "/register.php";
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getOldPass() {
		return OldPass;
	}

	public void setOldPass(String oldPass) {
		OldPass = oldPass;
	}

	public String getType() {
		return Type;
	}

	public void setType(final int type) {
		Type = types[type];
	}

}
