/*
 * Sends a product-collect request to write_productcollect.php as a URL-encoded form holding the
 * product ID, user name and nick name, then reads the reply's code and message.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteProductCollectRequest extends BaseRequest {
	private String ProductID = "";
	private String UserName = "";
	private String NickName = "";

	public WriteProductCollectRequest(String productID, String userName,
			String nickName) {
		super();
		ProductID = productID;
		UserName = userName;
		NickName = nickName;
	}

	@Override
	public void onJsonParse(String responseStr) {
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			// 解析出错误码
			int code = jo.getInt("code");
			setCode(code);
			// 解析出提示信息
			setMsg_string(jo.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * The body is built from the current fields on each call, so setters called after construction
	 * change what is sent. For example, UserName "a b&c" becomes UserName=a+b%26c.
	 */
	@Override
	protected String onGetPostBody() {
		// Values are URL-encoded, so '&' or '=' in a name stays inside its field.
		return "ProductID=" + encode(ProductID) + "&UserName=" + encode(UserName)
				+ "&NickName=" + encode(NickName);
	}

	/**
	 * String.valueOf turns a null argument into the text "null". UTF-8 is always supported, so the
	 * raw-text fallback is not reached in practice.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected String getPostUrl() {
		return "/write_productcollect.php";
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

}
