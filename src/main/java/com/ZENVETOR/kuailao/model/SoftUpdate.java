/*
 * Serializable description of an available update: file size, update text, download link, a
 * last-copy text, an update type number and an update time. It can be filled through setters or in
 * one step through the five-argument constructor.
 */
package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

public class SoftUpdate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String file_size = "";
	private String update_info = "";
	private String download_url = "";
	private String last_copy = "";
	/**
	 * No initializer, so this is 0 until set; the string fields start as empty text instead.
	 */
	private int update_type;
	private long update_time;

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	/**
	 * Declaring the five-argument constructor removes the implicit no-argument one, so this keeps
	 * building an empty instance possible.
	 */
	public SoftUpdate() {
		super();
	}

	/**
	 * The last argument fills last_copy even though that field is declared before update_type;
	 * update_time is not an argument and stays 0.
	 */
	public SoftUpdate(String fileSize, String updateInfo, String downLoadUrl,
			int updateType, String lastCopy) {
		super();
		this.file_size = fileSize;
		this.update_info = updateInfo;
		this.download_url = downLoadUrl;
		this.update_type = updateType;
		this.last_copy = lastCopy;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getUpdate_info() {
		return update_info;
	}

	public void setUpdate_info(String update_info) {
		this.update_info = update_info;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public int getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(int update_type) {
		this.update_type = update_type;
	}

	public String getLast_copy() {
		return last_copy;
	}

	public void setLast_copy(String last_copy) {
		this.last_copy = last_copy;
	}

}
