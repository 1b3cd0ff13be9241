/*
 * Uploads a job posting. Fields of a TheJobInfo become named text parameters, an optional logo
 * bitmap becomes a JPEG file part, and the code and message of the JSON reply are stored. The logo
 * is passed to the constructor and can be swapped with setJob_Logo until the files are collected.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.net.entity.TheJobInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJobRequest extends BaseRequest {
	private TheJobInfo jobInfo;
	private Bitmap job_Logo;

	public UpdateJobRequest(TheJobInfo jobInfo, Bitmap job_Logo) {
		super();
		this.jobInfo = jobInfo;
		this.job_Logo = job_Logo;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Reset first; if "code" parses but "string" is missing, the code is kept and the message
		// stays empty.
		this.setMsg_string("");
		this.setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			int code = jo.getInt("code");
			this.setCode(code);
			this.setMsg_string(jo.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
			
		}catch (Exception e) {

		}

	}

	@Override
	public Map<String, byte[]> onGetFilesInfo() {
		// Unlike the CV and company requests, this returns an empty map rather than null when
		// there is no logo.
		Map<String, byte[]> file = new LinkedHashMap<String, byte[]>();
		if(job_Logo!=null){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG setting. The image is stored under img1.
			job_Logo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			file.put("img1", bos.toByteArray());
		}
		return file;
	}
	
	@Override
	public Map<String, String> onGetParameterInfo() {
		// A HashMap keeps no order, so the parameters come out in no fixed sequence.
		Map<String, String> Parameter = new HashMap<String, String>();
		Parameter.put("Name",jobInfo.getName());
		Parameter.put("Industry",jobInfo.getIndustry());
		Parameter.put("Scope", jobInfo.getScope());
		Parameter.put("Corporation",jobInfo.getCorporation());
		Parameter.put("PublisherWork",jobInfo.getPublisherWork());
		Parameter.put("ComProfile",jobInfo.getComProfile());
		Parameter.put("Linkman",jobInfo.getLinkman());
		Parameter.put("PhoneNumber",jobInfo.getPhoneNumber());
		Parameter.put("Email",jobInfo.getEmail());
		Parameter.put("Address",jobInfo.getAddress());
		Parameter.put("Describtion",jobInfo.getDescribtion());
		Parameter.put("Team",jobInfo.getTeam());
		Parameter.put("Pay",jobInfo.getPay());
		Parameter.put("City",jobInfo.getCity());
		Parameter.put("Experience",jobInfo.getExperience());
		Parameter.put("Education",jobInfo.getEducation());
		Parameter.put("ComID",jobInfo.getComID());
		// ID is sent unconditionally, as the text form of getId(); an id of 15 becomes "15".
		Parameter.put("ID",jobInfo.getId()+"");
		Parameter.put("Nature",jobInfo.getNature());
		Parameter.put("Guimo",jobInfo.getGuimo());
		// ImageNum is fixed at "1" whether or not a logo is attached.
		Parameter.put("ImageNum","1");
		return Parameter;
	}

	@Override
	protected String getPostUrl() {
		return "/update_job.php";
	}

	public Bitmap getJob_Logo() {
		return job_Logo;
	}

	public void setJob_Logo(Bitmap job_Logo) {
		this.job_Logo = job_Logo;
	}

}
