/*
 * Serializable record of a vehicle listing: plate number, size, mode, quality, origin,
 * destination, request, contact, date, user and area. Every field starts as "" except State, which
 * starts as "1". Unlike ExpSendInfo it has no company fields, and its toString returns CarNum, so
 * text rendering shows only that value.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//车源信息
public class ExpCarInfo implements Serializable{
	private String ID;
	private String CarNum;
	private String Size;
	private String Mode;
	private String Quality;
	private String Origin;
	private String Destination;
	private String Request;
	private String LinkMan;
	private String PhoneNumber;
	private String Date;
	private String UserName;
	private String NickName;
	private String State;
	private String Area;
	
	/**
	 * Fills every string so getters return "" rather than null until a setter changes them.
	 */
	public ExpCarInfo() {
		this.ID = "";
		this.CarNum = "";
		this.Size = "";
		this.Mode = "";
		this.Quality = "";
		this.Origin = "";
		this.Destination = "";
		this.Request = "";
		this.LinkMan = "";
		this.PhoneNumber = "";
		this.Date = "";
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
	public String getCarNum() {
		return CarNum;
	}
	public void setCarNum(String carNum) {
		CarNum = carNum;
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
	
	/**
	 * Only CarNum; with CarNum "" an item renders as an empty string, and with null as "null".
	 */
	@Override
	public String toString() {
		return CarNum;
	}
	
}
