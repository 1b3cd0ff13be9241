/*
 * Serializable rental record with a string ID, factory, last date, state and detail, each starting
 * as "" so that unset fields read as empty rather than null.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//租赁信息
public class WyRentInfo implements Serializable{
	private String ID;
	private String Factory;
	private String LastDate;
	private String State;
	private String Detail;
	
	public WyRentInfo() {
		this.ID = "";
		this.Factory = "";
		this.LastDate = "";
		this.State = "";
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
	public String getLastDate() {
		return LastDate;
	}
	public void setLastDate(String lastDate) {
		LastDate = lastDate;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	
	/**
	 * Displays only the factory; the state and last date have to be read through their getters.
	 */
	@Override
	public String toString() {
		return Factory;
	}
	
}
