/*
 * Serializable record of a goods listing with name, size, mode, quality, origin, destination,
 * request, contact, date, company, user and area fields. Every field starts as "" except State,
 * which starts as "1". It has both UserName and BuyerUserName as separate fields. It does not
 * override toString, so rendering one as text gives the class name and hash code rather than any
 * field.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//货源信息
public class ExpSendInfo implements Serializable{
	private String ID;
	private String BuyerUserName;
	private String Name;
	private String Size;
	private String Mode;
	private String Quality;
	private String Origin;
	private String Destination;
	private String Request;
	private String LinkMan;
	private String PhoneNumber;
	private String Date;
	private String Company;
	private String ComID;
	private String UserName;
	private String NickName;
	private String State;
	private String Area;
	
	/**
	 * Fills every string so getters return "" rather than null until a setter changes them.
	 */
	public ExpSendInfo() {
		this.ID = "";
		this.BuyerUserName = "";
		this.Name = "";
		this.Size = "";
		this.Mode = "";
		this.Quality = "";
		this.Origin = "";
		this.Destination = "";
		this.Request = "";
		this.LinkMan = "";
		this.PhoneNumber = "";
		this.Date = "";
		this.Company = "";
		this.ComID = "";
		this.UserName = "";
		this.NickName = "";
		// The only field not starting empty.
		this.State = "1";
		this.Area = "";
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * Independent of UserName; setting one never changes the other.
	 */
	public String getBuyerUserName() {
		return BuyerUserName;
	}
	public void setBuyerUserName(String buyerUserName) {
		BuyerUserName = buyerUserName;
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
	public String getMode() {
		return Mode;
	}
	public void setMode(String mode) {
		Mode = mode;
	}
	public String getQuality() {
		return Quality;
	}
	public void setQuality(String quality) {
		Quality = quality;
	}
	public String getOrigin() {
		return Origin;
	}
	public void setOrigin(String origin) {
		Origin = origin;
	}
	public String getDestination() {
		return Destination;
	}
	public void setDestination(String destination) {
		Destination = destination;
	}
	public String getRequest() {
		return Request;
	}
	public void setRequest(String request) {
		Request = request;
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
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	
}
