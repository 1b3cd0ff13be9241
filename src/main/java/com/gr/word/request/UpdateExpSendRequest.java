/*
 * Sends a shipment record from an ExpSendInfo as a URL-encoded form body to /update_expsend.php
 * and keeps the code and message of the JSON reply. The body has eleven fields, ending with the
 * buyer's user name.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpSendInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateExpSendRequest extends BaseRequest {
	private ExpSendInfo expSendInfo;

	public UpdateExpSendRequest(ExpSendInfo expSendInfo) {
		super();
		this.expSendInfo = expSendInfo;
	}


	

	@Override
	public void onJsonParse(String responseStr) {
		// Reset first, so a reply that is not JSON leaves code 0 and an empty message; other
		// exceptions are swallowed with the same result.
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
		// Entity values are read when the body is built, in this fixed order. Each is encoded, so
		// a value such as "x&y" arrives as one field, "x%26y".
		return "Name="+encode(expSendInfo.getName())+"&Size="+encode(expSendInfo.getSize())
				+"&Mode="+encode(expSendInfo.getMode())+"&Quality="+encode(expSendInfo.getQuality())
				+"&Origin="+encode(expSendInfo.getOrigin())+"&Destination="+encode(expSendInfo.getDestination())
				+"&Request="+encode(expSendInfo.getRequest())+"&LinkMan="+encode(expSendInfo.getLinkMan())
				+"&PhoneNumber="+encode(expSendInfo.getPhoneNumber())+"&ID="+encode(expSendInfo.getID())
				+"&BuyerUserName="+encode(expSendInfo.getBuyerUserName());
	}

	private static String encode(Object value) {
		try {
			// A null value is sent as the text "null", since String.valueOf runs before encoding.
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
