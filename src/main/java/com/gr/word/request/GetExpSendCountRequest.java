/*
 * Fetches a single total from the response's "count" field and stores it for getCount; the request
 * sends an empty body.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货总数量
 */
public class GetExpSendCountRequest extends BaseRequest{
	private int Count=0;
	public GetExpSendCountRequest() {
		super();
	}

	@Override
	public void onJsonParse(String responseStr) {
		this.setMsg_string("");
		this.setCode(0);
		// Count is reset to 0 before parsing, so a failed parse reports zero rather than the
		// previous total.
		this.setCount(0);
		try {
			JSONObject jo=new JSONObject(responseStr);
			int code=jo.getInt("code");
			this.setCode(code);
			this.setMsg_string(jo.getString("string"));
			this.setCount(jo.getInt("count"));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		return "";
	}

	@Override
	protected String getPostUrl() {
		return "/get_expsendCount.php";
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
	
}
