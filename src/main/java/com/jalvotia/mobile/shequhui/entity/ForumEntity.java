/*
 * A plain record of one activity list row: nine string fields, each with a getter and a setter.
 * Every field starts as an empty string, so a field that was never set reads as "" rather than
 * null.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * A community activity in the list. The adapters trim the fields, so each starts as "".
 */
public class ForumEntity {

	private String hid = "";
	private String h_title = "";
	/**
	 * A count kept as text; using it as a number needs parsing first.
	 */
	private String count = "";
	private String h_address = "";
	/**
	 * Distance is kept as text; any arithmetic on it needs parsing first.
	 */
	private String distance = "";
	private String initial_time = "";
	private String listimg = "";
	private String status = "";
	/**
	 * Enrolment flag kept as text; its codes are not defined in this class.
	 */
	private String is_registered = "";

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getH_title() {
		return h_title;
	}

	public void setH_title(String h_title) {
		this.h_title = h_title;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getH_address() {
		return h_address;
	}

	public void setH_address(String h_address) {
		this.h_address = h_address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getInitial_time() {
		return initial_time;
	}

	public void setInitial_time(String initial_time) {
		this.initial_time = initial_time;
	}

	public String getListimg() {
		return listimg;
	}

	public void setListimg(String listimg) {
		this.listimg = listimg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_registered() {
		return is_registered;
	}

	public void setIs_registered(String is_registered) {
		this.is_registered = is_registered;
	}
}
