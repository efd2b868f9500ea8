/*
 * A plain record of one house listing. Community, layout, decoration, title, price and creation
 * time are strings, and a list holds the pictures. No field has a default, so each getter returns
 * null until its setter runs.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * A house for sale or rent.
 */
public class HouseEntity {

	private String xname;// 小区
	private String huxing;// 户型
	private String zxqk;// 装修情况
	private String title;
	/**
	 * Price kept as text; comparing or sorting by it needs parsing first.
	 */
	private String price;
	private String createtime;
	/**
	 * Pictures use the same ImageEntity as goods, so is_cover can pick the cover here too.
	 */
	private List<ImageEntity> img;

	public String getXname() {
		return xname;
	}

	public void setXname(String xname) {
		this.xname = xname;
	}

	public String getHuxing() {
		return huxing;
	}

	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}

	public String getZxqk() {
		return zxqk;
	}

	public void setZxqk(String zxqk) {
		this.zxqk = zxqk;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public List<ImageEntity> getImg() {
		return img;
	}

	public void setImg(List<ImageEntity> img) {
		this.img = img;
	}
}
