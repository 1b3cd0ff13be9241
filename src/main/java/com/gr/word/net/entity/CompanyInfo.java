/*
 * Serializable company record whose fields are all Strings apart from an int id, read and written
 * only through plain getters and setters. The no-argument constructor fills every field, so a
 * fresh object holds no nulls. Each setter then stores whatever it receives, null included. There
 * is no toString override, so printing the object gives Object's default text rather than the
 * company name.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

/**
 * <pre>
 * 商家信息
 * </pre>
 * */
public class CompanyInfo implements Serializable {
	private int id;
	private String Name;
	private String ComID;

	private String Industry;// 行业
	private String Scope;// 行业细分
	private String Corporation;

	/**
	 * PublisherID and UserName are kept apart from Linkman and PhoneNumber, so the creator, the
	 * managing account and the contact person can all differ.
	 */
	private String PublisherID;// 创建数据的管理员 CompanyID
	private String UserName;// 公司管理员 NickName

	private String Linkman;// 联系人
	private String PhoneNumber;
	private String Fax;
	private String Email;
	private String Address;
	private String Area;

	/**
	 * Identification is free text, and nothing here restricts it to particular values.
	 */
	private String Identification;// 是否认证
	private String Other;
	private String Date;
	private String logoURL;// 公司标志URL

	/**
	 * Starts id at -1 instead of Java's default 0, and every String at the empty string. Code
	 * reading a fresh object can therefore call equals or length without a null test.
	 */
	public CompanyInfo() {
		super();
		this.id = -1;
		this.Name = "";
		this.ComID = "";
		this.Industry = "";
		this.Scope = "";
		this.Corporation = "";
		this.PublisherID = "";
		this.UserName = "";
		this.Linkman = "";
		this.PhoneNumber = "";
		this.Fax = "";
		this.Email = "";
		this.Address = "";
		this.Area = "";
		this.Identification = "";
		this.Other = "";
		this.Date = "";
		this.logoURL = "";
	}

	public int getId() {
		return id;
	}

	/**
	 * No check is made, so any int may be stored, including -1 or another negative.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}

	public String getIndustry() {
		return Industry;
	}

	public void setIndustry(String industry) {
		Industry = industry;
	}

	public String getScope() {
		return Scope;
	}

	public void setScope(String scope) {
		Scope = scope;
	}

	public String getCorporation() {
		return Corporation;
	}

	public void setCorporation(String corporation) {
		Corporation = corporation;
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

	public String getLinkman() {
		return Linkman;
	}

	public void setLinkman(String linkman) {
		Linkman = linkman;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getIdentification() {
		return Identification;
	}

	public void setIdentification(String identification) {
		Identification = identification;
	}

	public String getOther() {
		return Other;
	}

	public void setOther(String other) {
		Other = other;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	/**
	 * Returns "" rather than null for an object that was never given a logo URL, because the
	 * constructor sets it that way.
	 */
	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

}
