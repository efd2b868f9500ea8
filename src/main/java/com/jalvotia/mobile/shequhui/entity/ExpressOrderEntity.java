/*
 * Holds one delivery order's number, fee, goods name, carrier name, carrier code and status as
 * strings, each defaulting to "". It implements Serializable, and its accessors store and return
 * values with no conversion.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

public class ExpressOrderEntity implements Serializable{
	/**
	 * Same number as ForumCommentEntity's, but serialVersionUID is checked per class, so the match
	 * has no effect.
	 */
	private static final long serialVersionUID = -4139285091200424867L;
	private String delivery_orderno = "";//订单号
	private String total_fee = "";///金额
	private String delivery_goodsname = "";//商品名称
	private String delivery_company = "";//物流公司
	private String kdcode = "";//物流公司简称
	private String status_description = "";//（1,订单已下单，2,订单已取消）
	/**
	 * status and status_description hold separate code sets; nothing here keeps the two
	 * consistent.
	 */
	private String status = "";//1待派件，0待支付

	/**
	 * These one-line accessors behave like the rest; storing null replaces the "" default.
	 */
	public String getStatus_description() {return status_description;}
	public void setStatus_description(String status_description) {this.status_description = status_description;}
	public String getStatus() {return status;}
	public void setStatus(String status) {this.status = status;}
	public String getDelivery_orderno() {
		return delivery_orderno;
	}
	public void setDelivery_orderno(String delivery_orderno) {
		this.delivery_orderno = delivery_orderno;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getDelivery_goodsname() {
		return delivery_goodsname;
	}
	public void setDelivery_goodsname(String delivery_goodsname) {
		this.delivery_goodsname = delivery_goodsname;
	}
	public String getDelivery_company() {
		return delivery_company;
	}
	public void setDelivery_company(String delivery_company) {
		this.delivery_company = delivery_company;
	}
	public String getKdcode() {
		return kdcode;
	}
	public void setKdcode(String kdcode) {
		this.kdcode = kdcode;
	}	
}
