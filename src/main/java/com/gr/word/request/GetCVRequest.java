/*
 * Loads one page of CVs for an area into a caller-supplied list. The area comes from
 * ClientApp.getArea() at construction, and page defaults to "1". With isClean true the list is
 * emptied before parsing; with false, the parsed CVs are appended after the existing ones.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.CVInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCVRequest extends BaseRequest
{
	//具体参数
	private String Area = ClientApp.getArea();

	private String page = "1";
	/** true:第一页,清空数据，false非第一页，不清空*/
	public boolean  isClean = true;

	private List<CVInfo> cvInfos;

	public GetCVRequest(List<CVInfo> cvInfos) {
		this.cvInfos = cvInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		setCode(0);
		setMsg_string("");
		// Clearing happens before the JSON is read, so with isClean true a failed parse leaves the
		// list empty.
		if(isClean){
			cvInfos.clear();
		}
		
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Entries are read up to "count", and each must have every listed key. A missing key
			// stops the loop, and the entries already added are kept.
			for (int i = 0; i < count; i++) {
				JSONObject jo = jsonArray.getJSONObject(i);

				CVInfo cv = new CVInfo();

				cv.setId(Integer.parseInt(jo.getString("ID")));
				cv.setName(jo.getString("Name"));
				cv.setAge(jo.getString("Age"));
				cv.setGender(jo.getString("Gender"));
				cv.setNative(jo.getString("Native"));
				cv.setMarital(jo.getString("Marital"));
				cv.setPolitical(jo.getString("Political"));

				cv.setJob(jo.getString("Job"));
				cv.setPay(jo.getString("Pay"));
				cv.setCity(jo.getString("City"));
				cv.setExperience(jo.getString("Experience"));
				cv.setEducation(jo.getString("Education"));
				cv.setMajor(jo.getString("Major"));
				cv.setGraduation(jo.getString("Graduation"));
				cv.setPhoneNumber(jo.getString("PhoneNumber"));
				cv.setEmail(jo.getString("Email"));
				cv.setAddress(jo.getString("Address"));

				cv.setStudy(jo.getString("Study"));
				cv.setDescribtion(jo.getString("Describtion"));
				cv.setIntroduce(jo.getString("Introduce"));
				cv.setJob_State(jo.getString("Job_State"));

				// For example, id 7 gives HOST_URL + "/upload/CV/img/7.jpg".
				cv.setImgURL(AppConfig.HOST_URL + "/upload/CV/img/" + cv.getId() + ".jpg");
				cvInfos.add(cv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}catch(Exception e){}

	}

	@Override
	protected String onGetPostBody() {
		// For example, area "X" and page "2" give the body "Area=X&page=2".
		return "Area=" + Area + "&page=" + page;
	}

	@Override
	protected String getPostUrl() {
		return "/get_cv.php";
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
