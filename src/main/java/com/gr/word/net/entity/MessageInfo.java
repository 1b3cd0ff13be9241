/*
 * Serializable message record with ID, detail, type, company, user and date, all starting as "".
 * ID has a setter but no getter.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//留言信息
public class MessageInfo implements Serializable{
	private String ID;
	private String Detail;
	private String Type;
	private String ComID;
	private String Company;
	private String UserName;
	private String NickName;
	private String Date;
	
	public MessageInfo() {
		this.ID = "";
		this.Detail = "";
		this.Type = "";
		this.ComID = "";
		this.Company = "";
		this.UserName = "";
		this.NickName = "";
		this.Date = "";
	}
	
	public void setID(String iD) {
		ID = iD;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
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
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	
	@Override
	public String toString() {
		// Joins with a full-width colon: Company "A" and Detail "B" give "A：B", and both empty
		// give just "：".
		return Company + "：" + Detail;
	}
	
}
