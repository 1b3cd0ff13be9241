/*
 * Builds the POST for a VIP request from a user name and a month count, and reads the reply's
 * code, message and end time. After BaseRequest.parseResult runs onJsonParse, getPEndTime returns
 * the reply's "data" string.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutVIPRequest extends BaseRequest{
	
	private String UserName = "";
	private String mouthNum = "";
	
	private String PEndTime = "";
	public AboutVIPRequest(String UserName, String mouthNum){
		this.UserName = UserName;
		this.mouthNum = mouthNum;
	}
	/** 解析结果放进函数 */
	public void onJsonParse(String responseStr) {

		// Code and message are reset first, so a reply that cannot be parsed leaves code 0 and an
		// empty message instead of values from an earlier parse.
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			int code = jo.getInt("code");
			setCode(code);
			setMsg_string(jo.getString("string"));
			setPEndTime(jo.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (Exception e) {
		}

	}

	@Override
	protected String onGetPostBody() {
		return "UserName=" + UserName +"&mouthNum=" + mouthNum;
	}


	@Override
	protected String getPostUrl() {
		 return "/aboutVIP.php";
	}
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getMouthNum() {
		return mouthNum;
	}
	public void setMouthNum(String mouthNum) {
		this.mouthNum = mouthNum;
	}
	public String getPEndTime() {
		return PEndTime;
	}
	public void setPEndTime(String pEndTime) {
		PEndTime = pEndTime;
	}

}
