/*
 * Serializable bean of five text fields, each with a getter and setter that store and return
 * values unchanged. Every field starts as an empty string, so getters return "" rather than null
 * unless a setter was given null. Parsing that default, as with Integer.parseInt(""), still throws
 * NumberFormatException.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

public class JiaDianEntity implements Serializable {

	private static final long serialVersionUID = 5568187334824696631L;

	private String jz_id = "";
	private String jz_name = "";
	private String jz_number = "";
	private String jz_time_interval = "";
	private String jz_duration = "";

	public String getJz_id() {
		return jz_id;
	}

	public String getJz_time_interval() {
		return jz_time_interval;
	}

	public void setJz_time_interval(String jz_time_interval) {
		this.jz_time_interval = jz_time_interval;
	}

	public String getJz_duration() {
		return jz_duration;
	}

	public void setJz_duration(String jz_duration) {
		this.jz_duration = jz_duration;
	}

	public void setJz_id(String jz_id) {
		this.jz_id = jz_id;
	}

	public String getJz_name() {
		return jz_name;
	}

	public void setJz_name(String jz_name) {
		this.jz_name = jz_name;
	}

	public String getJz_number() {
		return jz_number;
	}

	public void setJz_number(String jz_number) {
		this.jz_number = jz_number;
	}

}
