/*
 * A plain record of a service centre's name and location text, both null until set.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * A service centre.
 */
public class ServiceCenterEntity {

	private String cname;
	private String location;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
