/*
 * Builds a filtered job-search POST body and turns the JSON reply into TheJobInfo records added to
 * a list the caller passes in. The caller sets filter values through the setters, onGetPostBody
 * and getPostUrl supply the body and the path, and onJsonParse fills the shared list and the
 * inherited code and message. The list is changed in place rather than returned, and isClean
 * decides whether earlier results are dropped before new ones are added.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.TheJobInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJobRequest extends BaseRequest {
	/**
	 * Sent as text in the body; starts at "1".
	 */
	private String page = "1";
	private String All = "";
	private String Search = "";
	/**
	 * Read from ClientApp once, when this request object is created, so a later change there
	 * reaches this request only through setArea.
	 */
	private String Area = ClientApp.getArea();
	private String Pay = "";
	private String Experience = "";
	private String Education = "";
	private String Nature = "";
	private String Guimo = "";
	private String Industry = "";
	private String City = "";
	/**
	 * When true, onJsonParse empties jobInfos first; when false, new records go after the existing
	 * ones, so parsing two replies of three records each leaves six entries.
	 */
	public boolean isClean = true;

	private List<TheJobInfo> jobInfos;

	public GetJobRequest(List<TheJobInfo> jobInfos) {
		this.jobInfos = jobInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Resetting first means a reply that is not valid JSON reports code 0 and an empty
		// message, not values left from an earlier parse.
		setCode(0);
		setMsg_string("");
		// The list is cleared before parsing starts, so with isClean true even a failed parse
		// leaves it empty.
		if (isClean) {
			jobInfos.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// The loop runs to the server's count, not the array length; if data holds fewer
			// entries, getJSONObject throws, the catch ends parsing, and records read so far stay
			// in the list.
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				TheJobInfo jobInfo = new TheJobInfo();
				// ID arrives as a string; a non-numeric value throws NumberFormatException, which
				// the second catch swallows without a stack trace, ending the loop.
				jobInfo.setId(Integer.parseInt(jo.getString("ID")));
				jobInfo.setIndustry(jo.getString("Industry"));
				jobInfo.setScope(jo.getString("Scope"));
				jobInfo.setCorporation(jo.getString("Corporation"));
				jobInfo.setPublisherID(jo.getString("PublisherID"));
				jobInfo.setPublisherWork(jo.getString("PublisherWork"));
				jobInfo.setComProfile(jo.getString("ComProfile"));
				jobInfo.setLinkman(jo.getString("Linkman"));
				jobInfo.setPhoneNumber(jo.getString("PhoneNumber"));
				jobInfo.setEmail(jo.getString("Email"));
				jobInfo.setAddress(jo.getString("Address"));
				jobInfo.setDate(jo.getString("Date"));
				jobInfo.setCompany(jo.getString("Company"));
				jobInfo.setDescribtion(jo.getString("Describtion"));
				jobInfo.setTeam(jo.getString("Team"));
				jobInfo.setPay(jo.getString("Pay"));
				jobInfo.setCity(jo.getString("City"));
				jobInfo.setExperience(jo.getString("Experience"));
				jobInfo.setEducation(jo.getString("Education"));
				jobInfo.setComID(jo.getString("ComID"));
				jobInfo.setIdentification(jo.getString("Identification"));
				jobInfo.setNature(jo.getString("Nature"));
				jobInfo.setGuimo(jo.getString("Guimo"));
				jobInfo.setName(jo.getString("Name"));
				jobInfo.setUserName(jo.getString("UserName"));
				// Built from the id just set: id 42 gives HOST_URL +
				// "/upload/job/logo/42_logo.jpg".
				jobInfo.setLogoURL(AppConfig.HOST_URL+"/upload/job/logo/"+jobInfo.getId()+"_logo.jpg");
				jobInfos.add(jobInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

	}

	@Override
	protected String onGetPostBody() {
		// page and Area are always sent; each other filter is appended only when non-empty. For
		// example, page "2", Area "a", Pay "p" and the rest empty give "page=2&Area=a&Pay=p".
		String body = "page=" + page + "&Area=" + Area;
		if (!All.isEmpty()) {
			body += "&All=" + All;
		}
		if (!Search.isEmpty()) {
			body += "&Search=" + Search;
		}
		if (!Pay.isEmpty()) {
			body += "&Pay=" + Pay;
		}
		if (!Experience.isEmpty()) {
			body += "&Experience=" + Experience;
		}
		if (!Education.isEmpty()) {
			body += "&Education=" + Education;
		}
		if (!Nature.isEmpty()) {
			body += "&Nature=" + Nature;
		}
		if (!Guimo.isEmpty()) {
			body += "&Guimo=" + Guimo;
		}
		if (!Industry.isEmpty()) {
			body += "&Industry=" + Industry;
		}
		if (!City.isEmpty()) {
			body += "&City=" + City;
		}
		return body;
	}

	@Override
	protected String getPostUrl() {
		return "/get_job.php";
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getAll() {
		return All;
	}

	public void setAll(String all) {
		All = all;
	}

	public String getSearch() {
		return Search;
	}

	public void setSearch(String search) {
		Search = search;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getPay() {
		return Pay;
	}

	public void setPay(String pay) {
		Pay = pay;
	}

	public String getExperience() {
		return Experience;
	}

	public void setExperience(String experience) {
		Experience = experience;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getNature() {
		return Nature;
	}

	public void setNature(String nature) {
		Nature = nature;
	}

	public String getGuimo() {
		return Guimo;
	}

	public void setGuimo(String guimo) {
		Guimo = guimo;
	}

	public String getIndustry() {
		return Industry;
	}

	public void setIndustry(String industry) {
		Industry = industry;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

}
