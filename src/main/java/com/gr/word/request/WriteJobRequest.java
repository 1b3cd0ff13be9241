/*
 * Prepares a job posting for upload. onGetParameterInfo turns the stored TheJobInfo into named
 * text fields, and onGetFilesInfo turns each logo bitmap into JPEG bytes. getPostUrl gives the
 * write_job.php path, and onJsonParse reads the reply's code and message. The job info and logo
 * list are kept as given and read only when those methods run, so any changes made to them before
 * then are what gets sent.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.net.entity.TheJobInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteJobRequest extends BaseRequest {
	private TheJobInfo jobInfo;
	private List<Bitmap> job_Logos;

	public WriteJobRequest(TheJobInfo jobInfo, List<Bitmap> job_Logos) {
		super();
		this.jobInfo = jobInfo;
		this.job_Logos = job_Logos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Both values are reset first. If "code" is missing, the result is code 0 with an empty
		// message; if only "string" is missing, the parsed code stays and the message is empty.
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			// 解析出错误码
			int code = jo.getInt("code");
			setCode(code);
			// 解析出提示信息
			setMsg_string(jo.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	public Map<String, String> onGetParameterInfo() {
		Map<String, String> Parameter = new HashMap<String, String>();
		Parameter.put("Name", jobInfo.getName());
		Parameter.put("Industry", jobInfo.getIndustry());
		Parameter.put("Scope", jobInfo.getScope());
		Parameter.put("Corporation", jobInfo.getCorporation());
		Parameter.put("PublisherID", jobInfo.getPublisherID());
		Parameter.put("UserName", jobInfo.getUserName());
		Parameter.put("PublisherWork", jobInfo.getPublisherWork());
		Parameter.put("ComProfile", jobInfo.getComProfile());
		Parameter.put("Linkman", jobInfo.getLinkman());
		Parameter.put("PhoneNumber", jobInfo.getPhoneNumber());
		Parameter.put("Email", jobInfo.getEmail());

		Parameter.put("Address", jobInfo.getAddress());
		Parameter.put("Describtion", jobInfo.getDescribtion());
		Parameter.put("Team", jobInfo.getTeam());
		Parameter.put("Pay", jobInfo.getPay());
		Parameter.put("City", jobInfo.getCity());
		Parameter.put("Experience", jobInfo.getExperience());
		Parameter.put("Education", jobInfo.getEducation());
		Parameter.put("ComID", jobInfo.getComID());

		Parameter.put("Company", jobInfo.getCompany());
		Parameter.put("Area", jobInfo.getArea());
		Parameter.put("Nature", jobInfo.getNature());
		Parameter.put("Guimo", jobInfo.getGuimo());

		// ImageNum matches the number of img keys built in onGetFilesInfo. For example, three
		// logos give ImageNum "3" and img1 to img3, an empty list gives "0", and a null list
		// leaves the field out.
		if (job_Logos != null) {
			Parameter.put("ImageNum", job_Logos.size() + "");
		}

		return Parameter;
	}

	@Override
	public Map<String, byte[]> onGetFilesInfo() {
		// The LinkedHashMap keeps the keys in logo order, and each bitmap is compressed as JPEG at
		// quality 100.
		Map<String, byte[]> file = new LinkedHashMap<String, byte[]>();
		if (job_Logos != null) {
			for (int i = 0; i < job_Logos.size(); i++) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				job_Logos.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// 放入Map中，键为img1、img2……
				file.put("img" + (i + 1), bos.toByteArray());
			}
			return file;
		}
		return file;
	}

	@Override
	protected String getPostUrl() {
		return "/write_job.php";
	}

	public TheJobInfo getJobInfo() {
		return jobInfo;
	}

}
