/*
 * Fetches category records: onGetPostBody builds a form-style string from the two parent IDs, and
 * onJsonParse refills the list handed to the constructor with one CategoryInfo per entry of the
 * response's "data" array. The caller keeps its own reference to that list and reads results from
 * it after parsing, so the list is state shared between caller and request.
 */
package com.gr.word.request;

import android.util.Log;

import com.gr.word.net.entity.CategoryInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
public class GetCategoryRequest extends BaseRequest{
	/**
	 * Both IDs start at "0" and are sent unchanged unless the setters run before the body is
	 * built.
	 */
	private String F_ID="0";
	private String S_ID="0";
	private List<CategoryInfo> categoryInfos;
	
	public GetCategoryRequest(List<CategoryInfo> categoryInfos) {
		super();
		this.categoryInfos = categoryInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		this.setCode(0);
		this.setMsg_string("");
		// The list is cleared before the try block, so each parse starts empty, even when the
		// response then fails to parse.
		categoryInfos.clear();
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			this.setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			// The bound is the response's "count", not the array length; if count exceeds the
			// array size, getJSONObject throws, the exception is printed, and the entries already
			// added stay in the list.
			for (int i = 0; i < count; i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				CategoryInfo categoryInfo=new CategoryInfo();
				categoryInfo.setCategory(jo.getString("Category"));
				categoryInfo.setID(jo.getString("ID"));
				categoryInfo.setF_ID(jo.getString("F_ID"));
				categoryInfo.setS_ID(jo.getString("S_ID"));
				categoryInfos.add(categoryInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		Log.e("111111111", "F_ID="+F_ID+"&S_ID="+S_ID);
		return "F_ID="+F_ID+"&S_ID="+S_ID;
	}

	@Override
	protected String getPostUrl() {
		return "/get_classification.php";
	}

	public String getF_ID() {
		return F_ID;
	}

	public void setF_ID(String f_ID) {
		F_ID = f_ID;
	}

	public String getS_ID() {
		return S_ID;
	}

	public void setS_ID(String s_ID) {
		S_ID = s_ID;
	}
	
}
