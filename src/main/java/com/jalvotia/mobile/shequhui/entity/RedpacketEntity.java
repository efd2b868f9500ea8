/*
 * Describes one prize claim from an activity: prize type, value and name, the claiming member,
 * coupon issue time, creation time and activity name, all kept as strings. Every field starts as
 * an empty string, and the setters store whatever they are given, including null, with no checks.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * 活动领取详情
 */
public class RedpacketEntity implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8608092019018282439L;

	private String jptype = "";// 奖品类型
	/**
	 * Kept as text, so any arithmetic on the amount needs the caller to parse it first.
	 */
	private String jpvalue = "";// 奖品面额
	private String hid = "";// 领取会员id
	private String jpname = "";// 奖品名字

	private String fa_time = "";// 派优惠券时间
	private String have_fafang = "";
	private String cjid = "";
	private String dateline = "";// 生成时间
	private String jid = "";
	private String hdname = "";// 活动名字

	public String getJptype() {
		return jptype;
	}

	public void setJptype(String jptype) {
		this.jptype = jptype;
	}

	public String getJpvalue() {
		return jpvalue;
	}

	public void setJpvalue(String jpvalue) {
		this.jpvalue = jpvalue;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getJpname() {
		return jpname;
	}

	public void setJpname(String jpname) {
		this.jpname = jpname;
	}

	public String getFa_time() {
		return fa_time;
	}

	public void setFa_time(String fa_time) {
		this.fa_time = fa_time;
	}

	public String getHave_fafang() {
		return have_fafang;
	}

	public void setHave_fafang(String have_fafang) {
		this.have_fafang = have_fafang;
	}

	public String getCjid() {
		return cjid;
	}

	public void setCjid(String cjid) {
		this.cjid = cjid;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getHdname() {
		return hdname;
	}

	public void setHdname(String hdname) {
		this.hdname = hdname;
	}

}
