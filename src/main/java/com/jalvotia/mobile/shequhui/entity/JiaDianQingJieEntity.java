/*
 * Serializable bean holding one order record as text fields plus a list of JiaDianEntity items in
 * project. Every String field starts as an empty string and project starts as null, so unset text
 * reads as "" but the list must be null-checked. Getters and setters store and return values
 * unchanged. Nothing here is computed, so any relation between the amount fields or the status
 * fields is kept by the code that fills the object.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

public class JiaDianQingJieEntity implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8621903756732352230L;
	private String jz_id = "";
	private String cid = "";
	private String jz_order_sn = "";
	/**
	 * Status and flag values such as pay_status, jz_status, is_point, is_voucher and is_send are
	 * text, so compare them with equals rather than ==. The empty-string default matches no
	 * non-empty code.
	 */
	private String pay_status = "";
	private String pay_time = "";
	private String jz_name = "";
	private String jz_phone = "";
	private String jz_time = "";
	private String jz_status = "";
	private String jz_start_time = "";
	private String jz_end_time = "";
	private String jz_remark = "";
	private String jz_address = "";
	private String xid = "";
	private String scid = "";
	private String is_point = "";
	private String point_value = "";
	private String is_voucher = "";
	private String voucher_sn = "";
	private String pay_method = "";
	/**
	 * pay_amount, amount and total_amount are independent Strings, and nothing here checks that
	 * they agree. new BigDecimal("") throws NumberFormatException, so test an unset amount with
	 * isEmpty before converting it.
	 */
	private String pay_amount = "";
	private String amount = "";
	private String pay_down_type = "";
	private String dateline = "";
	private String is_send = "";
	private String baomu_prodetail = "";
	private String total_amount = "";
	private String orderremark = "";
	private String centerName = "";
	/**
	 * Null rather than an empty list until setProject runs. Serializing this object writes the
	 * list too: its JiaDianEntity elements are Serializable, but the List implementation passed in
	 * must be Serializable as well.
	 */
	private List<JiaDianEntity> project = null;
	/**
	 * Separate from the jz_duration inside each JiaDianEntity in project, and no code here derives
	 * one from the other.
	 */
	private String jz_duration = "";

	public String getJz_duration() {
		return jz_duration;
	}



	public void setJz_duration(String jz_duration) {
		this.jz_duration = jz_duration;
	}



	public String getCenterName() {
		return centerName;
	}



	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getJz_id() {
		return jz_id;
	}

	public void setJz_id(String jz_id) {
		this.jz_id = jz_id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getJz_order_sn() {
		return jz_order_sn;
	}

	public void setJz_order_sn(String jz_order_sn) {
		this.jz_order_sn = jz_order_sn;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getJz_name() {
		return jz_name;
	}

	public void setJz_name(String jz_name) {
		this.jz_name = jz_name;
	}

	public String getJz_phone() {
		return jz_phone;
	}

	public void setJz_phone(String jz_phone) {
		this.jz_phone = jz_phone;
	}

	public String getJz_time() {
		return jz_time;
	}

	public void setJz_time(String jz_time) {
		this.jz_time = jz_time;
	}

	public String getJz_status() {
		return jz_status;
	}

	public void setJz_status(String jz_status) {
		this.jz_status = jz_status;
	}

	public String getJz_start_time() {
		return jz_start_time;
	}

	public void setJz_start_time(String jz_start_time) {
		this.jz_start_time = jz_start_time;
	}

	public String getJz_end_time() {
		return jz_end_time;
	}

	public void setJz_end_time(String jz_end_time) {
		this.jz_end_time = jz_end_time;
	}

	public String getJz_remark() {
		return jz_remark;
	}

	public void setJz_remark(String jz_remark) {
		this.jz_remark = jz_remark;
	}

	public String getJz_address() {
		return jz_address;
	}

	public void setJz_address(String jz_address) {
		this.jz_address = jz_address;
	}

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	public String getScid() {
		return scid;
	}

	public void setScid(String scid) {
		this.scid = scid;
	}

	public String getIs_point() {
		return is_point;
	}

	public void setIs_point(String is_point) {
		this.is_point = is_point;
	}

	public String getPoint_value() {
		return point_value;
	}

	public void setPoint_value(String point_value) {
		this.point_value = point_value;
	}

	public String getIs_voucher() {
		return is_voucher;
	}

	public void setIs_voucher(String is_voucher) {
		this.is_voucher = is_voucher;
	}

	public String getVoucher_sn() {
		return voucher_sn;
	}

	public void setVoucher_sn(String voucher_sn) {
		this.voucher_sn = voucher_sn;
	}

	public String getPay_method() {
		return pay_method;
	}

	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPay_down_type() {
		return pay_down_type;
	}

	public void setPay_down_type(String pay_down_type) {
		this.pay_down_type = pay_down_type;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getIs_send() {
		return is_send;
	}

	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}

	public String getBaomu_prodetail() {
		return baomu_prodetail;
	}

	public void setBaomu_prodetail(String baomu_prodetail) {
		this.baomu_prodetail = baomu_prodetail;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getOrderremark() {
		return orderremark;
	}

	public void setOrderremark(String orderremark) {
		this.orderremark = orderremark;
	}

	public List<JiaDianEntity> getProject() {
		return project;
	}

	/**
	 * Keeps the caller's list reference, so adding to that list afterwards changes what getProject
	 * returns.
	 */
	public void setProject(List<JiaDianEntity> project) {
		this.project = project;
	}

}
