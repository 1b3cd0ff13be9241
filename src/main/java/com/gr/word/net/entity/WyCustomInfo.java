/*
 * Serializable custom-order record with a string ID, company, detail and date, each starting as ""
 * and changed only through its setter.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//定制订单
public class WyCustomInfo implements Serializable{
	private String ID;
	private String Company;
	private String Detail;
	private String Date;
	
	public WyCustomInfo() {
		this.ID = "";
		this.Company = "";
		this.Detail = "";
		this.Date = "";
	}
	
	public void setID(String iD) {
		ID = iD;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public void setDate(String date) {
		Date = date;
	}
	
	/**
	 * Prints company, detail and date on three lines joined by "\n"; the ID is not included.
	 */
	@Override
	public String toString() {
		return Company + "\n" + Detail + "\n" + Date;
	}
	
}
