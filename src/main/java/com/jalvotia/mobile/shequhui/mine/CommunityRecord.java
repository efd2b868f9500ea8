package com.jalvotia.mobile.shequhui.mine;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One home of the user (wtype "1"). All fields start as empty strings, like ParkingRecord.
 */
public class CommunityRecord implements Serializable {

	private static final long serialVersionUID = 4418913524327196561L;
	public String name = "";
	public String building = "";
	public String unit = "";
	public String room = "";
	public String bDefault = "";
	public String wtype = "";
	public String id = "";
	public String mkey = "";
	public String partner = "";
	public String logoUrl = "";
	public String thumbUrl = "";

	public CommunityRecord() {
	}

	public CommunityRecord(String name, String building, String room) {
		this.name = name;
		this.building = building;
		this.room = room;
	}

	public boolean isDefault() {
		// "1" is default, otherwise "2" no default
		return TextUtils.equals(this.bDefault, "1");
	}
}
