/*
 * A reply wrapper whose data holds a nested GoodsData with the goods list, so items are reached
 * through getData().getList(). Either level is null until set.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of ShangpinListMore: mall goods in data.list.
 */
public class GoodsAllData {

	private String status;
	private GoodsData data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public GoodsData getData() {
		return data;
	}

	public void setData(GoodsData data) {
		this.data = data;
	}

	/**
	 * One page of mall goods.
	 */
	public static class GoodsData {

		/**
		 * Null until set; there is no empty-list default.
		 */
		private List<GoodsEntity> list;

		public List<GoodsEntity> getList() {
			return list;
		}

		public void setList(List<GoodsEntity> list) {
			this.list = list;
		}
	}
}
