/*
 * Adds a product to a cart by posting the product's identifiers, the buyer's nickname and a
 * quantity. The body is built from ProductInfo getters at send time, so the product and the
 * nickname must be set before the request runs. onJsonParse lets the base class parse first, then
 * sets code and message from the reply itself.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ProductInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PutInCarRequest extends BaseRequest {
	private ProductInfo productInfo;
	/**
	 * Defaults to 1 and is appended as a plain int without encoding, for example "&howMany=3".
	 */
	private int howMany=1;
	/**
	 * The buyer's nickname, set with setNickName before the request runs.
	 */
	private String NickName="";
	public PutInCarRequest(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}
	
	@Override
	protected String onGetPostBody() {
		// Every string value is form-encoded, and productInfo must be non-null when the body is
		// built. An unset NickName is sent as an empty value.
		return "ProductID="+encode(productInfo.getId())+"&Name="+encode(productInfo.getName())+
				"&ComID="+encode(productInfo.getComID())+"&Company="+encode(productInfo.getCompany())+
				"&UserName="+encode(productInfo.getUserName())+"&NickName="+encode(NickName)+
				"&howMany="+howMany;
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
		// The base class parses first. The setCode and setMsg_string calls that follow overwrite
		// whatever code and message it stored. Only JSONException is caught here, so other runtime
		// exceptions reach the caller.
		super.onJsonParse(responseStr);
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	protected String getPostUrl() {
		return "/putInCar.php";
	}

	public int getHowMany() {
		return howMany;
	}

	public void setHowMany(int howMany) {
		this.howMany = howMany;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

}
