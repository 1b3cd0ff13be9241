/*
 * Fetches the CV submissions for one job: the job ID is the whole POST body, and each entry of the
 * reply's data array becomes a SendCVInfo in a caller-owned list that is emptied at the start of
 * every parse.
 */
package com.gr.word.request;

import com.gr.word.net.entity.SendCVInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJobSendCVRequest extends BaseRequest {
	private String JobID = "";

	private List<SendCVInfo> sendCVInfos;

	public GetJobSendCVRequest(String JobID, List<SendCVInfo> sendCVInfos) {
		this.JobID = JobID;
		this.sendCVInfos = sendCVInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		setCode(0);
		setMsg_string("");
		// There is no isClean flag here, so every parse replaces the list contents, and a failed
		// parse leaves it empty.
		sendCVInfos.clear();
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// The server's count drives the loop; if data is shorter, the JSONException stops
			// parsing and the records already added stay.
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				SendCVInfo sendCVInfo = new SendCVInfo();
				sendCVInfo.setID(jo.getString("ID"));
				sendCVInfo.setUserName(jo.getString("UserName"));
				sendCVInfo.setNickName(jo.getString("NickName"));
				sendCVInfo.setF_S(jo.getString("F_S"));
				sendCVInfo.setDate(jo.getString("Date"));
				sendCVInfo.setState(jo.getString("State"));
				sendCVInfo.setOpinion(jo.getString("Opinion"));
				sendCVInfos.add(sendCVInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

	}

	@Override
	protected String onGetPostBody() {
		return "JobID=" + JobID;
	}

	@Override
	protected String getPostUrl() {
		return "/get_job_sendCV.php";
	}

	public String getJobID() {
		return JobID;
	}

	public void setJobID(String jobID) {
		JobID = jobID;
	}

}
