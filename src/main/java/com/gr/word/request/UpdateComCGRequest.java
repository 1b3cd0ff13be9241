/*
 * Sends the fields of a ComCGInfo as a URL-encoded POST body to /update_comcg.php: name, count,
 * detail, contact, company id, record id and type. It then records the code and message from the
 * JSON reply.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ComCGInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateComCGRequest extends BaseRequest{
	private ComCGInfo comCGInfo;

	public UpdateComCGRequest(ComCGInfo comCGInfo) {
		super();
		this.comCGInfo = comCGInfo;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Defaults first, so malformed JSON leaves code 0 and an empty message; any other
		// exception is swallowed with the same result.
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
		// Each value is URL-encoded, so an & or = inside a value cannot split the body into extra
		// fields; a null value is sent as the text "null".
		return "Name="+encode(comCGInfo.getName())+"&Num="+encode(comCGInfo.getNum())
				+"&Detail="+encode(comCGInfo.getDetail())+"&LinkMan="+encode(comCGInfo.getLinkMan())
				+"&PhoneNumber="+encode(comCGInfo.getPhoneNumber())+"&ComID="+encode(comCGInfo.getComID())
				+"&ID="+encode(comCGInfo.getId())+"&Type="+encode(comCGInfo.getType());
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
		return "/update_comcg.php";
	}
}
