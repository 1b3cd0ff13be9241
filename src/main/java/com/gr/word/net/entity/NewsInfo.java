/*
 * Serializable news or notice item holding a title, an abstract, content, a Date, picture and
 * article strings, organization, other, remark, tally name, area and a list of picture URLs. Every
 * field except PictureURL is filled through a setter. PictureURL has no setter, so callers fill it
 * by adding to the list that getPictureURL returns. toString gives the title alone.
 */
package com.gr.word.net.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//新闻公告
public class NewsInfo implements Serializable{
	private int ID;
	private String Title;
	private String Abstract;
	private String Content;
	private Date Date;
	private String Picture;
	private String Article;
	private String Organization;
	private String Other;
	private String Remark;
	private String TallyName;
	private String Area;
	/**
	 * Assigned once in the constructor and never replaced, so changes to it can only come from
	 * mutating the list returned by getPictureURL.
	 */
	private List<String> PictureURL;
	
	/**
	 * All strings start as "" and the list starts empty, so a new item has no null text or list;
	 * Date is left null and ID is left at 0.
	 */
	public NewsInfo() {
		this.Title = "";
		this.Abstract = "";
		this.Content = "";
		this.Picture = "";
		this.Article = "";
		this.Organization = "";
		this.Other = "";
		this.Remark = "";
		this.TallyName = "";
		this.Area = "";
		this.PictureURL = new ArrayList<String>();
	}
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getAbstract() {
		return Abstract;
	}
	public void setAbstract(String abstract1) {
		Abstract = abstract1;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public Date getDate() {
		return Date;
	}
	public void setDate(Date date) {
		Date = date;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public String getArticle() {
		return Article;
	}
	public void setArticle(String article) {
		Article = article;
	}
	public void setOrganization(String organization) {
		Organization = organization;
	}
	public String getOther() {
		return Other;
	}
	public void setOther(String other) {
		Other = other;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getTallyName() {
		return TallyName;
	}
	public void setTallyName(String tallyName) {
		TallyName = tallyName;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this object.
	 */
	public List<String> getPictureURL() {
		return PictureURL;
	}
	
	/**
	 * Only the title is shown, so two items with the same title print alike.
	 */
	@Override
	public String toString() {
		return Title;
	}
	
}
