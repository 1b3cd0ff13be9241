/*
 * Uploads a company profile as named text parameters plus an optional JPEG logo. When a reply
 * parses, it points the held CompanyInfo at the logo's server path. The text values come from this
 * object's own fields, filled through the setters, not from the CompanyInfo passed in; that object
 * is only written to, in onJsonParse. Callers therefore set the fields, ID above all, before the
 * parameters are gathered and before the reply is parsed.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CompanyInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCompanyRequest extends BaseRequest {
	/**
	 * Receives the logo URL once a reply parses; none of its values are sent.
	 */
	private CompanyInfo companyInfo;
	private String ID = "";
	private String Name = "";
	private String ComID = "";
	private String Industry = "";
	private String Scope = "";
	private String Corporation = "";
	private String PublisherID = "";
	private String Linkman = "";
	private String PhoneNumber = "";
	private String Fax = "";
	private String Email = "";
	private String Address = "";
	private String Area = "";
	private String UserName = "";
	/**
	 * ImageNum starts at "1" even when no logo is attached, and it is sent exactly as set.
	 */
	private String ImageNum = "1";	
	/**
	 * While this is null, no file part is produced.
	 */
	private Bitmap logo_img = null;

	
	public UpdateCompanyRequest(CompanyInfo companyInfo) {
		super();
		this.companyInfo = companyInfo;
	}

	@Override
	public void onJsonParse(String responseStr) {
		this.setMsg_string("");
		this.setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			int code = jo.getInt("code");
			this.setCode(code);
			this.setMsg_string(jo.getString("string"));
			// Runs only when both "code" and "string" were read, whatever the code value. With ID
			// "12" the URL is HOST_URL followed by /upload/company/logo/12_logo.jpg; because ID
			// defaults to "", an unset ID gives a path ending in /_logo.jpg.
			companyInfo.setLogoURL(AppConfig.HOST_URL+"/upload/company/logo/"+ID+"_logo.jpg");
		} catch (JSONException e) {
			e.printStackTrace();
			
		}catch (Exception e) {

		}

	}

	@Override
	public Map<String, String> onGetParameterInfo() {
		Map<String, String> Parameter = new HashMap<String, String>();
		// Fields that were never set go out as empty strings rather than being left out, because
		// every field starts as "".
		Parameter.put("ID", ID);
		Parameter.put("Name",Name);
		Parameter.put("ComID",ComID );
		Parameter.put("Industry",Industry);
		Parameter.put("Scope",Scope);
		Parameter.put("Corporation",Corporation);
		Parameter.put("PublisherID",PublisherID);
		Parameter.put("Linkman",Linkman);
		Parameter.put("PhoneNumber",PhoneNumber);
		Parameter.put("Fax",Fax);
		Parameter.put("Email",Email);
		Parameter.put("Address",Address);
		Parameter.put("Area",Area);
		Parameter.put("UserName",UserName);
		Parameter.put("ImageNum",ImageNum );
		
		return Parameter;
	}

	@Override
	public Map<String, byte[]> onGetFilesInfo() {
		// Returns null rather than an empty map when there is no logo.
		Map<String, byte[]> file = null;
		if(this.logo_img!=null){
			file = new LinkedHashMap<String, byte[]>();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// JPEG at quality 100, the highest setting, stored under the key img1, the same key
			// the other upload requests use.
			logo_img.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			file.put("img1", bos.toByteArray());
		}
		return file;
	}
	
	
	
	@Override
	protected String getPostUrl() {
		return "/update_company.php";
	}

	
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}

	public String getIndustry() {
		return Industry;
	}

	public void setIndustry(String industry) {
		Industry = industry;
	}

	public String getScope() {
		return Scope;
	}

	public void setScope(String scope) {
		Scope = scope;
	}

	public String getCorporation() {
		return Corporation;
	}

	public void setCorporation(String corporation) {
		Corporation = corporation;
	}

	public String getPublisherID() {
		return PublisherID;
	}

	public void setPublisherID(String publisherID) {
		PublisherID = publisherID;
	}

	public String getLinkman() {
		return Linkman;
	}

	public void setLinkman(String linkman) {
		Linkman = linkman;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getImageNum() {
		return ImageNum;
	}

	public void setImageNum(String imageNum) {
		ImageNum = imageNum;
	}

	public Bitmap getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(Bitmap logo_img) {
		this.logo_img = logo_img;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

}
