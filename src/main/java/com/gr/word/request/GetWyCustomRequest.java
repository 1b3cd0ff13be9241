/*
 * Fetches the records tied to one company name and adds them to a list owned by the caller. The
 * company is form-encoded into the body. onJsonParse empties the list and builds one WyCustomInfo
 * per entry, reading as many entries as the reply's count field gives. ID and Company are required
 * for every entry, while Detail and Date may be absent.
 */
package com.gr.word.request;

import com.gr.word.net.entity.WyCustomInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWyCustomRequest extends BaseRequest {
	private String Company="";
	private List<WyCustomInfo> wyCustomInfos;
	
	public GetWyCustomRequest(List<WyCustomInfo> wyCustomInfos,String Company) {
		this.wyCustomInfos = wyCustomInfos;
		this.Company = Company;
	}
	
	@Override
	public void onJsonParse(String responseStr) {
		setCode(0);
		setMsg_string("");
		// The list is cleared first so it reflects only this reply. A failure partway through
		// keeps only the entries already added.
		wyCustomInfos.clear();
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));

			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// count comes from the reply rather than from the array's length. A count larger than
			// the array throws at the first missing index and ends the loop.
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				WyCustomInfo wyCustomInfo = new WyCustomInfo();
				wyCustomInfo.setID(jo.getString("ID"));
				wyCustomInfo.setCompany(jo.getString("Company"));
				// The inner try lets an entry without Detail or Date still be added. Detail is
				// read first, so a missing Detail also leaves Date unset.
				try {
					wyCustomInfo.setDetail(jo.getString("Detail"));
					wyCustomInfo.setDate(jo.getString("Date"));
				} catch (Exception e) {
				}
				wyCustomInfos.add(wyCustomInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		return "Company="+encode(Company);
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
		return "/get_wycustom.php";
	}
	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}
}
