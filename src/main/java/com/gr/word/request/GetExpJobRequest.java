/*
 * Fetches task order records filtered by one of several keys and parses each "data" entry into an
 * ExpJobInfo in the caller's list. When a second list is supplied through setExpJobInfo_jsons, the
 * raw JSON object of each row is kept there too, at the same index as its parsed ExpJobInfo.
 * onGetPostBody always sends CID and adds at most one other filter, chosen in a fixed order of
 * priority.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpJobInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取任务订单
 */
public class GetExpJobRequest extends BaseRequest{
	private String UserName="";
	/**
	 * These four filters are mutually exclusive in the body: only the first non-empty one in the
	 * order ID, UserName, CUserName, BuyerUserName is sent.
	 */
	private String CUserName="";
	private String BuyerUserName="";
	private String CID="";
	private String ID="";
	private List<ExpJobInfo> expJobInfos;
	/**
	 * Optional and null by default; when null, no raw JSON is collected.
	 */
	private List<JSONObject> expJobInfo_jsons;
	public GetExpJobRequest(List<ExpJobInfo> expJobInfos) {
		super();
		this.expJobInfos=expJobInfos;
	}
	
	@Override
	public void onJsonParse(String responseStr) {
		this.setCode(0);
		this.setMsg_string("");
		// Both lists are cleared together so that their indices stay aligned row for row.
		expJobInfos.clear();
		if (expJobInfo_jsons!=null) {
			expJobInfo_jsons.clear();
		}
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			this.setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			for (int i = 0; i < count; i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				// The raw object is added before any field is read, so a row that later fails on a
				// missing key still appears here but not in expJobInfos, and the two lists then
				// differ in length by one.
				if (expJobInfo_jsons!=null) {
					expJobInfo_jsons.add(jo);
				}
				ExpJobInfo expJobInfo=new ExpJobInfo();
				expJobInfo.setID(jo.getString("ID"));
				expJobInfo.setCID(jo.getString("CID"));
				expJobInfo.setCName(jo.getString("CName"));
				expJobInfo.setCSize(jo.getString("CSize"));
				expJobInfo.setCMode(jo.getString("CMode"));
				expJobInfo.setCQuality(jo.getString("CQuality"));
				expJobInfo.setCOrigin(jo.getString("COrigin"));
				expJobInfo.setCDestination(jo.getString("CDestination"));
				expJobInfo.setCRequest(jo.getString("CRequest"));
				expJobInfo.setCLinkMan(jo.getString("CLinkMan"));
				expJobInfo.setCPhoneNumber(jo.getString("CPhoneNumber"));
				expJobInfo.setDate(jo.getString("Date"));
				expJobInfo.setCompany(jo.getString("Company"));
				expJobInfo.setComID(jo.getString("ComID"));
				expJobInfo.setUserName(jo.getString("UserName"));
				expJobInfo.setNickName(jo.getString("NickName"));
				expJobInfo.setEName(jo.getString("EName"));
				expJobInfo.setENum(jo.getString("ENum"));
				expJobInfo.setCUserName(jo.getString("CUserName"));
				expJobInfo.setCNickName(jo.getString("CNickName"));
				expJobInfo.setBuyerUserName(jo.getString("BuyerUserName"));
				expJobInfo.setState(jo.getString("State"));
				expJobInfo.setLatitude(jo.getString("Latitude"));
				expJobInfo.setLongitude(jo.getString("Longitude"));
				expJobInfo.setSaleID(jo.getString("SaleID"));
				expJobInfos.add(expJobInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// CID is always present, even when empty; for example ID "" and UserName "u" give
		// "CID=&UserName=u", while a non-empty ID hides every user-name filter.
		String body="CID="+CID;
		if (!ID.isEmpty()) {
			body+="&ID="+ID;
		}else if (!UserName.isEmpty()) {
			body+="&UserName="+UserName;
		}else if (!CUserName.isEmpty()) {
			body+="&CUserName="+CUserName;
		}else if (!BuyerUserName.isEmpty()) {
			body+="&BuyerUserName="+BuyerUserName;
		}
		return body;
	}

	@Override
	protected String getPostUrl() {
		return "/get_expjob.php";
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getCUserName() {
		return CUserName;
	}
	public void setCUserName(String cUserName) {
		CUserName = cUserName;
	}
	public String getBuyerUserName() {
		return BuyerUserName;
	}
	public void setBuyerUserName(String buyerUserName) {
		BuyerUserName = buyerUserName;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public List<JSONObject> getExpJobInfo_jsons() {
		return expJobInfo_jsons;
	}

	/**
	 * Passing a list here turns on raw-JSON collection for later parses; passing null turns it
	 * off.
	 */
	public void setExpJobInfo_jsons(List<JSONObject> expJobInfo_jsons) {
		this.expJobInfo_jsons = expJobInfo_jsons;
	}
	
	
}
