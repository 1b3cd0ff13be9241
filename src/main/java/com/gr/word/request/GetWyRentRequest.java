/*
 * Fetches every record from its endpoint with an empty body and adds them to a list owned by the
 * caller. onJsonParse empties the list, then reads as many entries as the reply's count field
 * states, each with five required string fields: ID, Factory, LastDate, State and Detail.
 */
package com.gr.word.request;

import com.gr.word.net.entity.WyRentInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWyRentRequest extends BaseRequest{
	private List<WyRentInfo> wyRentInfos;
	
	public GetWyRentRequest(List<WyRentInfo> wyRentInfos) {
		this.wyRentInfos = wyRentInfos;
	}
	
	@Override
	public void onJsonParse(String responseStr) {
		setCode(0);
		setMsg_string("");
		// Clearing first keeps results from earlier calls out of the list.
		wyRentInfos.clear();
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));

			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				WyRentInfo wyRentInfo = new WyRentInfo();
				wyRentInfo.setID(jo.getString("ID"));
				wyRentInfo.setFactory(jo.getString("Factory"));
				wyRentInfo.setLastDate(jo.getString("LastDate"));
				wyRentInfo.setState(jo.getString("State"));
				// Any missing key throws before add, so the current record and all later ones are
				// dropped.
				wyRentInfo.setDetail(jo.getString("Detail"));
				
				wyRentInfos.add(wyRentInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	@Override
	protected String onGetPostBody() {
		return "";
	}
	@Override
	protected String getPostUrl() {
		return "/get_wyrent.php";
	}
	
}
