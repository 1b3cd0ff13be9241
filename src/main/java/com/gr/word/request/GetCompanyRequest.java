/*
 * Fetches company records: the constructor fixes page, "all" flag, keyword and area, onGetPostBody
 * adds only the parameters that are set, and onJsonParse turns each "data" entry into a
 * CompanyInfo with a logo URL derived from its ID. Parsed companies are inserted at the front of
 * the caller's list, and isClean, changed through setClean, decides whether the list is emptied
 * first.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.CompanyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCompanyRequest extends BaseRequest{
	private String page="1";
	private boolean All=false;
	private String Search="";
	private String Area=ClientApp.getArea();
	/**
	 * Private here, unlike the public flag in the other list requests; it can only be changed
	 * through setClean.
	 */
	private boolean isClean=true;
	
	private List<CompanyInfo> companyInfos;
	public GetCompanyRequest(List<CompanyInfo> companyInfos,String page,boolean all,String search,
			String area) {
		super();
		this.page = page;
		this.All = all;
		this.Search = search;
		this.Area = area;
		this.companyInfos=companyInfos;
	}

	@Override
	protected String onGetPostBody() {
		// Page is always sent, All only when true, and Search and Area only when non-empty; for
		// example page "2", all true, search "" and area "" give "page=2&All=true".
		String postBodyString="page="+page;
		if(All){
			postBodyString+="&All=true";
		}
		// Search and Area must not be null, because isEmpty is called on both.
		if(!Search.isEmpty()){
			postBodyString+="&Search="+encode(Search);
		}
		if(!Area.isEmpty()){
			postBodyString+="&Area="+Area;
		}
		return postBodyString;
	}

	/**
	 * URL-encodes the text form of value as UTF-8; if that encoding is rejected, the raw text is
	 * returned.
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
		// Only the message is reset here; the code keeps its previous value until "code" is read
		// from a parsable response.
		this.setMsg_string("");
		if(isClean){
			companyInfos.clear();
		}
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			for (int i=0;i<count;i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				CompanyInfo companyInfo=new CompanyInfo();
				// A non-numeric "ID" makes parseInt throw NumberFormatException, which the second
				// catch swallows without logging, ending the loop at that row.
				companyInfo.setId(Integer.parseInt(jo.getString("ID")));
				companyInfo.setName(jo.getString("Name"));
				companyInfo.setComID(jo.getString("ComID"));
				companyInfo.setIndustry(jo.getString("Industry"));
				companyInfo.setScope(jo.getString("Scope"));
				companyInfo.setCorporation(jo.getString("Corporation"));
				companyInfo.setPublisherID(jo.getString("PublisherID"));
				companyInfo.setLinkman(jo.getString("Linkman"));
				companyInfo.setPhoneNumber(jo.getString("PhoneNumber"));
				companyInfo.setFax(jo.getString("Fax"));
				companyInfo.setEmail(jo.getString("Email"));
				companyInfo.setAddress(jo.getString("Address"));
				companyInfo.setArea(jo.getString("Area"));
				companyInfo.setUserName(jo.getString("UserName"));
				companyInfo.setIdentification(jo.getString("Identification"));
				// The logo path is built from the parsed numeric ID, for example ID 12 gives
				// HOST_URL + "/upload/company/logo/12_logo.jpg".
				companyInfo.setLogoURL(AppConfig.HOST_URL+"/upload/company/logo/"
						+companyInfo.getId()+"_logo.jpg");
				// Inserting at index 0 reverses the response order: data A, B, C ends as C, B, A,
				// placed before any entries kept when isClean is false.
				companyInfos.add(0, companyInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	@Override
	protected String getPostUrl() {
		return "/get_company.php";
	}
	
	public boolean isClean() {
		return isClean;
	}

	public void setClean(boolean isClean) {
		this.isClean = isClean;
	}

	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public boolean isAll() {
		return All;
	}
	public void setAll(boolean all) {
		this.All = all;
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

	
}
