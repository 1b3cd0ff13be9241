/*
 * Serializable product record that mixes String fields with an int id, an int ImageNum, a
 * java.util.Date and a list of image URLs. The constructor fills every String with empty text and
 * creates an empty ArrayList. It leaves id and ImageNum at 0 and the Date at null. Image URLs are
 * added by changing the list returned from getImageURLs, since the list has no setter. toString
 * returns Name.
 */
package com.gr.word.net.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 商品信息
 * </pre>
 * */
public class ProductInfo implements Serializable {
	private int id;
	private String Name;
	private String Size;
	private String Category;//二级目录
	private String OldPrice;
	private String Price;
	private String Stock;
	private String Detail;
	private String ComID;//发布商品的分公司
	private String Company;
	/**
	 * The field is named Date and typed java.util.Date; Java keeps type names and variable names
	 * apart, so both uses compile. It is the one reference field the constructor leaves null, so
	 * getDate returns null until setDate runs.
	 */
	private Date Date;
	private String Visitor;
	private String Send;
	private String SendPrice;//发货价格
	private String State;//是否删除
	private String Other;
	private String Checked;//审核
	private String Area;
	private String Sales;//售卖数
	/**
	 * ImageNum changes only through setImageNum; adding URLs to ImageURLs does not update it.
	 */
	private int ImageNum;
	private String PublisherID;//发布商品的销售CompanyID，你可以知道是那个分公司
	private String UserName;//发布商品的销售NickName，你可以知道是那个销售
	private String F_ID;//大类目录
	private String S_ID;

	private String howMany;// 销售前三的日期
	private String ProductCollectID;
	private List<String> ImageURLs;// 商品图标URL列表

	/**
	 * Creating the ArrayList here means getImageURLs never returns null, and callers can add to it
	 * at once. id, ImageNum and Date keep Java's defaults of 0, 0 and null.
	 */
	public ProductInfo() {
		super();
		this.Name = "";
		this.Size = "";
		this.Category = "";
		this.OldPrice = "";
		this.Price = "";
		this.Stock = "";
		this.Detail = "";
		this.ComID = "";
		this.Company = "";
		this.Visitor = "";
		this.Send = "";
		this.SendPrice = "";
		this.State = "";
		this.Other = "";
		this.Checked = "";
		this.Area = "";
		this.Sales = "";
		this.PublisherID = "";
		this.UserName = "";
		this.F_ID = "";
		this.S_ID = "";
		this.howMany = "";
		this.ProductCollectID = "";
		this.ImageURLs = new ArrayList<String>();
	}
	
	
	
	public String getHowMany() {
		return howMany;
	}
	
	public void setHowMany(String howMany) {
		this.howMany = howMany;
	}
	
	/**
	 * Returns this object's own list, not a copy, so calling add or clear on the result changes
	 * this product and what gets serialized with it.
	 */
	public List<String> getImageURLs() {
		return ImageURLs;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getOldPrice() {
		return OldPrice;
	}

	public void setOldPrice(String oldPrice) {
		OldPrice = oldPrice;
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

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public Date getDate() {
		return Date;
	}

	/**
	 * Stores the given Date object itself, so later changes made through the caller's reference
	 * also appear in this product.
	 */
	public void setDate(Date date) {
		Date = date;
	}

	public String getVisitor() {
		return Visitor;
	}

	public void setVisitor(String visitor) {
		Visitor = visitor;
	}

	public String getSend() {
		return Send;
	}

	public void setSend(String send) {
		Send = send;
	}

	public String getSendPrice() {
		return SendPrice;
	}

	public void setSendPrice(String sendPrice) {
		SendPrice = sendPrice;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getOther() {
		return Other;
	}

	public void setOther(String other) {
		Other = other;
	}

	public String getChecked() {
		return Checked;
	}

	public void setChecked(String checked) {
		Checked = checked;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getSales() {
		return Sales;
	}

	public void setSales(String sales) {
		Sales = sales;
	}

	public int getImageNum() {
		return ImageNum;
	}

	public void setImageNum(int imageNum) {
		ImageNum = imageNum;
	}

	public String getPublisherID() {
		return PublisherID;
	}

	public void setPublisherID(String publisherID) {
		PublisherID = publisherID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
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

	public String getProductCollectID() {
		return ProductCollectID;
	}

	public void setProductCollectID(String productCollectID) {
		ProductCollectID = productCollectID;
	}

	/**
	 * Returns Name, which is "" on a fresh object. A list that shows products by toString would
	 * show a blank entry until setName runs.
	 */
	@Override
	public String toString() {
		return Name;
	}

}
