/*
 * Posts an ID and an Identification value to the company-check endpoint and keeps the reply's code
 * and message. The setters let the caller change either value before the body is built.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCompanyRequest extends BaseRequest
{
	//request参数

	private String ID = "";
	private String Identification = "";

	public CheckCompanyRequest(String ID, String Identification)
	{
		this.ID = ID;
		this.Identification = Identification;
	}

	/** 解析结果放进函数 */
	public void onJsonParse(String responseStr) {

		// Message and code are cleared first, so a reply that is not JSON leaves code 0 and an
		// empty message.
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			int code = jo.getInt("code");
			setCode(code);
			setMsg_string(jo.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (Exception e) {
		}

	}

	@Override
	protected String onGetPostBody() {
		return "ID=" + ID + "&Identification=" + Identification;
	}

	@Override
	protected String getPostUrl() {
		return "/check_company.php";
	}
	
	

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getIdentification() {
		return Identification;
	}

	public void setIdentification(String identification) {
		Identification = identification;
	}
	

}
