/*
 * A serializable pair of picture addresses, one small in thumb and one full-size in ori.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A picture of an activity comment.
 */
public class ForumCommentImgEntity implements Serializable {

	/**
	 * Fixed serial id for Java serialization.
	 */
	private static final long serialVersionUID = -634972004225848656L;

	private String thumb;// 缩略图
	private String ori;// 原图

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getOri() {
		return ori;
	}

	public void setOri(String ori) {
		this.ori = ori;
	}
}
