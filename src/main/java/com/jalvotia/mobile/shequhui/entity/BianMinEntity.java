/*
 * Holds one record's name, phone, hours, address, distance and category as strings. Each field
 * starts as "", so a getter returns an empty string, not null, unless null was stored. It is
 * Serializable with a fixed serialVersionUID, so a serialized copy reads back while the field set
 * stays compatible.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

public class BianMinEntity implements Serializable {
	private static final long serialVersionUID = -6423645286820023548L;
	private String description = ""; // 名字
	private String haoma = ""; // 电话
	private String yingye = ""; // 营业
	private String dizhi = ""; // 地址
	private String distance = ""; // 距离
	private String cat ="";//类型
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getHaoma() {
		return haoma;
	}
	public void setHaoma(String haoma) {
		this.haoma = haoma;
	}
	public String getYingye() {
		return yingye;
	}
	public void setYingye(String yingye) {
		this.yingye = yingye;
	}
	public String getDizhi() {
		return dizhi;
	}
	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}	

}
