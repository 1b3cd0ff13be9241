/*
 * Fetches product order records for a user name and company ID, and refills the caller's list with
 * one DDProductInfo per "data" entry. The list is cleared on each parse, so it holds only the
 * latest response's rows.
 */
package com.gr.word.request;

import com.gr.word.net.entity.DDProductInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取产品订单
 */
public class GetDDProductRequest extends BaseRequest{
	/**
	 * Both filters default to empty strings and are sent even when empty.
	 */
	private String UserName="";
	private String ComID="";
	private List<DDProductInfo> ddProductInfos;
	public GetDDProductRequest(List<DDProductInfo> ddProductInfos) {
		super();
		this.ddProductInfos=ddProductInfos;
	}
	
	@Override
	public void onJsonParse(String responseStr) {
		this.setCode(0);
		this.setMsg_string("");
		// Clearing happens before parsing, so a failed parse leaves the list empty instead of
		// holding stale orders.
		ddProductInfos.clear();
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			this.setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			// Each row must carry all nineteen keys; getString throws on the first missing one,
			// and rows already added remain.
			for (int i = 0; i < count; i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				DDProductInfo ddProductInfo=new DDProductInfo();
				ddProductInfo.setID(jo.getString("ID"));
				ddProductInfo.setUserName(jo.getString("UserName"));
				ddProductInfo.setNickName(jo.getString("NickName"));
				ddProductInfo.setProductID(jo.getString("ProductID"));
				ddProductInfo.setComID(jo.getString("ComID"));
				ddProductInfo.setComName(jo.getString("ComName"));
				ddProductInfo.setComPhone(jo.getString("ComPhone"));
				ddProductInfo.setName(jo.getString("Name"));
				ddProductInfo.setNum(jo.getString("Num"));
				ddProductInfo.setPrice(jo.getString("Price"));
				ddProductInfo.setRemark(jo.getString("Remark"));
				ddProductInfo.setSName(jo.getString("SName"));
				ddProductInfo.setSPhone(jo.getString("SPhone"));
				ddProductInfo.setSAddress(jo.getString("SAddress"));
				ddProductInfo.setDate(jo.getString("Date"));
				ddProductInfo.setFHDate(jo.getString("FHDate"));
				ddProductInfo.setSDDate(jo.getString("SDDate"));
				ddProductInfo.setQRDate(jo.getString("QRDate"));
				ddProductInfo.setExpJobID(jo.getString("ExpJobID"));
				ddProductInfos.add(ddProductInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// Both values are concatenated unencoded, for example user "u1" and company "7" give
		// "UserName=u1&ComID=7".
		return "UserName="+UserName+"&ComID="+ComID;
	}

	@Override
	protected String getPostUrl() {
		return "/get_DDProduct.php";
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}
}
