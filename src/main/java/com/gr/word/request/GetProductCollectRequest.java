/*
 * Fetches the products a user has collected and refills a caller-owned list with them. The
 * UserName given at construction is posted as "UserName=<value>" to /get_productcollect.php.
 * Parsing uses the same item mapping as the other product requests and also reads the Checked flag
 * and ProductCollectID of each entry. The list is always cleared first, so there is no paging or
 * appending.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.ProductInfo;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏的淘货
 * 
 */
public class GetProductCollectRequest extends BaseRequest
{

	public GetProductCollectRequest(List<ProductInfo> productInfos,String UserName)
	{
		this.productInfos = productInfos;
		this.UserName = UserName;
	}

	/** 查询 */
	private String UserName = "";

	private List<ProductInfo> productInfos;

	@Override
	public void onJsonParse(String responseStr)
	{
		// Reset before parsing, so a non-JSON reply leaves code 0 and an empty message.
		setCode(0);
		setMsg_string("");
		productInfos.clear();
		try
		{
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count = jsonObject.getInt("count");

			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Reads exactly "count" items; a count larger than the data array makes getJSONObject
			// throw, which ends the loop with the earlier items kept.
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

				// An unparseable Date is ignored, and the item keeps ProductInfo's default date.
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					productInfo.setDate(sdf.parse(jo.getString("Date")));
				} catch (Exception e)
				{
				}

				productInfo.setComID(jo.getString("ComID"));
				productInfo.setOldPrice(jo.getString("OldPrice"));
				productInfo.setSendPrice(jo.getString("SendPrice"));
				productInfo.setSales(jo.getString("Sales"));
				productInfo.setVisitor(jo.getString("Visitor"));
				productInfo.setState(jo.getString("State"));

				int num = 0;
				// A non-numeric ImageNum falls back to 0, so no image URLs are built.
				try
				{
					num = Integer.parseInt(jo.getString("ImageNum"));
				} catch (Exception e)
				{
				}

				productInfo.setImageNum(num);

				productInfo.setUserName(jo.getString("UserName"));

     			// Checked and ProductCollectID are read with getString, so a reply lacking either
     			// key throws and ends the loop.
     			productInfo.setChecked(jo.getString("Checked"));
     			
     			productInfo.setProductCollectID(jo.getString("ProductCollectID"));
     			
				// For example, ComID "C7", ID 15 and ImageNum 2 give C7_15_1.jpg and C7_15_2.jpg.
				for (int j = 0; j < num; j++)
				{
					// HOST_URL/upload/product/img/<ComID>_<id>_<index>.jpg
					productInfo.getImageURLs().add(AppConfig.HOST_URL + "/upload/product/img/" + productInfo.getComID() + "_" + productInfo.getId() + "_" + (j + 1) + ".jpg");
				}

				productInfos.add(productInfo);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected String onGetPostBody()
	{
		return "UserName=" + UserName;
	}

	@Override
	protected String getPostUrl()
	{
		return "/get_productcollect.php";
	}

	public String getUserName()
	{
		return UserName;
	}

	public void setUserName(String userName)
	{
		UserName = userName;
	}
}
