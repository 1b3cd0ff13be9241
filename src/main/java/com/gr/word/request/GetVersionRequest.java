/*
 * Sends the app's current version code and reads version details back into its own VersionInfo and
 * a state string. The body has a fixed Type of 0 plus the code. onJsonParse reads every field from
 * the top-level object, not from a data array. Callers read getVersionInfo and getState after
 * parsing.
 */
package com.gr.word.request;

import com.gr.word.net.entity.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionRequest extends BaseRequest {
	private int VersionCode = 0;
	/**
	 * One object is created with the request and refilled in place, so a parse that fails midway
	 * leaves the fields set before the failure.
	 */
	private VersionInfo versionInfo = new VersionInfo();
	private String State = "";

	public GetVersionRequest(int VersionCode) {
		this.VersionCode = VersionCode;
	}

	@Override
	public void onJsonParse(String responseStr) {
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			int code = jo.getInt("code");
			setCode(code);
			setMsg_string(jo.getString("string"));
			
			versionInfo.setVersionName(jo.getString("VersionName"));
			versionInfo.setVersionCode(jo.getInt("VersionCode"));
			versionInfo.setDownload(jo.getString("Download"));
			versionInfo.setContent(jo.getString("Content"));
			// State is read last, so any missing key earlier in the reply leaves it at "".
			setState(jo.getString("State"));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// The int is appended without encoding. For example, 7 gives "Type=0&VersionCode=7".
		return "Type=0&VersionCode=" + VersionCode;
	}

	@Override
	protected String getPostUrl() {
		return "/get_version.php";
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}
}
