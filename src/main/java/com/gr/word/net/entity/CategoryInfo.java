/*
 * Serializable category record holding ID, F_ID, S_ID and a Category name through plain getters
 * and setters. There is no constructor, so every field starts null.
 */
package com.gr.word.net.entity;

import java.io.Serializable;

public class CategoryInfo implements Serializable{
	private String ID;
	private String F_ID;
	private String S_ID;
	private String Category;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getF_ID() {
		return F_ID;
	}
	public void setF_ID(String f_ID) {
		F_ID = f_ID;
	}
	public String getS_ID() {
		return S_ID;
	}
	public void setS_ID(String s_ID) {
		S_ID = s_ID;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	@Override
	public String toString() {
		// List widgets that rely on toString show the Category text, which is null until
		// setCategory runs.
		return Category;
	}
	
}
