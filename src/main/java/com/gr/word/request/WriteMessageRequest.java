package com.gr.word.request;

import com.gr.word.net.entity.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a message to /write_message.php as a raw form body.
 */
public class WriteMessageRequest extends BaseRequest {
	private MessageInfo messageInfo;

	public WriteMessageRequest(MessageInfo messageInfo) {
		super();
		this.messageInfo = messageInfo;
	}

	@Override
	public void onJasonParese(String responseStr) {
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
		// Values are joined without encoding, so a value containing '&' or '=' changes the fields
		// the server receives. A null getter result is sent as the text "null".
		return "Detail=" + messageInfo.getDetail() + "&Type="
				+ messageInfo.getType() + "&ComID=" + messageInfo.getComID()
				+ "&Company=" + messageInfo.getCompany() + "&UserName="
				+ messageInfo.getUserName() + "&NickName="
				+ messageInfo.getNickName();
	}

	@Override
	protected String getPostUrl() {
		return "/write_message.php";
	}

}
