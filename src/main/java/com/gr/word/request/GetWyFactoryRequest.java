/*
 * Fetches every record from its endpoint with an empty request body and adds them to a list owned
 * by the caller. onJsonParse empties the list, then reads as many entries as count states, each
 * with five required string fields. The caller reads the same list after parsing.
 */
package com.gr.word.request;

import com.gr.word.net.entity.WyFactoryInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWyFactoryRequest extends BaseRequest{
	private List<WyFactoryInfo> wyFactoryInfos;
	
	public GetWyFactoryRequest(List<WyFactoryInfo> wyFactoryInfos) {
		this.wyFactoryInfos = wyFactoryInfos;
	}
	
	@Override
	public void onJsonParse(String responseStr) {
		setCode(0);
		setMsg_string("");
		// Clearing first means a failed parse leaves the list empty or holding only the records
		// read before the error.
		wyFactoryInfos.clear();
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));

			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				WyFactoryInfo wyFactoryInfo = new WyFactoryInfo();
				wyFactoryInfo.setID(jo.getString("ID"));
				wyFactoryInfo.setFactory(jo.getString("Factory"));
				wyFactoryInfo.setDate(jo.getString("Date"));
				wyFactoryInfo.setEquipment(jo.getString("Equipment"));
				// All five keys are required. A missing key throws before add, so that record and
				// every record after it are dropped.
				wyFactoryInfo.setDetail(jo.getString("Detail"));
				
				wyFactoryInfos.add(wyFactoryInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	@Override
	protected String onGetPostBody() {
		// The body is empty because this request sends no parameters.
		return "";
	}
	@Override
	protected String getPostUrl() {
		return "/get_wyfactory.php";
	}
	
}
