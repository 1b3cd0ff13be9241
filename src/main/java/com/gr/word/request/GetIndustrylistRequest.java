/*
 * Fetches the industry list with an empty body and refills the caller's list with one
 * IndustrylistInfo per "data" entry, each holding only an ID and an industry name.
 */
package com.gr.word.request;

import com.gr.word.net.entity.IndustrylistInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业列表
 */
public class GetIndustrylistRequest extends BaseRequest{
	private List<IndustrylistInfo> industrylistInfos;
	public GetIndustrylistRequest(List<IndustrylistInfo> industrylistInfos) {
		super();
		this.industrylistInfos = industrylistInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		this.setCode(0);
		this.setMsg_string("");
		// The list is emptied before parsing, so it holds only this response's rows, or nothing if
		// parsing fails early.
		industrylistInfos.clear();
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			this.setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			// Iteration follows "count"; a count above the array length ends the loop at the
			// missing index, with earlier rows kept.
			for (int i = 0; i < count; i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				IndustrylistInfo industrylistInfo=new IndustrylistInfo();
				industrylistInfo.setID(jo.getString("ID"));
				industrylistInfo.setIndustry(jo.getString("Industry"));
				industrylistInfos.add(industrylistInfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// No parameters are sent; the same list is returned on each call.
		return "";
	}

	@Override
	protected String getPostUrl() {
		return "/get_industrylist.php";
	}
	
}
