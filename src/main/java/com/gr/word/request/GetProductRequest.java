/*
 * Queries products with optional filters and fills a caller-owned list page by page. Callers set
 * page and whichever of ComID, All, Search, Category, F_ID and S_ID apply. onGetPostBody always
 * sends page and Area, adds each filter only when it is non-empty, and posts to /get_product.php.
 * onJsonParse maps each reply item to a ProductInfo with its date, image count, Checked flag and
 * derived image URLs, and isClean chooses between replacing the list and appending a further page.
 */
package com.gr.word.request;

import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.ProductInfo;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductRequest extends BaseRequest
{

	/**
	 * 表模糊查询
	 */
	public static final String ACTION_SEARCH = "search";
	/**
	 * 表询盘
	 */
	public static final String ACTION_INQUIRE = "inquire";

	/**
	 * Leave true for a fresh query; set it to false before parsing a later page so that page's
	 * items go after those already listed.
	 */
	public boolean isClean = true;
	/** page 当前页 */
	private String page = "";
	/** 获取我发布的淘货 */
	private String ComID = "";
	/** 获取所有淘货 */
	private String All = "";
	/** 模糊查询 */
	private String Search = "";
	/** 地区 */
	private String Area = ClientApp.getArea();
	/** 分类 */
	private String Category = "";
	/** 一级分类 */
	private String F_ID = "";
	/** 二级分类 */
	private String S_ID = "";

	public GetProductRequest(List<ProductInfo> productInfos)
	{
		this.productInfos = productInfos;
	}

	private List<ProductInfo> productInfos;

	@Override
	public void onJsonParse(String responseStr)
	{
		super.onJsonParse(responseStr);
		setCode(0);
		setMsg_string("");
		// Clearing happens before the reply is parsed, so with isClean true, a reply that fails to
		// parse still leaves the list empty.
		if (isClean)
		{
			productInfos.clear();
		}
		try
		{
			JSONObject jsonObject = new JSONObject(responseStr);
			int code = jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Bounded by "count"; if that exceeds the array length, the JSONException ends the
			// loop and the items read so far remain.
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
				// A bad Date is passed over, and the item is still kept.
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
				// An ImageNum that is not an integer counts as 0 images.
				try
				{
					num = Integer.parseInt(jo.getString("ImageNum"));
				} catch (Exception e)
				{
				}

				productInfo.setImageNum(num);

				productInfo.setUserName(jo.getString("UserName"));

				productInfo.setChecked(jo.getString("Checked"));
				// For ComID "C7", ID 15 and ImageNum 3, this adds .../C7_15_1.jpg through
				// .../C7_15_3.jpg.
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
		// Filters are added in a fixed order; with page "1", Area "A", Category "5" and S_ID "12",
		// the body is "page=1&Area=A&Category=5&S_ID=12".
		String postBody = "";
		postBody += "page=" + page;
		postBody += "&Area=" + Area;

		if (!ComID.isEmpty())
			postBody += "&ComID=" + ComID;
		if (!Search.isEmpty())
			postBody += "&Search=" + Search;
		if (!All.isEmpty())
			postBody += "&All=" + All;
		if (!Category.isEmpty())
			postBody += "&Category=" + Category;
		if (!F_ID.isEmpty())
			postBody += "&F_ID=" + F_ID;
		if (!S_ID.isEmpty())
			postBody += "&S_ID=" + S_ID;
		return postBody;
	}

	/**
	 * Returns the same list object that was passed to the constructor.
	 */
	public List<ProductInfo> getProductInfos()
	{
		return productInfos;
	}

	@Override
	protected String getPostUrl()
	{
		return "/get_product.php";
	}

	public String getPage()
	{
		return page;
	}

	public void setPage(String page)
	{
		this.page = page;
	}

	public String getComID()
	{
		return ComID;
	}

	public void setComID(String comID)
	{
		ComID = comID;
	}

	public String getAll()
	{
		return All;
	}

	public void setAll(String all)
	{
		All = all;
	}

	public String getSearch()
	{
		return Search;
	}

	public void setSearch(String search)
	{
		Search = search;
	}

	public String getArea()
	{
		return Area;
	}

	public void setArea(String area)
	{
		Area = area;
	}

	public String getCategory()
	{
		return Category;
	}

	public void setCategory(String category)
	{
		Category = category;
	}

	public String getF_ID()
	{
		return F_ID;
	}

	public void setF_ID(String f_ID)
	{
		F_ID = f_ID;
	}

	public String getS_ID()
	{
		return S_ID;
	}

	public void setS_ID(String s_ID)
	{
		S_ID = s_ID;
	}
}
