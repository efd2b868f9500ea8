/*
 * Contract for the method that submits an estate payment order.
 */
package com.jalvotia.mobile.shequhui.estate;

public interface EstatePayInterface {
	/*提交订单*/
	public void postEstateOrder();
}
