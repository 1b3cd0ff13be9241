/*
 * Fetches paged listings filtered by page, area, keyword and type, and parses each "data" entry
 * into a ComCGInfo added to the caller's list. The public isClean flag decides whether a parse
 * replaces the list or appends to it, so results from several pages can be collected in one list.
 */
package com.gr.word.request;

import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.ComCGInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供求
 */
public class GetComCGRequest extends BaseRequest{
	private String page="1";
	/**
	 * Read from ClientApp when the request object is constructed, so a later change there does not
	 * reach an existing request unless setArea is called.
	 */
	private String Area=ClientApp.getArea();  //地区
	private String Search="";  //关键词
	private String Type="";   //类型
	private List<ComCGInfo> comCGInfos;
	/**
	 * When true, each parse clears the list first; set it to false to append the next page's
	 * results after the ones already held.
	 */
	public boolean isClean=true;
	
	public GetComCGRequest(List<ComCGInfo> comCGInfos) {
		super();
		this.comCGInfos=comCGInfos;
	}

	@Override
	public void onJsonParse(String responseStr) {
		// Code and message are reset so that a response that fails to parse leaves 0 and an empty
		// message rather than values from an earlier call.
		this.setCode(0);
		this.setMsg_string("");
		if (isClean) {
			comCGInfos.clear();
		}
		try {
			JSONObject jsonObject=new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			this.setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			// If "count" is larger than the "data" array, parsing stops at the first missing index
			// and the rows read so far stay in the list.
			for (int i = 0; i < count; i++) {
				JSONObject jo=jsonArray.getJSONObject(i);
				ComCGInfo cgInfo=new ComCGInfo();
				cgInfo.setId(jo.getString("ID"));
				cgInfo.setName(jo.getString("Name"));
				cgInfo.setNum(jo.getString("Num"));
				cgInfo.setDetail(jo.getString("Detail"));
				cgInfo.setLinkMan(jo.getString("LinkMan"));
				cgInfo.setPhoneNumber(jo.getString("PhoneNumber"));
				cgInfo.setDate(jo.getString("Date"));
				cgInfo.setCompany(jo.getString("Company"));
				cgInfo.setComID(jo.getString("ComID"));
				cgInfo.setUserName(jo.getString("UserName"));
				cgInfo.setNickName(jo.getString("NickName"));
				cgInfo.setState(jo.getString("State"));
				cgInfo.setType(jo.getString("Type"));	
				comCGInfos.add(cgInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	@Override
	protected String onGetPostBody() {
		// All four parameters are always sent, empty ones included; the defaults give
		// "page=1&Area=" followed by the stored area, then "&Search=&Type=".
		return "page="+page+"&Area="+Area+"&Search="+Search+"&Type="+Type;
	}

	@Override
	protected String getPostUrl() {
		return "/get_comcg.php";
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

	public String getSearch() {
		return Search;
	}

	public void setSearch(String search) {
		Search = search;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
	
	
}
