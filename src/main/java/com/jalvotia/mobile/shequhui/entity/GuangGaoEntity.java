/*
 * One ad: an image address, a type code and a jump target whose meaning depends on the type.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * One home page ad.
 */
public class GuangGaoEntity {

	private String url;// 图片
	private String type;// 1-商品 2-网页
	/**
	 * Read with type: the same string field holds either a gid or a web address.
	 */
	private String jumpto;// 商品gid或网址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJumpto() {
		return jumpto;
	}

	public void setJumpto(String jumpto) {
		this.jumpto = jumpto;
	}
}
