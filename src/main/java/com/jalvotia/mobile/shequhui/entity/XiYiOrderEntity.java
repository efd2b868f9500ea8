/*
 * Holds the booking details for a door-to-door laundry order (contact name, phone, time, address,
 * remark and order number) as strings that start empty, with setters that store any value,
 * including null, unchecked.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * 上门洗衣订单
 */
public class XiYiOrderEntity implements Serializable {

	private static final long serialVersionUID = -4139285091200424867L;

	private String name = "";// 预约人名字
	private String phone = "";// 预约电话
	/**
	 * Stored as free text; no format is checked here, so the time's format is whatever the caller
	 * supplies.
	 */
	private String yuyue = "";// 预约时间
	private String dizhi = "";// 预约地址
	private String remark = "";// 订单备注
	private String xid = "";// 订单号

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getYuyue() {
		return yuyue;
	}

	public void setYuyue(String yuyue) {
		this.yuyue = yuyue;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

}
