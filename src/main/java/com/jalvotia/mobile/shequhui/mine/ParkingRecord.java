/*
 * Holds one parking spot as public string fields that all start as "". It is Serializable, so
 * records can be passed whole, and isDefault reads bDefault, where "1" marks the default spot.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.text.TextUtils;

import java.io.Serializable;

public class ParkingRecord implements Serializable{

	private static final long serialVersionUID = -7275883492413733984L;
	public String name = "";
	public String parkpot = "";
	public String bDefault = "";
	public String wtype = "";
	public String logoUrl = "";
	public String id = "";
	public String thumbUrl = "";
	public String mkey = "";
	
	/**
	 * True only when both name and parkpot are non-empty.
	 */
	public boolean hasParkpot() {
		if (name.length() > 0 && parkpot.length() > 0) {
			return true;
		}
		return false;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isDefault() {
		// "1" is default, otherwise "2" no default
		return TextUtils.equals(this.bDefault, "1");
	}
	
	/**
	 * Two records match when name followed by parkpot gives the same string; id, bDefault and mkey
	 * are ignored.
	 */
	public boolean equals(ParkingRecord other) {
		String src = this.name + this.parkpot;
		String des = other.name + other.parkpot;
		return TextUtils.equals(src, des);
	}
	
}
