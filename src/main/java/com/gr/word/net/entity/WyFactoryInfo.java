/*
 * Serializable factory record with a string ID, factory name, date, equipment and detail, all
 * starting as "" so unset fields read as empty text.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//厂房信息
public class WyFactoryInfo implements Serializable{
	private String ID;
	private String Factory;
	private String Date;
	private String Equipment;
	private String Detail;
	
	public WyFactoryInfo() {
		this.ID = "";
		this.Factory = "";
		this.Date = "";
		this.Equipment = "";
		this.Detail = "";
	}
	
	public void setID(String iD) {
		ID = iD;
	}
	public String getFactory() {
		return Factory;
	}
	public void setFactory(String factory) {
		Factory = factory;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getEquipment() {
		return Equipment;
	}
	public void setEquipment(String equipment) {
		Equipment = equipment;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	
	/**
	 * Shows only the factory name, so two entries with the same name look the same wherever
	 * toString is used.
	 */
	@Override
	public String toString() {
		return Factory;
	}
	
}
