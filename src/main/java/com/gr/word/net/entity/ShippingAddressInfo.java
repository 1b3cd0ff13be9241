/*
 * Serializable shipping address holder with a name, a phone number, the Sheng, Shi and Qu parts
 * and a free-text address line, each a plain string with a getter and a setter.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//收货地址
public class ShippingAddressInfo implements Serializable{
	private String Name;
	private String PhoneNumber;
	private String Sheng;
	private String Shi;
	private String Qu;
	private String Address;
	
	/**
	 * Each part starts as "", so an address that was never filled in yields empty strings rather
	 * than nulls.
	 */
	public ShippingAddressInfo() {
		this.Name = "";
		this.PhoneNumber = "";
		this.Sheng = "";
		this.Shi = "";
		this.Qu = "";
		this.Address = "";
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public String getSheng() {
		return Sheng;
	}
	public void setSheng(String sheng) {
		Sheng = sheng;
	}
	public String getShi() {
		return Shi;
	}
	public void setShi(String shi) {
		Shi = shi;
	}
	public String getQu() {
		return Qu;
	}
	public void setQu(String qu) {
		Qu = qu;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
}
