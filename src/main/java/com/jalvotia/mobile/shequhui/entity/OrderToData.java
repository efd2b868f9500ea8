/*
 * A reply wrapper whose data is the nested OrderData, carrying the new order's id and amount as
 * strings.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * Reply of placing a shop order: the new order id and its amount.
 */
public class OrderToData {

	private String status;
	private String msg;
	private OrderData data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public OrderData getData() {
		return data;
	}

	public void setData(OrderData data) {
		this.data = data;
	}

	/**
	 * The order made.
	 */
	public static class OrderData {

		/**
		 * Order id as text.
		 */
		private String oid;
		/**
		 * Amount as text, as sent in the reply; arithmetic needs parsing first.
		 */
		private String money;

		public String getOid() {
			return oid;
		}

		public void setOid(String oid) {
			this.oid = oid;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}
	}
}
