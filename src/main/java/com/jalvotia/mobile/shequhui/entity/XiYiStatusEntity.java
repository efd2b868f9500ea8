/*
 * Serializable bean for one step in a laundry order's history: when the step happened, as an
 * unparsed datetime string, and a description of the status reached.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * A step of a laundry order.
 */
public class XiYiStatusEntity implements Serializable {

	private static final long serialVersionUID = 3520532623146686110L;

	private String datetime;
	private String statusDesc;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
}
