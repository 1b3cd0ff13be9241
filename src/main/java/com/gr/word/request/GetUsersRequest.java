/*
 * Loads user accounts that match a search string and adds them to a list owned by the caller. The
 * search text is form-encoded into the POST body. onJsonParse empties the list and then builds one
 * UserInfo per entry of the data array, reading as many entries as the reply's count field states.
 * The caller reads the same list object after parsing.
 */
package com.gr.word.request;

import com.gr.word.net.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersRequest extends BaseRequest {
	/**
	 * Defaults to empty, so unless setSearch is called before sending, the body is just "Search=".
	 */
	private String Search = "";
	public List<UserInfo> userInfos;

	public GetUsersRequest(List<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

	@Override
	protected String onGetPostBody() {
		return "Search=" + encode(Search);
	}

	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void onJsonParse(String responseStr) {
		setCode(0);
		setMsg_string("");
		// The list is cleared before parsing so it holds only this reply's users. If parsing
		// fails, the list stays empty or keeps only the users read before the error.
		userInfos.clear();
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));

			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// The loop bound is the server's count, not jsonArray.length(). If count is larger,
			// getJSONObject throws at the first missing index and the users added so far remain in
			// the list.
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				UserInfo userInfo = new UserInfo();
				userInfo.setType(jo.getString("Type"));
				userInfo.setNickName(jo.getString("NickName"));
				userInfo.setEmail(jo.getString("Email"));
				userInfo.setQQ(jo.getString("QQ"));
				userInfo.setComID(jo.getString("ComID"));
				userInfo.setCompany(jo.getString("Company"));
				userInfo.setUserName(jo.getString("UserName"));
				userInfo.setChecked(jo.getString("Checked"));

				userInfos.add(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	public String getSearch() {
		return Search;
	}

	public void setSearch(String search) {
		Search = search;
	}

	@Override
	protected String getPostUrl() {
		return "/get_users.php";
	}
}
