/*
 * Removes one product from a user's cart by posting the user name and the product ID. onJsonParse
 * stores only the reply's code and message. The caller checks those after parsing to learn whether
 * the removal succeeded.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFromCarRequest extends BaseRequest {

	public static final String TAG = "RemoveFromCarRequest";

	private String UserName;
	private String ProductID;

	public RemoveFromCarRequest(String UserName, String ProductID) {
		this.UserName = UserName;
		this.ProductID = ProductID;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Code and message are reset first, so an unparseable reply reads as code 0 with an empty
		// message instead of keeping an earlier result.
		setCode(0);
		setMsg_string("");
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code =jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// For example, UserName "bob" and ProductID "42" give "UserName=bob&ProductID=42". A null
		// value is sent as "null".
		return "UserName=" + encode(UserName) + "&ProductID=" + encode(ProductID);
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
		return "/removeFromCar.php";
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

}
