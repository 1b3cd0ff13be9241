/*
 * Fetches one job posting by its ID and copies the first record of the reply into a TheJobInfo
 * supplied by the caller. onGetPostBody sends the form-encoded ID to the path from getPostUrl.
 * onJsonParse then reads the reply's code and message, takes element 0 of the data array and fills
 * the entity one field at a time. The caller keeps its own reference to the TheJobInfo and reads
 * it after parsing, because the request writes into that object and returns nothing.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.TheJobInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTheJobInfoRequest extends BaseRequest {
	private TheJobInfo jobInfo;
	private String id;
	
	public GetTheJobInfoRequest(TheJobInfo jobInfo,String id) {
		this.jobInfo = jobInfo;
		this.id = id;
	}
	
	@Override
	protected String onGetPostBody() {
		return "ID="+encode(id);
	}

	/**
	 * URL-encodes String.valueOf(value) as UTF-8, so a null argument is sent as the text "null"
	 * and a space as "+". If UTF-8 were unsupported, the raw text would be returned unencoded.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	public void onJsonParse(String responseStr) {
		// Code and message are reset first, so a reply that cannot be parsed leaves them at 0 and
		// "" instead of keeping values from an earlier reply.
		setCode(0);
		setMsg_string("");
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Only index 0 of data is read. An empty array throws JSONException, which is printed
			// and leaves jobInfo unchanged, although code and message already hold this reply's
			// values.
			JSONObject jo = jsonArray.getJSONObject(0);
			// ID arrives as a string and is parsed to int. A non-numeric value throws
			// NumberFormatException, which the last catch swallows, and the setters after it do
			// not run.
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
			// The logo URL is built from the ComID stored a few lines above, so this line must
			// stay after setComID. For example, ComID "12" gives HOST_URL +
			// "/upload/company/logo/12_logo.jpg".
			jobInfo.setLogoURL(AppConfig.HOST_URL+"/upload/company/logo/"
					+jobInfo.getComID()+"_logo.jpg");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
		}
	}
	@Override
	protected String getPostUrl() {
		return "/get_thejob.php";
	}
}
