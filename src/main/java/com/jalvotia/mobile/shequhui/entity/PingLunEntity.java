/*
 * A serializable comment record: commenter, time and text, all strings.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A goods comment.
 */
public class PingLunEntity implements Serializable {

	/**
	 * Fixed serial id; GoodsEntity serializes lists of these.
	 */
	private static final long serialVersionUID = -2390272159950079278L;

	private String username;// 评论人
	private String datetime;// 评论时间
	private String content;// 评论内容

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
