/*
 * Outcome callbacks for an Alipay payment, one for each result class.
 */
package com.jalvotia.mobile.shequhui.utils;

public interface PayInterface {
    public void onAlipaySuccess();
    public void onAlipayFailed();
    public void onAlipayProcessing();
}
