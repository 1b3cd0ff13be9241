/*
 * Serializable record of one job application's state: the company and the job it refers to, each
 * by ID and by name, plus the Opinion text.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//我的应聘状态
public class MyCVState implements Serializable{
	private int id;
	private String ComID;
	private String Company;
	private String JobID;
	private String Job;
	private String Opinion;
	
	/**
	 * Every String field starts as "", so toString and the getters return empty text rather than
	 * null until a setter is given null; id stays 0.
	 */
	public MyCVState() {
		this.ComID = "";
		this.Company = "";
		this.JobID = "";
		this.Job = "";
		this.Opinion = "";
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setComID(String comID) {
		ComID = comID;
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
	public void setJob(String job) {
		Job = job;
	}
	public String getOpinion() {
		return Opinion;
	}
	public void setOpinion(String opinion) {
		Opinion = opinion;
	}
	
	/**
	 * Job and company are joined by two spaces, so Job "A" with Company "B" gives "A  B".
	 */
	@Override
	public String toString() {
		return Job + "  " + Company;
	}
	
}
