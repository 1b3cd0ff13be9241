/*
 * Fetches the records for one buyer from /get_expjob.php and refills a caller-owned list of
 * ExpJobInfo. The buyer name set through setUserName is posted as BuyerUserName. A caller may also
 * supply a second list through setExpJobInfo_jsons, and each raw JSON item is then kept in it in
 * the same order as the mapped objects.
 */
package com.gr.word.request;

import com.gr.word.net.entity.ExpJobInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPs_ListRequest extends BaseRequest
{
	private String UserName;

	public GetPs_ListRequest(List<ExpJobInfo> expJobInfos)
	{
		// Starts empty, so unless setUserName is called, the body is "BuyerUserName=".
		this.UserName = "";
		this.expJobInfos = expJobInfos;
	}

	private List<ExpJobInfo> expJobInfos;

	/**
	 * Null until a caller sets it; while it is null, raw items are not collected.
	 */
	private List<JSONObject> expJobInfo_jsons;

	@Override
	public void onJsonParse(String responseStr)
	{
		setCode(0);
		setMsg_string("");
		expJobInfos.clear();

		// Both lists are emptied on each parse, so they hold only the latest reply.
		if (expJobInfo_jsons != null)
			expJobInfo_jsons.clear();

		try
		{
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < count; i++)
			{
				JSONObject jo = jsonArray.getJSONObject(i);
				// The raw item is added before mapping, so if a field is absent, the JSONException
				// ends the loop with this list one entry longer than expJobInfos.
				if (expJobInfo_jsons != null)
					expJobInfo_jsons.add(jo);
				ExpJobInfo expJobInfo = new ExpJobInfo();
				// Every field, including Latitude and Longitude, is stored as the string the
				// server sent.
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
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
		}
	}

	@Override
	protected String onGetPostBody()
	{
		// The user name is sent under the BuyerUserName key, selecting records by buyer.
		return "BuyerUserName=" + UserName;
	}

	@Override
	protected String getPostUrl()
	{
		return "/get_expjob.php";
	}

	public String getUserName()
	{
		return UserName;
	}

	public void setUserName(String userName)
	{
		UserName = userName;
	}

	public List<JSONObject> getExpJobInfo_jsons()
	{
		return expJobInfo_jsons;
	}

	public void setExpJobInfo_jsons(List<JSONObject> expJobInfo_jsons)
	{
		this.expJobInfo_jsons = expJobInfo_jsons;
	}
}
