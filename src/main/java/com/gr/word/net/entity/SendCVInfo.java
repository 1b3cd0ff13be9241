/*
 * Serializable application record of String fields covering company, job, date, the applicant's
 * UserName and NickName, an F_S field, State and Opinion. The constructor sets each field to empty
 * text, and each setter stores its argument unchecked. There is no toString override.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//应聘信息
public class SendCVInfo implements Serializable{
	private String ID;
	private String ComID;
	private String Company;
	private String JobID;
	private String Job;
	private String Date;
	private String UserName;
	private String NickName;
	/**
	 * F_S and State are free text, and nothing here limits them to fixed values, so the code that
	 * writes and reads them must agree on what they hold.
	 */
	private String F_S;//发起者
	private String State;//状态
	private String Opinion;
	
	/**
	 * Starting every field as "" lets callers run comparisons such as getState().equals(x) on a
	 * fresh object without a null check.
	 */
	public SendCVInfo() {
		this.ID = "";
		this.ComID = "";
		this.Company = "";
		this.JobID = "";
		this.Job = "";
		this.Date = "";
		this.UserName = "";
		this.NickName = "";
		this.F_S = "";
		this.State = "";
		this.Opinion = "";
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		JobID = jobID;
	}
	public String getJob() {
		return Job;
	}
	public void setJob(String job) {
		Job = job;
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
	
	public String getF_S() {
		return F_S;
	}

	public void setF_S(String f_S) {
		F_S = f_S;
	}

	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getOpinion() {
		return Opinion;
	}
	public void setOpinion(String opinion) {
		Opinion = opinion;
	}
	
	
}
