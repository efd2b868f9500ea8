/*
 * A serializable good record with fewer fields than GoodsEntity: id, name, two prices and a
 * thumbnail address, all strings.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A good shown in the mall hub.
 */
public class MallGoodsEntity implements Serializable {

	/**
	 * Fixed serial id; MallGoodsListEntiy serializes lists of these.
	 */
	private static final long serialVersionUID = 50331256295183165L;

	private String gid;
	private String name;
	/**
	 * Both prices are text, so comparing them needs parsing first.
	 */
	private String jiage_sale;
	private String price;
	private String thumb_url;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJiage_sale() {
		return jiage_sale;
	}

	public void setJiage_sale(String jiage_sale) {
		this.jiage_sale = jiage_sale;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
}
