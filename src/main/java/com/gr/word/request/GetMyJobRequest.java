/*
 * Fetches the job postings published under one ComID and refills a caller-owned list with them.
 * The caller passes the list and ComID at construction, and the request posts "ComID=<value>" to
 * /get_myjob.php. onJsonParse turns each entry of the reply's "data" array into a TheJobInfo, with
 * a logo URL built from its ID.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.TheJobInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
	获取我的招聘
 * */
public class GetMyJobRequest extends BaseRequest
{	
	/**
	 * Owned by the caller and cleared and refilled on every parse, so the caller reads the results
	 * through this same list.
	 */
	private List<TheJobInfo> jobInfos;	
	public GetMyJobRequest(List<TheJobInfo> jobInfos,String ComID)
	{
		this.jobInfos=jobInfos;
		this.ComID=ComID;
	}
	
	//发布人 ComID
	private String ComID="";
	
	@Override
	public void onJsonParse(String responseStr)
	{
		// Reset first, so a reply that is not valid JSON leaves code 0 and an empty message rather
		// than values from an earlier call.
		setCode(0);
		setMsg_string("");
		jobInfos.clear();
		try
		{
			JSONObject jsonObject = new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			// Loops up to the server's "count", not the array length; if count exceeds the array,
			// getJSONObject throws and the items already added are kept.
			for (int i = 0; i <count; i++)
			{
				JSONObject jo= jsonArray.getJSONObject(i);
				TheJobInfo jobInfo=new TheJobInfo();
				// ID arrives as a string, and a non-numeric value throws NumberFormatException.
				// The second catch absorbs it without a trace, ending the loop.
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
				jobInfo.setNature(jo.getString("Nature"));
				jobInfo.setGuimo(jo.getString("Guimo"));
				jobInfo.setName(jo.getString("Name"));
				jobInfo.setState(jo.getString("State"));
				
				// For ID 42 this gives HOST_URL + "/upload/job/logo/42_logo.jpg".
				jobInfo.setLogoURL(AppConfig.HOST_URL+"/upload/job/logo/"+jobInfo.getId()+"_logo.jpg");
				jobInfos.add(jobInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody()
	{
		return "ComID="+ComID;
	}

	@Override
	protected String getPostUrl()
	{
		return "/get_myjob.php";
	}

	public String getComID()
	{
		return ComID;
	}

	public void setComID(String comID)
	{
		ComID = comID;
	}
}
