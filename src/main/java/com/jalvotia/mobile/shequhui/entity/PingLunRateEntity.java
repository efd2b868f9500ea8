/*
 * Holds a product's good-review rate and its good, neutral and bad review counts as strings. Each
 * field starts as an empty string, so a getter returns "" rather than null unless a setter has
 * stored null.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/***
 * 评论好评率相关评论数量
 */
public class PingLunRateEntity implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4139285091200424867L;
	private String rate = "";// 好评率,后面带百分号直接显示
	private String g_count = "";// 好评数
	private String z_count = "";// 中评数
	private String c_count = "";// 差评数

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getG_count() {
		return g_count;
	}

	public void setG_count(String g_count) {
		this.g_count = g_count;
	}

	public String getZ_count() {
		return z_count;
	}

	public void setZ_count(String z_count) {
		this.z_count = z_count;
	}

	public String getC_count() {
		return c_count;
	}

	public void setC_count(String c_count) {
		this.c_count = c_count;
	}

}
