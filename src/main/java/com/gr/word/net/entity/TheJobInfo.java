/*
 * Serializable job posting that combines company profile fields with posting fields. The profile
 * side covers Company, Industry, Scope, Corporation, ComProfile, contact details, Identification
 * and LogoURL; the posting side includes fields such as Pay, City, Experience, Education, Nature
 * and Guimo. Every field is a String apart from the int id, and the constructor sets all of them,
 * so a fresh posting returns empty text and id 0 rather than null. Setters store their argument
 * with no checks. toString returns Name, which is the text any list relying on toString will show.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

/**
 * <pre>
 * 招聘信息
 * </pre>
 * */
public class TheJobInfo implements Serializable {
	/**
	 * id is an int, unlike the String ID used by the order, freight and user records, so it cannot
	 * be empty and starts as a number.
	 */
	private int id;
	private String Company;
	private String Area;
	private String Name;
	private String ComID;
	private String Industry;///行业
	private String Scope;
	private String Corporation;
	/**
	 * PublisherID, UserName and PublisherWork are kept separately from Linkman and PhoneNumber, so
	 * the poster and the listed contact can differ.
	 */
	private String PublisherID;
	private String UserName;
	private String PublisherWork;
	private String ComProfile;
	private String Linkman;
	private String PhoneNumber;
	private String Email;
	private String Address;
	private String Identification;
	private String State;
	private String Other;
	private String Date;
	private String Describtion;
	private String Team;
	/**
	 * Pay is stored as text, so comparing or sorting postings by it needs parsing by the caller.
	 * In plain string order, "900" sorts after "1000".
	 */
	private String Pay;
	private String City;
	private String Experience;
	private String Education;
	private String Nature;
	private String Guimo;
	private String LogoURL;

	/**
	 * id starts at 0 here, while the company record starts its id at -1. Code that tests for an
	 * unset id must use the starting value of the type it holds.
	 */
	public TheJobInfo() {
		super();
		this.id = 0;
		this.Company = "";
		this.Area = "";
		this.Name = "";
		this.ComID = "";
		this.Industry = "";
		this.Scope = "";
		this.Corporation = "";
		this.PublisherID = "";
		this.UserName = "";
		this.PublisherWork = "";
		this.ComProfile = "";
		this.Linkman = "";
		this.PhoneNumber = "";
		this.Email = "";
		this.Address = "";
		this.Identification = "";
		this.State = "";
		this.Other = "";
		this.Date = "";
		this.Describtion = "";
		this.Team = "";
		this.Pay = "";
		this.City = "";
		this.Experience = "";
		this.Education = "";
		this.Nature = "";
		this.Guimo = "";
		this.LogoURL = "";
	}

	public int getId() {
		return id;
	}

	/**
	 * Any int is accepted, including 0, which is the same value a fresh posting starts with.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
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

	public String getPublisherWork() {
		return PublisherWork;
	}

	public void setPublisherWork(String publisherWork) {
		PublisherWork = publisherWork;
	}

	public String getComProfile() {
		return ComProfile;
	}

	public void setComProfile(String comProfile) {
		ComProfile = comProfile;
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

	public String getIdentification() {
		return Identification;
	}

	public void setIdentification(String identification) {
		Identification = identification;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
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

	public String getDescribtion() {
		return Describtion;
	}

	public void setDescribtion(String describtion) {
		Describtion = describtion;
	}

	public String getTeam() {
		return Team;
	}

	public void setTeam(String team) {
		Team = team;
	}

	public String getPay() {
		return Pay;
	}

	public void setPay(String pay) {
		Pay = pay;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getExperience() {
		return Experience;
	}

	public void setExperience(String experience) {
		Experience = experience;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getNature() {
		return Nature;
	}

	public void setNature(String nature) {
		Nature = nature;
	}

	public String getGuimo() {
		return Guimo;
	}

	public void setGuimo(String guimo) {
		Guimo = guimo;
	}

	public String getLogoURL() {
		return LogoURL;
	}

	public void setLogoURL(String logoURL) {
		LogoURL = logoURL;
	}

	/**
	 * Returns Name, so a posting whose Name was set to null makes toString return null.
	 */
	@Override
	public String toString() {
		return this.Name;
	}

}
