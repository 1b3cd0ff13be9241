/*
 * Loads a page of news for an area into a caller-owned list. The body sends page (default "1") and
 * Area to /get_news.php. onJsonParse maps each item to a NewsInfo, skips any item whose date
 * cannot be parsed, and builds image URLs under a folder named after the item's date. jsonResolve
 * ends true only if at least one item was added.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.NewsInfo;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsRequest extends BaseRequest
{

	public static final String TAG = "GetNewsRequest";

	private String Page = "1";
	/**
	 * Read from ClientApp once, when the request is created, so a later area change is only picked
	 * up through setArea.
	 */
	private String Area = ClientApp.getArea();
	public boolean isClean = true; 

	public GetNewsRequest(List<NewsInfo> newsInfos)
	{
		this.newsInfos = newsInfos;
	}

	private List<NewsInfo> newsInfos;

	public String getPage()
	{
		return Page;
	}

	public void setPage(String page)
	{
		Page = page;
	}

	public String getArea()
	{
		return Area;
	}

	public void setArea(String area)
	{
		Area = area;
	}

	@Override
	protected String onGetPostBody()
	{
		String postBody = "";
		postBody += "page=" + getPage();
		postBody += "&Area=" + getArea();
		return postBody;
	}
	@Override
	public void onJsonParse(String responseStr)
	{
		super.onJsonParse(responseStr);
		// Cleared here and set after each added item, so callers can tell an empty or fully
		// skipped reply from one that yielded data.
		jsonResolve = false;
		setMsg_string("");
		setCode(0);
		if (isClean)
		{
			newsInfos.clear();
		}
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
				NewsInfo newsInfo = new NewsInfo();
				newsInfo.setID(jo.getInt("ID"));
				newsInfo.setTitle(jo.getString("Title"));
				newsInfo.setAbstract(jo.getString("Abstract"));
				newsInfo.setContent(jo.getString("Content"));
				newsInfo.setPicture(jo.getString("Picture"));
				try
				{
					// The same sdf that parses this date formats it again later to name the image
					// folder.
					newsInfo.setDate(sdf.parse(jo.getString("Date")));
				} catch (ParseException e)
				{
					// Without a date there is no picture folder and nothing to show as the date, so
					// the item is skipped and the later ones are still read.
					e.printStackTrace();
					continue;
				}
				newsInfo.setArticle(jo.getString("Article"));
				newsInfo.setOrganization(jo.getString("Organization"));
				newsInfo.setOther(jo.getString("Other"));
				newsInfo.setRemark(jo.getString("Remark"));
				newsInfo.setTallyName(jo.getString("TallyName"));
				newsInfo.setArea(jo.getString("Area"));
				// "Picture" holds the number of images
				int num = 0;
				try
				{
					// A non-numeric Picture value leaves num at 0, and no picture URLs are built.
					num = Integer.parseInt(newsInfo.getPicture());
				} catch (Exception e)
				{
				}
				for (int j = 0; j < num; j++)
				{
					// For ID 9 and Picture "2", this adds HOST_URL/upload/news/<formatted
					// date>/9_1.jpg and .../9_2.jpg.
					newsInfo.getPictureURL().add(AppConfig.HOST_URL + "/upload/news/" + sdf.format(newsInfo.getDate()) + "/" + newsInfo.getID() + "_" + (j + 1) + ".jpg");
				}
				newsInfos.add(newsInfo);
				jsonResolve = true;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	 @Override
     protected String getPostUrl()
     {
             return "/get_news.php";
     }
}
