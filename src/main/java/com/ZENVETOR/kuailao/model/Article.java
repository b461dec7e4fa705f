package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Headline of set/article, opened in Guide_Activity with its url and title.
 */
public class Article implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title = "";// 标题
	private String url = "";// 链接

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Articles under the "list" key. Any error gives an empty list.
	 */
	public static ArrayList<Article> parseJSONArrray(String info) throws NetRequestException {
		ArrayList<Article> list = new ArrayList<Article>();
		try {
			JSONObject obj = JSONObject.parseObject(info);
			String jsonArray = obj.getString("list");
			list = (ArrayList<Article>) JSON.parseArray(jsonArray, Article.class);
			if (list == null) {
				list = new ArrayList<Article>();
			}
		} catch (Exception e) {
			list = new ArrayList<Article>();
			e.printStackTrace();
		}
		return list;
	}
}
