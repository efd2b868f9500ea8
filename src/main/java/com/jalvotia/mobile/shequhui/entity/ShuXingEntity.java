/*
 * Serializable bean for one goods attribute: a name and, according to the field note, its values
 * joined into a single comma-separated string that nothing here splits.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A goods attribute (name and values).
 */
public class ShuXingEntity implements Serializable {

	private static final long serialVersionUID = -7063543553698025L;

	private String sname;// 属性名
	private String svalue;// 属性值,逗号隔开

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSvalue() {
		return svalue;
	}

	public void setSvalue(String svalue) {
		this.svalue = svalue;
	}
}
