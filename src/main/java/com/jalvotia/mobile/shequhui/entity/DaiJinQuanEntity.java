/*
 * A serializable voucher record in which every field is a string. Four display fields start empty,
 * so they read as "" until set; id, mark, type, is_used and order_price start as null.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A voucher. The adapters trim name, v_number, parvalue and validity, so these start as "".
 */
public class DaiJinQuanEntity implements Serializable {

	/**
	 * A fixed serial id keeps serialized copies readable while the fields stay the same.
	 */
	private static final long serialVersionUID = -4177040240304261550L;

	private String id;
	/**
	 * The empty default lasts only until a setter is called; the setters store whatever they get,
	 * null included.
	 */
	private String name = "";
	private String v_number = "";// 编号
	private String parvalue = "";// 面值
	private String validity = "";// 有效期
	private String mark;
	private String type;
	private String is_used;// 1-已使用 2-未使用
	/**
	 * Kept as a string like the other amounts, so comparing it with a total needs parsing first.
	 */
	private String order_price;// 满多少可用

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getV_number() {
		return v_number;
	}

	public void setV_number(String v_number) {
		this.v_number = v_number;
	}

	public String getParvalue() {
		return parvalue;
	}

	public void setParvalue(String parvalue) {
		this.parvalue = parvalue;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_used() {
		return is_used;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
}
