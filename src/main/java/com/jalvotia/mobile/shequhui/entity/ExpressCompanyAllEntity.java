/*
 * Pairs a full name (gname) with a short code (kdcode); both stay null until their setters run.
 */
package com.jalvotia.mobile.shequhui.entity;

public class ExpressCompanyAllEntity {
	private String gname;//全称
	private String kdcode;//简称

	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public String getKdcode() {
		return kdcode;
	}
	public void setKdcode(String kdcode) {
		this.kdcode = kdcode;
	}
}
