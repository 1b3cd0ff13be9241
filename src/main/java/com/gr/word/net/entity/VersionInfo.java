/*
 * Serializable version record filled through setters, with a name, an integer code, a download
 * string and content text.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

//版本信息
public class VersionInfo implements Serializable{
	private String VersionName;
	private int VersionCode;
	private String Download;
	private String Content;
	
	/**
	 * The strings start as ""; VersionCode stays 0 until it is set.
	 */
	public VersionInfo() {
		this.VersionName = "";
		this.Download = "";
		this.Content = "";
	}
	
	public void setVersionName(String versionName) {
		VersionName = versionName;
	}
	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}
	public void setDownload(String download) {
		Download = download;
	}
	public void setContent(String content) {
		Content = content;
	}
	
}
