/*
 * Sends a vehicle record from an ExpCarInfo as a URL-encoded form body to /update_expcar.php: car
 * number, size, mode, quality, route, request, contact and ID. It then keeps the code and message
 * from the JSON reply.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpCarInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateExpCarRequest extends BaseRequest {
	  private ExpCarInfo expCarInfo;

	public UpdateExpCarRequest(ExpCarInfo expCarInfo) {
		super();
		this.expCarInfo = expCarInfo;
	}


	

	@Override
	public void onJsonParse(String responseStr) {
		// Reset first; if "code" reads but "string" is missing, the code is kept and the message
		// stays empty.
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
		// Fields appear in this fixed order, each as name=value joined by &. The entity is read
		// when the body is built, not at construction, so later changes to it are sent.
		return "CarNum="+encode(expCarInfo.getCarNum())+"&Size="+encode(expCarInfo.getSize())
				+"&Mode="+encode(expCarInfo.getMode())+"&Quality="+encode(expCarInfo.getQuality())
				+"&Origin="+encode(expCarInfo.getOrigin())+"&Destination="+encode(expCarInfo.getDestination())
				+"&Request="+encode(expCarInfo.getRequest())+"&LinkMan="+encode(expCarInfo.getLinkMan())
				+"&PhoneNumber="+encode(expCarInfo.getPhoneNumber())+"&ID="+encode(expCarInfo.getID());
	}

	private static String encode(Object value) {
		try {
			// A null getter result becomes the text "null"; a space becomes + and & becomes %26.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected String getPostUrl() {
		return "/update_expcar.php";
	}


}
