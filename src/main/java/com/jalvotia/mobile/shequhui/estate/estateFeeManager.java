/*
 * Holds a list of EstateConstant items with bounds-checked lookup. The constructor adds one
 * default element, so getSize starts at 1.
 */
package com.jalvotia.mobile.shequhui.estate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class estateFeeManager {

	private List<EstateConstant> feeList;
	
	estateFeeManager() {
		this.feeList = new ArrayList<EstateConstant>();
		EstateConstant feeElem = new EstateConstant();
		feeList.add(feeElem);
	}
	
	public int getSize() {
		return feeList.size();
	}
	
	public EstateConstant addItem(JSONObject obj) {
		return null;
	}
	
	public void deleteItem(String xid) {
		
	}
	
	public EstateConstant getItem(int index) {
		// Any index outside 0 to size-1 returns null rather than throwing.
		if (index < 0 || index >= feeList.size()) {
			return null;
		} else {
			return feeList.get(index);
		}
	}
	
	public int getIndex(EstateConstant e) {
		// Returns -1 when the item is not present; matching uses equals.
		return feeList.indexOf(e);
	}
}
