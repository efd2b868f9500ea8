package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of the cart: goods in data.list and the cart total.
 */
public class CartAllData {

	private String status;
	private CartData data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public CartData getData() {
		return data;
	}

	public void setData(CartData data) {
		this.data = data;
	}

	/**
	 * Cart goods and their total price.
	 */
	public static class CartData {

		private List<CartGoodsEntity> list;
		private String total_price;// 合计

		public List<CartGoodsEntity> getList() {
			return list;
		}

		public void setList(List<CartGoodsEntity> list) {
			this.list = list;
		}

		public String getTotal_price() {
			return total_price;
		}

		public void setTotal_price(String total_price) {
			this.total_price = total_price;
		}
	}
}
