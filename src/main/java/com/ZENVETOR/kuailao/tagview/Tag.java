/*
 * Serializable value object for one tag, holding an id, a title, a checked flag and three resource
 * ids for the background and the left and right drawables, each read and written by a plain getter
 * and setter. The no-argument constructor leaves the ints at 0, the title null and the flag false;
 * the two-argument one sets only id and title.
 */
package com.ZENVETOR.kuailao.tagview;

import java.io.Serializable;

public class Tag implements Serializable{

	/**
	 * Fixed so that tags serialized earlier still deserialize while the fields stay the same.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	private int id;
	private String title;
	private int backgroundResId;

	private int leftDrawableResId;

	private int rightDrawableResId;

	private boolean isChecked;
	
	public Tag(){}
	
	public Tag(int id, String title){
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
