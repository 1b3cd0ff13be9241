/*
 * Fetches paged listings for an area and parses each "data" entry into an ExpCarInfo added to the
 * caller's list. The public isClean flag chooses between replacing the list and appending to it,
 * so successive pages can be gathered into one list.
 */
package com.gr.word.request;

import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.ExpCarInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车源
 */
public class GetExpCarRequest extends BaseRequest{
	private String page="1";
	/**
	 * Taken from ClientApp when the request is constructed; setArea overrides it for later bodies.
	 */
	private String Area=ClientApp.getArea();  //地区
	private List<ExpCarInfo> expCarInfos;
	/**
	 * When true, each parse clears the list first; false keeps earlier rows and appends the new
	 * ones.
	 */
	public boolean isClean=true;
	
	public GetExpCarRequest(List<ExpCarInfo> expCarInfos) {
		super();
		this.expCarInfos = expCarInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Resetting code and message means a response that fails to parse leaves 0 and an empty
		// message.
		this.setCode(0);
		this.setMsg_string("");
		if (isClean) {
			expCarInfos.clear();
		}
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			this.setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			// If "count" exceeds the array size, parsing stops at the missing index and keeps the
			// rows already added.
			for (int i = 0; i < count; i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				ExpCarInfo expCarInfo=new ExpCarInfo();
				expCarInfo.setCarNum(jo.getString("CarNum"));
				expCarInfo.setSize(jo.getString("Size"));
				expCarInfo.setMode(jo.getString("Mode"));
				expCarInfo.setQuality(jo.getString("Quality"));
				expCarInfo.setOrigin(jo.getString("Origin"));
				expCarInfo.setDestination(jo.getString("Destination"));
				expCarInfo.setRequest(jo.getString("Request"));
				expCarInfo.setLinkMan(jo.getString("LinkMan"));
				expCarInfo.setPhoneNumber(jo.getString("PhoneNumber"));
				expCarInfo.setDate(jo.getString("Date"));
				expCarInfo.setUserName(jo.getString("UserName"));
				expCarInfo.setNickName(jo.getString("NickName"));
				expCarInfo.setState(jo.getString("State"));
				expCarInfo.setID(jo.getString("ID"));		
				expCarInfos.add(expCarInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// Both parameters are always sent, for example page "3" and area "A" give "page=3&Area=A".
		return "page="+page+"&Area="+Area;
	}

	@Override
	protected String getPostUrl() {
		return "/get_expcar.php";
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	
}
