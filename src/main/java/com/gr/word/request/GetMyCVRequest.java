/*
 * Loads one CV for the user named by UserName, NickName and F_S, writing the first record of the
 * reply's data array into a CVInfo the caller supplied, so the result is read from that object
 * rather than returned. After the fields are copied, the image URL is derived from the CV's
 * numeric id.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CVInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCVRequest extends BaseRequest {
	private String UserName;
	private String NickName;
	private String F_S;
	private CVInfo cv;

	public GetMyCVRequest(CVInfo cv, String UserName, String NickName, String F_S) {
		this.cv = cv;
		this.UserName = UserName;
		this.NickName = NickName;
		this.F_S = F_S;
	}

	@Override
	protected String onGetPostBody() {
		return "UserName=" + UserName + "&NickName=" + NickName + "&F_S=" + F_S;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Nothing is cleared here: fields are set one by one, so a failure partway leaves earlier
		// fields updated and later ones holding their previous values.
		setCode(0);
		setMsg_string("");
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			// Only index 0 is read and any further records are ignored; an empty data array throws
			// JSONException before cv is touched.
			JSONObject jo = jsonObject.getJSONArray("data").getJSONObject(0);
			// A non-numeric ID throws NumberFormatException, which the generic catch swallows
			// silently.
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
			cv.setState(jo.getString("State"));
			cv.setJob_State(jo.getString("Job_State"));
			// Uses the id set above: id 7 gives HOST_URL + "/upload/CV/img/7.jpg".
			cv.setImgURL(AppConfig.HOST_URL+"/upload/CV/img/"+cv.getId()+".jpg");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String getPostUrl() {
		return "/get_myCV.php";
	}

}
