/*
 * Posts a job application made of seven string fields that are set through setters before sending.
 * The body form-encodes each field. onJsonParse keeps only the reply's code and message, which the
 * caller checks to see whether the submission was accepted.
 */
package com.gr.word.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCVRequest extends BaseRequest {
	/**
	 * Every field defaults to "", so a field that is never set is sent as an empty value rather
	 * than "null".
	 */
	private String JobID="";
	private String ComID="";
	private String Company="";
	private String UserName="";
	private String NickName="";
	private String F_S="";
	private String Job="";
    
	@Override
	public void onJsonParse(String responseStr) {
		// The reset comes first, so a reply that fails to parse leaves code 0 and an empty
		// message.
		setCode(0);
		setMsg_string("");
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// The fields are joined in a fixed order. For example, JobID "3" and Job "dev", with the
		// other fields empty, give "JobID=3&ComID=&Company=&UserName=&NickName=&F_S=&Job=dev".
		return "JobID="+encode(JobID)+"&ComID="+encode(ComID)+"&Company="+encode(Company)
				+"&UserName="+encode(UserName)+"&NickName="+encode(NickName)+"&F_S="+encode(F_S)
				+"&Job="+encode(Job);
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
		return "/send_CV.php";
	}

	public String getJobID() {
		return JobID;
	}

	public void setJobID(String jobID) {
		JobID = jobID;
	}

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getF_S() {
		return F_S;
	}

	public void setF_S(String f_S) {
		F_S = f_S;
	}

	public String getJob() {
		return Job;
	}

	public void setJob(String job) {
		Job = job;
	}

}
