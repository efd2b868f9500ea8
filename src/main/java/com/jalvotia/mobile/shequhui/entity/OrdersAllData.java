package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of the shop order lists: orders in data.list.
 */
public class OrdersAllData {

	private String status;
	private OrdersData data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public OrdersData getData() {
		return data;
	}

	public void setData(OrdersData data) {
		this.data = data;
	}

	/**
	 * One page of orders.
	 */
	public static class OrdersData {

		private List<OrderEntity> list;

		public List<OrderEntity> getList() {
			return list;
		}

		public void setList(List<OrderEntity> list) {
			this.list = list;
		}
	}
}
