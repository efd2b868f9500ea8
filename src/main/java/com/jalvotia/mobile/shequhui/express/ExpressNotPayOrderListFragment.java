/*
 * Only sets the inherited status filter to "0" in its constructor.
 */
package com.jalvotia.mobile.shequhui.express;

/**
 * 待支付的已寄快递（status "0"）
 */
public class ExpressNotPayOrderListFragment extends ExpressOrderListFragment {

	public ExpressNotPayOrderListFragment() {
		status = "0";
	}
}
