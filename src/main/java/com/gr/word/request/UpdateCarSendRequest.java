/*
 * Sends a shipment record from an ExpSendInfo as a URL-encoded form body to /update_expsend.php
 * and stores the code and message from the JSON reply. The body holds ten fields, from Name to ID.
 * UpdateExpSendRequest posts to the same path, but this body carries no BuyerUserName.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpSendInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCarSendRequest extends BaseRequest{
	  private ExpSendInfo expSendInfo;

	public UpdateCarSendRequest(ExpSendInfo expSendInfo) {
		super();
		this.expSendInfo = expSendInfo;
	}


	

	@Override
	public void onJsonParse(String responseStr) {
		// Defaults first, so malformed JSON leaves an empty message and code 0; a reply with
		// "code" but no "string" keeps the code.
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
		return "Name="+encode(expSendInfo.getName())+"&Size="+encode(expSendInfo.getSize())
				+"&Mode="+encode(expSendInfo.getMode())+"&Quality="+encode(expSendInfo.getQuality())
				+"&Origin="+encode(expSendInfo.getOrigin())+"&Destination="+encode(expSendInfo.getDestination())
				+"&Request="+encode(expSendInfo.getRequest())+"&LinkMan="+encode(expSendInfo.getLinkMan())
				+"&PhoneNumber="+encode(expSendInfo.getPhoneNumber())+"&ID="+encode(expSendInfo.getID());
	}

	/**
	 * Values pass through String.valueOf first, so a null getter result is sent as the text
	 * "null". For example, "a b&c" becomes "a+b%26c". The catch would return the raw text only if
	 * UTF-8 were unsupported, and every Java platform must support UTF-8.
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
		return "/update_expsend.php";
	}



}
