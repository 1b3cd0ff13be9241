/*
 * Carries the image URL of one carousel entry.
 */
package com.gr.word.bean;

/** 轮播图的一项 */
public class ADInfo {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
