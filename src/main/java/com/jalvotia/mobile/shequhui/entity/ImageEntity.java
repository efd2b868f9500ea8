/*
 * A serializable picture with a thumbnail address, a full-size address and a cover flag, all
 * strings.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A goods or house picture.
 */
public class ImageEntity implements Serializable {

	/**
	 * Fixed serial id; GoodsEntity serializes lists of these.
	 */
	private static final long serialVersionUID = 3376919224308496218L;

	private String thumb_url;
	private String url;
	/**
	 * A string, not a boolean, so a cover check compares it as text.
	 */
	private String is_cover;// 是否封面：1-是

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_cover() {
		return is_cover;
	}

	public void setIs_cover(String is_cover) {
		this.is_cover = is_cover;
	}
}
