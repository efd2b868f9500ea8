/*
 * Keeps three values in static fields, so one copy is shared by every caller in the process and
 * lasts until overwritten. goods_num starts as "0", passid as 0 and loginType as null.
 */
package com.jalvotia.mobile.shequhui.entity;

public class GoodsNum {
	private static String goods_num = "0";
	private static int passid;
	private static String loginType;

	public static String getGoods_num() {
		return goods_num;
	}

	public static void setGoods_num(String goods_num) {
		GoodsNum.goods_num = goods_num;
	}

	public static int getPassid() {
		return passid;
	}

	public static void setPassid(int passid) {
		GoodsNum.passid = passid;
	}

	public static String getLoginType() {
		return loginType;
	}

	public static void setLoginType(String loginType) {
		GoodsNum.loginType = loginType;
	}


	
}
