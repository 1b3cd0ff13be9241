/*
 * Posts one user name to the user-check endpoint and stores the reply's code and message. The name
 * can be replaced with setUserName before the body is built.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserRequest extends BaseRequest {
	//request参数
	private String UserName = "";

	/** 解析结果放进函数 */
	public void onJsonParse(String responseStr) {
		// Reset then parse, so an unparsable reply is reported as code 0 with an empty message.
		setCode(0);
		setMsg_string("");
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
			
		}catch(Exception e){}
	}

	@Override
	protected String onGetPostBody() {
		return "UserName=" + UserName;
	}

	public CheckUserRequest(String userName) {
		UserName = userName;
	}

	@Override
	protected String getPostUrl() {
		return "/check_user.php";
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

}
