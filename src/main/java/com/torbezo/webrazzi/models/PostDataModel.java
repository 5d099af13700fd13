/*
 * Holds one post's fields, set once by the constructor and read through getters. Being
 * Serializable lets it travel in a Bundle, as MainActivity's saved state does.
 */
package com.torbezo.webrazzi.models;

import java.io.Serializable;

/**
 * One post as the API sends it and the database stores it.
 */
public class PostDataModel implements Serializable {
	private int id;
	private String orginalUrl, title, date, thumbUrl;
	/**
	 * ListsTest picks the short row layout by shortPost and fills the carousel from posts flagged
	 * carausel.
	 */
	private boolean shortPost, carausel;

	public PostDataModel(int id, String url, String title, String date,
			String thumb, boolean shortPost, boolean carousel) {
		super();
		this.id = id;
		this.orginalUrl = url;
		this.title = title;
		this.date = date;
		this.thumbUrl = thumb;
		this.shortPost = shortPost;
		this.carausel = carousel;
	}

	public int getId() {
		return id;
	}

	public String getOrginalUrl() {
		return orginalUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public boolean isShortPost() {
		return shortPost;
	}

	public boolean isCarausel() {
		return carausel;
	}
}
