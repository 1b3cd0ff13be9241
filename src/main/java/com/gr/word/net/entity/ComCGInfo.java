/*
 * Serializable listing record with a string id, name, quantity, detail, contact, date, company,
 * user and area. Every field starts as "" except State and Type, which start as "1". toString
 * returns Name, so a list or adapter that renders items with toString shows only the name, and
 * shows "null" if Name was set to null.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//采购/供应/加工信息
public class ComCGInfo implements Serializable{
	private String id;
	private String Name;
	private String Num;
	private String Detail;
	private String LinkMan;
	private String PhoneNumber;
	private String Date;
	private String Company;
	private String ComID;
	private String UserName;
	private String NickName;
	private String State;
	private String Type;
	private String Area;
	
	/**
	 * Every string is filled, so getters return "" rather than null until a setter changes them.
	 */
	public ComCGInfo() {
		this.id = "";
		this.Name = "";
		this.Num = "";
		this.Detail = "";
		this.LinkMan = "";
		this.PhoneNumber = "";
		this.Date = "";
		this.Company = "";
		this.ComID = "";
		this.UserName = "";
		this.NickName = "";
		// State and Type are the only fields that do not start empty; both start as "1".
		this.State = "1";
		this.Type = "1";
		this.Area = "";
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getLinkMan() {
		return LinkMan;
	}
	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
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
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	
	/**
	 * Only the name; other fields are not shown wherever the object is rendered as text.
	 */
	@Override
	public String toString() {
		return Name;
	}
	
}
