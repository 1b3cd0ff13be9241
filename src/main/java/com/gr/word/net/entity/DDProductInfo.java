/*
 * Serializable order record built only of String fields, grouped as buyer identity, company,
 * ordered item, receiver, timestamps and an ExpJobID field. The constructor sets every field to
 * the empty string. Each setter overwrites only its own field, with no checking. Quantity and
 * price are kept as text, so any arithmetic on them needs parsing by the caller.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

public class DDProductInfo implements Serializable{
	private String ID;
	private String UserName;
	private String NickName;//实际昵称
	
	//业务员信息
	private String ProductID;
	private String ComID;
	private String ComName;//订单提交信息
	private String ComPhone;
	
	//预订商品信息
	private String Name;
	/**
	 * Num and Price are Strings, so multiplying "3" by "2.5" means calling Integer.parseInt and
	 * Double.parseDouble first. Both throw NumberFormatException on the empty default.
	 */
	private String Num;
	private String Price;
	private String Remark;
	
	//收货人信息
	private String SName;
	private String SPhone;
	private String SAddress;
	
	//时间信息
	private String Date;
	/**
	 * FHDate, SDDate and QRDate are stored as free text, and no date format is enforced here.
	 */
	private String FHDate;
	private String SDDate;
	private String QRDate;//确认接单
	
	//其他信息	
	private String ExpJobID;
	
	/**
	 * Every field, including the four date strings and ExpJobID, starts as "". Getters on a fresh
	 * order therefore return empty text, not null.
	 */
	public DDProductInfo() {
		this.ID = "";
		this.UserName = "";
		this.NickName = "";
		this.ProductID = "";
		this.ComID = "";
		this.ComName = "";
		this.ComPhone = "";
		this.Name = "";
		this.Num = "";
		this.Price = "";
		this.Remark = "";
		
		this.SName = "";
		this.SPhone = "";
		this.SAddress = "";
		this.Date = "";
		this.FHDate = "";
		this.SDDate = "";
		this.QRDate = "";
		this.ExpJobID = "";
	}
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public String getSPhone() {
		return SPhone;
	}

	public void setSPhone(String sPhone) {
		SPhone = sPhone;
	}

	public String getSAddress() {
		return SAddress;
	}

	public void setSAddress(String sAddress) {
		SAddress = sAddress;
	}

	public String getDate() {
		return Date;
	}

	/**
	 * Only the Date field changes here; each of the other three timestamps has its own setter.
	 */
	public void setDate(String date) {
		Date = date;
	}

	
	public String getExpJobID() {
		return ExpJobID;
	}

	public void setExpJobID(String expJobID) {
		ExpJobID = expJobID;
	}

	public String getComName() {
		return ComName;
	}

	public void setComName(String comName) {
		ComName = comName;
	}

	public String getComPhone() {
		return ComPhone;
	}

	public void setComPhone(String comPhone) {
		ComPhone = comPhone;
	}

	public String getFHDate() {
		return FHDate;
	}

	public void setFHDate(String fHDate) {
		FHDate = fHDate;
	}

	public String getSDDate() {
		return SDDate;
	}

	public void setSDDate(String sDDate) {
		SDDate = sDDate;
	}

	public String getQRDate() {
		return QRDate;
	}

	public void setQRDate(String qRDate) {
		QRDate = qRDate;
	}
	
}
