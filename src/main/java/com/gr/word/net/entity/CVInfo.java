/*
 * Serializable CV record: a numeric id, many text fields and a photo bitmap. Every string starts
 * as "" except State, which starts as "1", and the id starts at -1. The bitmap is transient, so
 * Java serialization leaves it out and a deserialized copy has img null while ImgURL survives.
 * ClientApp keeps two of these in cv1 and cv2.
 */
package com.gr.word.net.entity;

import android.graphics.Bitmap;
import java.io.Serializable;

//简历
public class CVInfo implements Serializable{
	/**
	 * The only int field; -1 until setId is called.
	 */
	private int id;
	private String Name;
	private String Age;
	private String Gender;
	private String Native;
	private String Marital;
	private String Political;
	private String Job;
	private String Pay;
	private String City;
	private String Experience;
	private String Education;
	private String Major;
	private String Graduation;
	private String PhoneNumber;
	private String Email;
	private String Address;
	private String Study;
	private String Describtion;
	private String Introduce;
	/**
	 * Separate from State below, with its own default of "".
	 */
	private String Job_State;
	/**
	 * Starts as "1", unlike the other strings, which start as "".
	 */
	private String State;
	private String UserName;
	private String NickName;
	private String F_S;
	private String ImgURL;
	private String CVCollectID;
	/**
	 * Transient, so it is not written when the object is serialized and is null in any
	 * deserialized copy.
	 */
	private transient Bitmap img;
	
	/**
	 * Fills every string so none is null unless a setter is later given null.
	 */
	public CVInfo() {
		this.id = -1;
		this.Name = "";
		this.Age = "";
		this.Gender = "";
		this.Native = "";
		this.Marital = "";
		this.Political = "";
		this.Job = "";
		this.Pay = "";
		this.City = "";
		this.Experience = "";
		this.Education = "";
		this.Major = "";
		this.Graduation = "";
		this.PhoneNumber = "";
		this.Email = "";
		this.Address = "";
		this.Study = "";
		this.Describtion = "";
		this.Introduce = "";
		this.Job_State = "";
		this.State = "1";
		this.UserName = "";
		this.NickName = "";
		this.F_S = "";
		this.ImgURL = "";
		// "" until a caller sets it.
		this.CVCollectID = "";
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getNative() {
		return Native;
	}
	public void setNative(String native1) {
		Native = native1;
	}
	public String getMarital() {
		return Marital;
	}
	public void setMarital(String marital) {
		Marital = marital;
	}
	public String getPolitical() {
		return Political;
	}
	public void setPolitical(String political) {
		Political = political;
	}
	public String getJob() {
		return Job;
	}
	public void setJob(String job) {
		Job = job;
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
	public String getMajor() {
		return Major;
	}
	public void setMajor(String major) {
		Major = major;
	}
	public String getGraduation() {
		return Graduation;
	}
	public void setGraduation(String graduation) {
		Graduation = graduation;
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
	public String getStudy() {
		return Study;
	}
	public void setStudy(String study) {
		Study = study;
	}
	public String getDescribtion() {
		return Describtion;
	}
	public void setDescribtion(String describtion) {
		Describtion = describtion;
	}
	public String getIntroduce() {
		return Introduce;
	}
	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}
	public String getJob_State() {
		return Job_State;
	}
	public void setJob_State(String job_State) {
		Job_State = job_State;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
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
	public String getImgURL() {
		return ImgURL;
	}
	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}
	public String getCVCollectID() {
		return CVCollectID;
	}
	public void setCVCollectID(String cVCollectID) {
		CVCollectID = cVCollectID;
	}
	/**
	 * Null until setImg is called, and null again after serialization.
	 */
	public Bitmap getImg() {
		return img;
	}
	public void setImg(Bitmap img) {
		this.img = img;
	}
	
}
