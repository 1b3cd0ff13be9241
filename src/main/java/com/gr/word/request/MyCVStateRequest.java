/*
 * Fetches the status records for one user and state filter and adds them to a list owned by the
 * caller. Both parameters are form-encoded into the body. onJsonParse empties the list, then
 * builds one MyCVState per entry, reading as many entries as the reply's count field gives. The
 * caller reads the same list after parsing.
 */
package com.gr.word.request;

import com.gr.word.net.entity.MyCVState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCVStateRequest extends BaseRequest {
	private String UserName;
	private String State;
	private List<MyCVState> myCVStates;

	public MyCVStateRequest(String UserName, String State,
			List<MyCVState> myCVStates) {
		this.UserName = UserName;
		this.State = State;
		this.myCVStates = myCVStates;
	}

	@Override
	protected String onGetPostBody() {
		// For example, UserName "bob" and State "1" give "UserName=bob&State=1". A null value is
		// sent as "null".
		return "UserName=" + encode(UserName) + "&State=" + encode(State);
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
		try {
			// The list is cleared before the JSON is parsed, so even a reply that cannot be parsed
			// leaves it empty.
			myCVStates.clear();
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));

			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");

			// The loop runs to count, not to the array's length. A shorter array throws at the
			// first missing index and keeps the earlier entries.
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				MyCVState myCVState = new MyCVState();
				// ID is parsed from a string. A non-numeric value throws NumberFormatException,
				// which the last catch swallows, so the loop stops there.
				myCVState.setId(Integer.parseInt(jo.getString("ID")));
				myCVState.setComID(jo.getString("ComID"));
				myCVState.setCompany(jo.getString("Company"));
				myCVState.setJobID(jo.getString("JobID"));
				myCVState.setJob(jo.getString("Job"));
				myCVState.setOpinion(jo.getString("Opinion"));

				myCVStates.add(myCVState);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String getPostUrl() {
		return "/get_myCVstate.php";
	}
}
