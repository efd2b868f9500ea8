/*
 * Holds one forum comment: nickname, text, time, avatar and an optional list of image records. The
 * string fields default to "" and the image list to null. It implements Serializable.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

public class ForumCommentEntity implements Serializable{

	/**
	 * Same number as ExpressOrderEntity's; each class's value is checked only against that class.
	 */
	private static final long serialVersionUID = -4139285091200424867L;
	private String nickname = "";//昵称
	private String content = "";//内容
	private String com_time = "";//评论时间
	private String touxiang = "";//头像
	/**
	 * Starts null, unlike the string fields, so callers must null-check before iterating.
	 * Serializing an instance also writes this list, so the list and every ForumCommentImgEntity
	 * in it must be serializable, or writeObject throws NotSerializableException.
	 */
	private List<ForumCommentImgEntity> comment_img = null;//图片

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCom_time() {
		return com_time;
	}
	public void setCom_time(String com_time) {
		this.com_time = com_time;
	}
	public String getTouxiang() {
		return touxiang;
	}
	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}
	public List<ForumCommentImgEntity> getComment_img() {
		return comment_img;
	}
	public void setComment_img(List<ForumCommentImgEntity> comment_img) {
		this.comment_img = comment_img;
	}
}
