/*
 * Collects a product listing through setters, then supplies it to write_product.php as text
 * parameters plus JPEG images, and reads the reply's code and message. Every text field starts as
 * an empty string, so any field left unset is still sent, as an empty value. Callers add images to
 * the list returned by getBitmaps, and those images are read only when onGetFilesInfo runs.
 */
package com.gr.word.request;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteProductRequest extends BaseRequest {
	private String Name = "";
	private String Size = "";
	private String Category = "";
	private String Price = "";
	private String Stock = "";
	private String Detail = "";
	private String Company = "";
	private String Send = "";
	private String Area = "";
	private String Other = "";
	private String ComID = "";
	private String UserName = "";
	private String PublisherID = "";
	private String F_ID = "";
	private String S_ID = "";
	/**
	 * ImageNum is sent exactly as stored, "0" by default. Setting it does not change which images
	 * are sent, because onGetFilesInfo counts the bitmaps on its own.
	 */
	private String ImageNum = "0";

	/**
	 * The list is created here and never replaced, so getBitmaps always returns this same list.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	@Override
	public void onJsonParse(String responseStr) {
		// Both values are reset first. With no "code" key the outcome is code 0 and an empty
		// message; with no "string" key the parsed code is kept but the message stays empty.
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			// 解析出错误码
			int code = jo.getInt("code");
			setCode(code);
			// 解析出提示信息
			setMsg_string(jo.getString("string"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	public Map<String, byte[]> onGetFilesInfo() {
		// Keys follow list order, so two bitmaps give img1 and img2, each compressed to JPEG at
		// quality 100. An empty list yields an empty map.
		Map<String, byte[]> file = new LinkedHashMap<String, byte[]>();
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// 放入Map中，键为img1、img2……
				file.put("img" + (i + 1), bos.toByteArray());
			}
			return file;
		}
		return file;
	}

	@Override
	public Map<String, String> onGetParameterInfo() {
		// This is a HashMap, so parameter order is not kept, and a null passed to a setter is put
		// in as a null value.
		Map<String, String> Parameter = new HashMap<String, String>();
		Parameter.put("Name", Name);
		Parameter.put("Size", Size);
		Parameter.put("Category", Category);
		Parameter.put("Price", Price);
		Parameter.put("Stock", Stock);
		Parameter.put("Detail", Detail);

		Parameter.put("Company", Company);
		Parameter.put("Send", Send);
		Parameter.put("Area", Area);
		Parameter.put("Other", Other);

		Parameter.put("ComID", ComID);
		Parameter.put("UserName", UserName);
		Parameter.put("PublisherID", PublisherID);

		Parameter.put("F_ID", F_ID);
		Parameter.put("S_ID", S_ID);
		Parameter.put("ImageNum", ImageNum);
		return Parameter;
	}

	@Override
	protected String getPostUrl() {
		return "/write_product.php";
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getStock() {
		return Stock;
	}

	public void setStock(String stock) {
		Stock = stock;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getSend() {
		return Send;
	}

	public void setSend(String send) {
		Send = send;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getOther() {
		return Other;
	}

	public void setOther(String other) {
		Other = other;
	}

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPublisherID() {
		return PublisherID;
	}

	public void setPublisherID(String publisherID) {
		PublisherID = publisherID;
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

	public String getImageNum() {
		return ImageNum;
	}

	public void setImageNum(String imageNum) {
		ImageNum = imageNum;
	}

	/**
	 * Returns the list itself, not a copy, so adding or removing bitmaps here changes the images
	 * sent by the next onGetFilesInfo call.
	 */
	public List<Bitmap> getBitmaps() {
		return bitmaps;
	}

}
