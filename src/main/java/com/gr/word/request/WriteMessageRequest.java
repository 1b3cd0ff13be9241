package com.gr.word.request;

import com.gr.word.net.entity.MessageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a message to /write_message.php as a URL-encoded form body.
 */
public class WriteMessageRequest extends BaseRequest {
	private MessageInfo messageInfo;

	public WriteMessageRequest(MessageInfo messageInfo) {
		super();
		this.messageInfo = messageInfo;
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

	@Override
	protected String onGetPostBody() {
		// Values are URL-encoded, so '&' or '=' in the text stays inside its field. A null getter
		// result is sent as the text "null".
		return "Detail=" + encode(messageInfo.getDetail()) + "&Type="
				+ encode(messageInfo.getType()) + "&ComID=" + encode(messageInfo.getComID())
				+ "&Company=" + encode(messageInfo.getCompany()) + "&UserName="
				+ encode(messageInfo.getUserName()) + "&NickName="
				+ encode(messageInfo.getNickName());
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
		return "/write_message.php";
	}

}
