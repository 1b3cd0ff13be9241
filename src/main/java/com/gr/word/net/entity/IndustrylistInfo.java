/*
 * Serializable pair of an ID and an industry name, both starting as "". toString returns only the
 * industry name.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//行业
public class IndustrylistInfo implements Serializable{
	private String ID;
	private String Industry;
	
	public IndustrylistInfo() {
		this.ID = "";
		this.Industry = "";
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getIndustry() {
		return Industry;
	}
	public void setIndustry(String industry) {
		Industry = industry;
	}
	
	@Override
	public String toString() {
		return Industry;
	}
	
}
