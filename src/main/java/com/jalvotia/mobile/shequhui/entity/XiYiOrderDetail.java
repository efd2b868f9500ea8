/*
 * Serializable bean for one laundry order. Every scalar field is held as a String, including
 * prices, times and status codes, and nothing here parses or validates them. The bean also nests
 * the order's step history and its list of clothes, so serializing an order serializes both lists
 * and all their elements. Setters store values as given, with no checks between related fields.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A laundry order.
 */
public class XiYiOrderDetail implements Serializable {

	/**
	 * Fixed serial version id; if it changes, instances serialized under the old id can no longer
	 * be read back into this class.
	 */
	private static final long serialVersionUID = 4563101810500307878L;

	private String orderId;
	private String number;
	/**
	 * The field note calls this the order code. It is kept apart from orderId and number, and the
	 * bean does not link the three.
	 */
	private String oCode;// 订单编码
	/**
	 * status, pay_status and statusDesc are independent strings; the bean does not keep them
	 * consistent with each other.
	 */
	private String status;
	private String pay_status;
	private String is_detail;
	private String statusDesc;
	/**
	 * Stored as text, with no date parsing, so its format is whatever was set.
	 */
	private String createtime;
	private String address;
	private String username;
	private String phone;
	private String remark;
	/**
	 * A String, not a number: parse it before doing any arithmetic with it.
	 */
	private String total_price;
	/**
	 * Each entry holds a time and a description; the entries stay in the order they had in the
	 * list that was set.
	 */
	private List<XiYiStatusEntity> statusList;
	private List<XiYiClothesEntity> clothes;
	/**
	 * The field note calls this the shop; its phone is kept separately in cangdian_phone.
	 */
	private String cangdian;// 店铺
	private String cangdian_phone;
	private String peisong_type;
	private String stime;
	private String peisong_memo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The accessors keep the field's lowercase first letter. With getoCode, bean introspection
	 * names the property oCode; renaming it to getOCode would produce the property OCode.
	 */
	public String getoCode() {
		return oCode;
	}

	public void setoCode(String oCode) {
		this.oCode = oCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getIs_detail() {
		return is_detail;
	}

	public void setIs_detail(String is_detail) {
		this.is_detail = is_detail;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public List<XiYiStatusEntity> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<XiYiStatusEntity> statusList) {
		this.statusList = statusList;
	}

	public List<XiYiClothesEntity> getClothes() {
		return clothes;
	}

	public void setClothes(List<XiYiClothesEntity> clothes) {
		this.clothes = clothes;
	}

	public String getCangdian() {
		return cangdian;
	}

	public void setCangdian(String cangdian) {
		this.cangdian = cangdian;
	}

	public String getCangdian_phone() {
		return cangdian_phone;
	}

	public void setCangdian_phone(String cangdian_phone) {
		this.cangdian_phone = cangdian_phone;
	}

	public String getPeisong_type() {
		return peisong_type;
	}

	public void setPeisong_type(String peisong_type) {
		this.peisong_type = peisong_type;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getPeisong_memo() {
		return peisong_memo;
	}

	public void setPeisong_memo(String peisong_memo) {
		this.peisong_memo = peisong_memo;
	}
}
