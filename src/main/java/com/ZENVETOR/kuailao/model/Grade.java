package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

/**
 * VIP level entry built locally by GetData.getVipList(); image is a drawable resource id.
 */
public class Grade implements Serializable {

	private static final long serialVersionUID = 1L;
	private int personNumber;// 等级
	private String jibie = "";// 级别名称
	private String price = "";// 单价
	private int image;// 等级图标

	public int getPersonNumber() {
		return personNumber;
	}

	public void setPersonNumber(int personNumber) {
		this.personNumber = personNumber;
	}

	public String getJibie() {
		return jibie;
	}

	public void setJibie(String jibie) {
		this.jibie = jibie;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

}
