/*
 * Serializable bean for one section of a goods description: a title, an HTML content string and a
 * list of images. Serializing an instance also serializes the image list, so its elements must be
 * Serializable as well.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A part of a goods description.
 */
public class TuanDescriptionEntity implements Serializable {

	private static final long serialVersionUID = -1353087062862179047L;

	private String title;
	private String content;// html
	private List<ImageEntity> img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ImageEntity> getImg() {
		return img;
	}

	public void setImg(List<ImageEntity> img) {
		this.img = img;
	}
}
