/*
 * Posts a product ID and a Checked value to the product-check endpoint and records the reply's
 * code and message. Setters can replace either value before sending.
 */
package com.gr.word.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckProductRequest extends BaseRequest
{
	//request参数

	private String ID = "";
	private String Checked = "";




	public CheckProductRequest(String ID, String Checked)
	{
		this.ID = ID;
		this.Checked = Checked;
	}

	/** 解析结果放进函数 */
	public void onJsonParse(String responseStr) {

		// Reset first, so an unparsable reply leaves code 0 and an empty message.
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
		return "ID=" + ID + "&Checked=" + Checked;
	}

	@Override
	protected String getPostUrl() {
		return "/check_product.php";
	}

	

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getChecked() {
		return Checked;
	}

	public void setChecked(String checked) {
		Checked = checked;
	}

}
