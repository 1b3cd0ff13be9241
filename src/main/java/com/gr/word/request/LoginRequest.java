/*
 * Logs in with a username and password and writes the profile that comes back into the same
 * UserInfo that supplied the credentials. onGetPostBody reads UserName and Password from that
 * object. onJsonParse reads code and message, then copies eight fields from the first element of
 * data. The caller reads its own UserInfo reference after parsing.
 */
package com.gr.word.request;

import android.util.Log;

import com.gr.word.net.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {
	public LoginRequest(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	/**
	 * This one object is both the source of the credentials and the target of the returned
	 * profile, so replacing it with setUserInfo before parsing changes where the results land.
	 */
	public UserInfo userInfo;
	private String MsgTxt;
	
	@Override
	protected String onGetPostBody() {
		// Both values are form-encoded. For example, the user name "a b" is sent as
		// "UserName=a+b".
		return "UserName=" + encode(userInfo.getUserName()) + "&Password="
				+ encode(userInfo.getPassword());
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
		setCode(0);
		setMsg_string("");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			// Writes the server's message to the Android log at error level before the data array
			// is read.
			Log.e("33333", jsonObject.getString("string"));
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Only the first record is used. An empty or missing data array throws JSONException
			// and leaves the profile fields untouched.
			JSONObject jo = jsonArray.getJSONObject(0);
			userInfo.setType(jo.getString("Type"));
			userInfo.setNickName(jo.getString("NickName"));
			userInfo.setEmail(jo.getString("Email"));
			userInfo.setQQ(jo.getString("QQ"));
			userInfo.setComID(jo.getString("ComID"));
			userInfo.setCompany(jo.getString("Company"));
			userInfo.setArea(jo.getString("Area"));
			// UserName and Password are never overwritten here, so the credentials the caller set
			// stay in the object.
			userInfo.setPEndTime(jo.getString("PEndTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getMsgTxt() {
		return MsgTxt;
	}

	public void setMsgTxt(String msgTxt) {
		MsgTxt = msgTxt;
	}

	@Override
	protected String getPostUrl() {
		return "/login.php";
	}

}
