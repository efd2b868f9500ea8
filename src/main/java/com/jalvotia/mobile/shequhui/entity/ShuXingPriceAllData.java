/*
 * Reply bean pairing a status string with a list of price-and-stock entries, one per attribute
 * choice. Both fields stay null until their setters run.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.util.List;

/**
 * Reply of ShangpinListMore/GetJiageBygid: price and stock per attribute choice.
 */
public class ShuXingPriceAllData {

	private String status;
	private List<ShuXingPriceEntity> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ShuXingPriceEntity> getData() {
		return data;
	}

	public void setData(List<ShuXingPriceEntity> data) {
		this.data = data;
	}
}
