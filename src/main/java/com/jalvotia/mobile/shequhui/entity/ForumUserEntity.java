/*
 * A serializable record of one enrolled user's nickname and photo, both strings that are null
 * until set.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A user enrolled in an activity.
 */
public class ForumUserEntity implements Serializable {

	/**
	 * Fixed serial id for Java serialization.
	 */
	private static final long serialVersionUID = -3818906283888128147L;

	private String nickname;
	private String photo;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
