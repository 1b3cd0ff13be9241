/*
 * Serializable record tying a CV ID to a user name and nickname; all three start as "", so the
 * getters return "" until set.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//简历收藏
public class CVCollectInfo implements Serializable{
	private String CVID;
	private String UserName;
	private String NickName;
	
	public CVCollectInfo() {
		this.CVID = "";
		this.UserName = "";
		this.NickName = "";
	}
	
	public String getCVID() {
		return CVID;
	}
	public void setCVID(String cVID) {
		CVID = cVID;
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
	
}
