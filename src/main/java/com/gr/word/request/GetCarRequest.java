/*
 * Fetches a user's cart entries into a caller-supplied ProductInfo list and sets jsonResolve to
 * show whether any entry was parsed. It reads no "code" or "string" keys, so code and message keep
 * whatever they held. Each product's image URLs are built from its company id, its id and its
 * image count.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.ProductInfo;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCarRequest extends BaseRequest
{
	/**
	 * This static constant is separate from the value returned by getTAG, which still comes from
	 * BaseRequest's own field.
	 */
	public static final String TAG = "GetCarRequest";

	private String UserName;
    /** true:第一页,清空数据，false非第一页，不清空*/
    public boolean  isClean = true;
	private List<ProductInfo> productInfos;

	public GetCarRequest(List<ProductInfo> productInfos)
	{
		this.productInfos = productInfos;
	}

	@Override
	protected String onGetPostBody()
	{
		return "UserName=" + UserName;
	}

	@Override
	public void onJsonParse(String responseStr)
	{
        // jsonResolve turns true only after a product is added, so it stays false when count is 0
        // or the first entry fails to parse.
        jsonResolve = false;
		if(isClean){
			productInfos.clear();
		}
		try
		{
			JSONObject jsonObject = new JSONObject(responseStr);
			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < count; i++)
			{
				JSONObject jo = jsonArray.getJSONObject(i);
				ProductInfo productInfo = new ProductInfo();
				productInfo.setId(jo.getInt("ID"));
				productInfo.setName(jo.getString("Name"));
				productInfo.setSize(jo.getString("Size"));
				productInfo.setCategory(jo.getString("Category"));
				productInfo.setPrice(jo.getString("Price"));
				productInfo.setStock(jo.getString("Stock"));
				productInfo.setDetail(jo.getString("Detail"));
				productInfo.setCompany(jo.getString("Company"));
				productInfo.setSend(jo.getString("Send"));
				productInfo.setArea(jo.getString("Area"));
				productInfo.setOther(jo.getString("Other"));
				// 获取时间
				try
				{
					// A bad or missing "Date" is ignored and leaves the product's date unset
					// rather than aborting the entry.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					productInfo.setDate(sf.parse(jo.getString("Date")));
				}
				catch (Exception e)
				{
				}

				productInfo.setComID(jo.getString("ComID"));
				productInfo.setOldPrice(jo.getString("OldPrice"));
				productInfo.setSendPrice(jo.getString("SendPrice"));
				productInfo.setSales(jo.getString("Sales"));
				productInfo.setVisitor(jo.getString("Visitor"));

				productInfo.setState(jo.getString("State"));
				int ImageNum = 0;
				try
				{
					// A missing or non-numeric "ImageNum" falls back to 0, which produces no image
					// URLs.
					ImageNum = Integer.parseInt(jo.getString("ImageNum"));
				}
				catch (Exception e)
				{
				}
				productInfo.setImageNum(ImageNum);

				productInfo.setUserName(jo.getString("UserName"));
                int howMany = 0;
                try
                {
                    // howMany also falls back to 0 and is stored back as text, so "abc" becomes
                    // "0".
                    howMany = Integer.parseInt(jo.getString("howMany"));
                }
                catch (Exception e)
                {
                }
				
				productInfo.setHowMany(howMany + "");

				// Image numbers start at 1: company "5", id 12 and ImageNum 2 give
				// ".../upload/product/img/5_12_1.jpg" and ".../5_12_2.jpg".
				for (int j = 0; j < productInfo.getImageNum(); j++)
				{
					productInfo.getImageURLs().add(
							AppConfig.HOST_URL + "/upload/product/img/"
									+ productInfo.getComID() + "_"
									+ productInfo.getId() + "_" + (j + 1)
									+ ".jpg");
				}

				productInfos.add(productInfo);
                jsonResolve = true;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();

		}
	}

	@Override
	protected String getPostUrl()
	{
		return "/get_car.php";
	}

	public String getUserName()
	{
		return UserName;
	}

	public void setUserName(String UserName)
	{
		this.UserName = UserName;
	}

}
