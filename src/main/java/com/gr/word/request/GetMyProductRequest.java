/*
 * Pages through products and fills a caller-owned list of ProductInfo. Callers set page and,
 * optionally, ComID and Search, and the body from onGetPostBody is posted to /get_myproduct.php.
 * onJsonParse maps each reply item, parses its date and derives one image URL per image from
 * ComID, ID and a 1-based index. When isClean is false, a later page is appended to what the list
 * already holds.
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
	获取我的淘货
 * */
public class GetMyProductRequest extends BaseRequest
{	
	private List<ProductInfo> productInfos;	
	public GetMyProductRequest(List<ProductInfo> productInfos)
	{
		this.productInfos=productInfos;
	}
	/**page 当前页*/
	private String page="";
	/**获取我发布的淘货*/
	private String ComID="";
	/**模糊查询*/
	private String Search="";
	/**
	 * When true, the list is cleared before parsing; when false, earlier pages are kept so the
	 * results accumulate.
	 */
	public boolean isClean=true;
	
	@Override
	public void onJsonParse(String responseStr)
	{
		super.onJsonParse(responseStr);
		setCode(0);
		setMsg_string("");
		if (isClean)
		{
			productInfos.clear();
		}
		try
		{
			JSONObject jsonObject = new JSONObject(responseStr);
			int code=jsonObject.getInt("code");
			setCode(code);
			setMsg_string(jsonObject.getString("string"));
			int count=jsonObject.getInt("count");
			
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			for (int i = 0; i <count; i++)
			{
				JSONObject jo= jsonArray.getJSONObject(i);
				ProductInfo productInfo=new ProductInfo();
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
				// A missing or badly formatted Date leaves the date unset, and the item is still
				// added; a new formatter is created for each item.
				try
				{
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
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
				
				int num=0;
				// An absent or non-numeric ImageNum gives 0, so the item gets no image URLs.
				try
				{
					num=Integer.parseInt(jo.getString("ImageNum"));
				} catch (Exception e)
				{
				}
				
				productInfo.setImageNum(num);
				
				productInfo.setUserName(jo.getString("UserName"));
				
				// For ComID "C7", ID 15 and ImageNum 3, this adds .../C7_15_1.jpg, .../C7_15_2.jpg
				// and .../C7_15_3.jpg.
				for (int j=0;j<num;j++)
				{
					// HOST_URL/upload/product/img/<ComID>_<id>_<index>.jpg
					productInfo.getImageURLs().add(AppConfig.HOST_URL+"/upload/product/img/"+productInfo.getComID()+"_"+productInfo.getId()+"_"+(j+1)+".jpg");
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
		// page is always sent, even when empty, while ComID and Search are appended only when
		// non-empty; for example, page "2" with Search "abc" gives "page=2&Search=abc".
		String postBody="";
		postBody+="page="+page;
		
		if(!ComID.isEmpty())
			postBody+="&ComID="+ComID;
		
		if(!Search.isEmpty())
			postBody+="&Search="+Search;
		return postBody;
	}
	
	public List<ProductInfo> getProductInfos()
	{
		return productInfos;
	}


	@Override
	protected String getPostUrl()
	{
		return "/get_myproduct.php";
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


	public String getSearch()
	{
		return Search;
	}


	public void setSearch(String search)
	{
		Search = search;
	}
}
