/*
 * Serializable freight posting with only String fields. It covers EName and ENum, the cargo fields
 * from CID to CRequest, contact and company details, two poster identity pairs, a buyer, and the
 * State, Latitude, Longitude and SaleID fields. The constructor sets all of them to empty text,
 * and each setter stores its argument unchecked. toString returns Date, so any list or adapter
 * that relies on toString shows the posting by its date string.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

/**
 * <pre>
 * 物流发布
 * </pre>
 * */
public class ExpJobInfo implements Serializable {
	private String ID;
	private String EName;//*始发地*
	private String ENum;//车牌号
	private String CID;//编号
	private String CName;//*品名*
	private String CSize;//规格
	private String CMode;//货物发运方式（整车、拼车等）
	private String CQuality;//质量
	private String COrigin;//*起运地市*
	private String CDestination;//*目的地市*
	private String CRequest;//车辆要求
	private String CLinkMan;
	private String CPhoneNumber;
	private String Company;
	private String ComID;
	private String Date;
	/**
	 * UserName/NickName and CUserName/CNickName are two separate identity pairs, and setting one
	 * pair leaves the other untouched.
	 */
	private String UserName;//公司密码
	private String NickName;//公司名字
	private String CUserName;//货物管理员-公司密码
	private String CNickName;//货物管理员-公司名称
	private String BuyerUserName;//买家
	/**
	 * State, Latitude, Longitude and SaleID are still initialised and serialized like every other
	 * field, even though they are marked as ignored.
	 */
	private String State;//忽略*
	/**
	 * The coordinates are text. Turning them into numbers needs Double.parseDouble or similar,
	 * which throws NumberFormatException on the empty default.
	 */
	private String Latitude;//忽略*
	private String Longitude;//忽略*
	private String SaleID;//销售ID，忽略*

	/**
	 * Every field, including the four marked as ignored, starts as "". A fresh posting returns
	 * empty strings rather than null, and its toString returns "" until setDate runs.
	 */
	public ExpJobInfo() {
		super();
		this.ID = "";
		this.EName = "";
		this.ENum = "";
		this.CID = "";
		this.CName = "";
		this.CSize = "";
		this.CMode = "";
		this.CQuality = "";
		this.COrigin = "";
		this.CDestination = "";
		this.CRequest = "";
		this.CLinkMan = "";
		this.CPhoneNumber = "";
		this.Company = "";
		this.ComID = "";
		this.Date = "";
		this.UserName = "";
		this.NickName = "";
		this.CUserName = "";
		this.CNickName = "";
		this.BuyerUserName = "";
		this.State = "";
		this.Latitude = "";
		this.Longitude = "";
		this.SaleID = "";
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getEName() {
		return EName;
	}
	public void setEName(String eName) {
		EName = eName;
	}
	public String getENum() {
		return ENum;
	}
	public void setENum(String eNum) {
		ENum = eNum;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		CName = cName;
	}
	public String getCSize() {
		return CSize;
	}
	public void setCSize(String cSize) {
		CSize = cSize;
	}
	public String getCMode() {
		return CMode;
	}
	public void setCMode(String cMode) {
		CMode = cMode;
	}
	public String getCQuality() {
		return CQuality;
	}
	public void setCQuality(String cQuality) {
		CQuality = cQuality;
	}
	public String getCOrigin() {
		return COrigin;
	}
	public void setCOrigin(String cOrigin) {
		COrigin = cOrigin;
	}
	public String getCDestination() {
		return CDestination;
	}
	public void setCDestination(String cDestination) {
		CDestination = cDestination;
	}
	public String getCRequest() {
		return CRequest;
	}
	public void setCRequest(String cRequest) {
		CRequest = cRequest;
	}
	public String getCLinkMan() {
		return CLinkMan;
	}
	public void setCLinkMan(String cLinkMan) {
		CLinkMan = cLinkMan;
	}
	public String getCPhoneNumber() {
		return CPhoneNumber;
	}
	public void setCPhoneNumber(String cPhoneNumber) {
		CPhoneNumber = cPhoneNumber;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getComID() {
		return ComID;
	}
	public void setComID(String comID) {
		ComID = comID;
	}
	public String getDate() {
		return Date;
	}
	/**
	 * Changing Date also changes what toString returns for this posting.
	 */
	public void setDate(String date) {
		Date = date;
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
	public String getCUserName() {
		return CUserName;
	}
	public void setCUserName(String cUserName) {
		CUserName = cUserName;
	}
	public String getCNickName() {
		return CNickName;
	}
	public void setCNickName(String cNickName) {
		CNickName = cNickName;
	}
	public String getBuyerUserName() {
		return BuyerUserName;
	}
	/**
	 * BuyerUserName is a single string, so each posting records at most one buyer.
	 */
	public void setBuyerUserName(String buyerUserName) {
		BuyerUserName = buyerUserName;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getSaleID() {
		return SaleID;
	}

	public void setSaleID(String saleID) {
		SaleID = saleID;
	}
	
	/**
	 * Returns the Date text itself, so two postings with the same date display identically, and a
	 * Date set to null yields null.
	 */
	@Override
	public String toString() {
		return this.Date;
	}

}
