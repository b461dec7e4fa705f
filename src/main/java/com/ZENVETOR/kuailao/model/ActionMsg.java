package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

/**
 * Item of an activity message (ActionItem.items): a title and picture that open the activity's page.
 */
public class ActionMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";
	private String img = "";
	private String url = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
