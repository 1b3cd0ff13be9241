/*
 * Fetches paged listings for an area and parses each "data" entry into an ExpSendInfo added to the
 * caller's list. The public isClean flag decides whether a parse replaces the list or appends to
 * it, which allows several pages to be collected in one list.
 */
package com.gr.word.request;

import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.ExpSendInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货
 */
public class GetExpSendRequest extends BaseRequest{
	private String page="1";
	/**
	 * Read from ClientApp at construction time; setArea changes it for bodies built afterwards.
	 */
	private String Area=ClientApp.getArea();  //地区
	private List<ExpSendInfo> expSendInfos;
	/**
	 * True clears the list at the start of each parse; false appends the new page after the rows
	 * already held.
	 */
	public boolean isClean=true;
	
	public GetExpSendRequest(List<ExpSendInfo> expSendInfos) {
		super();
		this.expSendInfos = expSendInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Code and message are reset first, so an unparsable response leaves 0 and an empty
		// message.
		this.setCode(0);
		this.setMsg_string("");
		if (isClean) {
			expSendInfos.clear();
		}
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			this.setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			// A "count" larger than the "data" array stops the loop at the first missing index,
			// keeping the rows parsed before it.
			for (int i = 0; i < count; i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				ExpSendInfo expSendInfo=new ExpSendInfo();
				expSendInfo.setBuyerUserName(jo.getString("BuyerUserName"));
				expSendInfo.setName(jo.getString("Name"));
				expSendInfo.setSize(jo.getString("Size"));
				expSendInfo.setMode(jo.getString("Mode"));
				expSendInfo.setQuality(jo.getString("Quality"));
				expSendInfo.setOrigin(jo.getString("Origin"));
				expSendInfo.setDestination(jo.getString("Destination"));
				expSendInfo.setRequest(jo.getString("Request"));
				expSendInfo.setLinkMan(jo.getString("LinkMan"));
				expSendInfo.setPhoneNumber(jo.getString("PhoneNumber"));
				expSendInfo.setDate(jo.getString("Date"));
				expSendInfo.setCompany(jo.getString("Company"));
				expSendInfo.setComID(jo.getString("ComID"));
				expSendInfo.setUserName(jo.getString("UserName"));
				expSendInfo.setNickName(jo.getString("NickName"));
				expSendInfo.setState(jo.getString("State"));
				expSendInfo.setID(jo.getString("ID"));		
				expSendInfos.add(expSendInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// Both values are always sent, for example the defaults give "page=1&Area=" followed by
		// the stored area.
		return "page="+page+"&Area="+Area;
	}

	@Override
	protected String getPostUrl() {
		return "/get_expsend.php";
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
