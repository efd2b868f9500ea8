package com.jalvotia.mobile.shequhui.entity;

/**
 * A courier company held by ExpressCompanyList: gname and kdcode, plus what sending with it costs.
 */
public class ExpressCompanyEntity extends ExpressCompanyAllEntity {
	private String price;//寄件价格

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
