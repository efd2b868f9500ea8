/*
 * Bundles five text values, all defaulting to the empty string, behind plain getters and setters
 * that do no checks or conversions.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * Unlike the serializable entities beside it, this class does not implement Serializable, so it
 * cannot go through Java object serialization as it stands.
 */
public class JiangPingEntity {

	private String flag="";
	private String jpname="";
	private String time_difference="";
	private String shengyu_num="";
	private String jiangpin_img="";
	
	public String getJiangpin_img() {
		return jiangpin_img;
	}

	public void setJiangpin_img(String jiangpin_img) {
		this.jiangpin_img = jiangpin_img;
	}

	public String getTime_difference() {
		return time_difference;
	}

	public void setTime_difference(String time_difference) {
		this.time_difference = time_difference;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getJpname() {
		return jpname;
	}

	public void setJpname(String jpname) {
		this.jpname = jpname;
	}

	public String getShengyu_num() {
		return shengyu_num;
	}

	public void setShengyu_num(String shengyu_num) {
		this.shengyu_num = shengyu_num;
	}

}
