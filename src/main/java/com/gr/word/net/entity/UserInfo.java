/*
 * Login user record made of String fields, with the four Type codes held as constants. Unlike the
 * other entity classes it does not implement Serializable. Its constructor sets every field to
 * empty text except Checked, which stays null. setPEndTime is the only setter that alters its
 * input, turning the literal text "null" into an empty string.
 */
package com.gr.word.net.entity;

/**
 * <pre>
 * 登陆用的用户信息
 * 
 * 注：角色为TYPE
 * </pre>
 * */
public class UserInfo {		
	private String ID;
	private String UserName;
	private String Password;
	private String Type;///角色
	private String NickName;
	private String Email;
	private String QQ;
	private String ComID;
	private String Company;
	private String Area;
	
	private String PEndTime;
	private String Checked;

	/** 1	普通用户 */
	public static final String GENERAL_USER = "1";	
	/** 2	企业 */
	public static final String ENTERPRISE = "2";	
	/**  5	物流  */
	public static final String LOGISTICS = "5";	
	/**  9	管理员  */
	public static final String ADMINISTRATOR = "9";		
	
	
	/**
	 * Checked is not assigned here, so getChecked returns null on a fresh user while every other
	 * getter returns "".
	 */
	public UserInfo() {
		super();
		this.ID = "";
		this.UserName = "";
		this.Password = "";
		this.Type = "";
		this.NickName = "";
		this.Email = "";
		this.QQ = "";
		this.ComID = "";
		this.Company = "";
		this.Area = "";
		this.PEndTime = "";
	}
	
	public String getChecked() {
		return Checked;
	}

	public void setChecked(String checked) {
		Checked = checked;
	}

	public String getUserName() {
		return UserName;
	}
	
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public String getPassword() {
		return Password;
	}
	
	public void setPassword(String password) {
		Password = password;
	}
	
	public String getType() {
		return Type;
	}
	
	/**
	 * The value is not checked against GENERAL_USER, ENTERPRISE, LOGISTICS or ADMINISTRATOR, so
	 * any string may be stored.
	 */
	public void setType(String type) {
		Type = type;
	}
	
	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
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

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}
	
	/**
	 * 身份ID
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPEndTime() {
		return PEndTime;
	}

	public void setPEndTime(String pEndTime) {
		// Maps the four-character text "null" to "" and keeps any other value, so
		// setPEndTime("null") stores "". A Java null argument throws NullPointerException from
		// equals.
		if(pEndTime.equals("null"))
			PEndTime = "";
		else
			PEndTime = pEndTime;
	}

}
