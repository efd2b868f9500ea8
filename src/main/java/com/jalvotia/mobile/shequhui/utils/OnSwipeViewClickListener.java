/*
 * Callbacks for the two actions on a swiped address row, each identified by list position.
 */
package com.jalvotia.mobile.shequhui.utils;

public interface OnSwipeViewClickListener {

	public void onDeleteAddress(int position);

	public void onSetDefaultAddress(int position);

}
