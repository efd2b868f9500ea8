/*
 * Holds one order's details as a mutable, serializable bean. Every field is a private String
 * except one list of DaiJinQuanEntity, and each is reached only through a plain getter and setter
 * pair that neither checks nor converts the value. Nothing is computed here: whatever fills the
 * object decides its contents, and readers get back exactly what was last set. Amount-like fields
 * such as total_amount, amount, oldAmount and yhAmount are kept as text, so any arithmetic on them
 * needs the caller to parse them first.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the whole object, list included, go through Java serialization.
 * Writing fails with NotSerializableException if the list, or any element held in it, is not
 * serializable at run time.
 */
public class JiaZhengBaoJieOrderDetail implements Serializable{

	/**
	 * Java serialization compares this fixed value when reading. Changing it makes streams written
	 * with the old value fail with InvalidClassException, so keep it unless such serialized copies
	 * may be discarded.
	 */
	private static final long serialVersionUID = -3779298297514781109L;
	/**
	 * String fields start as the empty string rather than null, so a getter called before its
	 * setter returns "" and can be used in string operations without a null check. A numeric parse
	 * of that default, for example Integer.parseInt(""), throws NumberFormatException.
	 */
	private String jz_duration="";
	private String jz_number="";
	private String jz_remark="";
	private String jz_time="";
	private String jz_time_interval="";
	private String jz_type="";
	private String sign="";
	private String xid="";
	private String jz_id="";
	private String jz_order_sn="";
	private String total_amount="";
	private String amount="";
	private String scid="";
	private String centerName="";
	private String pay_status="";
	private String jz_status="";
	/**
	 * This is the only field without an initializer, so it stays null until setMydjq_list is
	 * called and callers must check for null before iterating.
	 */
	private List<DaiJinQuanEntity> mydjq_list;
	private String cid="";
	private String is_hd="";
	private String jz_address="";
	private String jz_name="";
	private String jz_phone="";
	/**
	 * Unlike the fields above it, ktgj starts as "0" rather than "".
	 */
	private String ktgj="0";
	private String oldAmount="";
	private String yhAmount="";
	private String jifen="";
	private String jifen_total="";
	private String sid="";
	private String xqName="";
	
	/**
	 * Like ktgj, each field in this block defaults to "0" instead of "", so a fresh object reports
	 * "0" for each of them until it is set.
	 */
	private String bx="0";
	private String drsq="0";
	private String gtxyj="0";
	private String jzjdhd="0";
	private String ktgs="0";
	private String mqrsq="0";
	private String mqzdz="0";
	private String mqzsz="0";
	private String xdg="0";
	private String ysj="0";
	private String yyj="0";
	private String yyjrqz="0";
	private String zdxyj="0";

	/**
	 * Getters return the field as it is, and setters store whatever they receive, null included,
	 * with no trimming or range check.
	 */
	public String getBx() {
		return bx;
	}
	public void setBx(String bx) {
		this.bx = bx;
	}
	public String getDrsq() {
		return drsq;
	}
	public void setDrsq(String drsq) {
		this.drsq = drsq;
	}
	public String getGtxyj() {
		return gtxyj;
	}
	public void setGtxyj(String gtxyj) {
		this.gtxyj = gtxyj;
	}
	public String getJzjdhd() {
		return jzjdhd;
	}
	public void setJzjdhd(String jzjdhd) {
		this.jzjdhd = jzjdhd;
	}
	public String getKtgs() {
		return ktgs;
	}
	public void setKtgs(String ktgs) {
		this.ktgs = ktgs;
	}
	public String getMqrsq() {
		return mqrsq;
	}
	public void setMqrsq(String mqrsq) {
		this.mqrsq = mqrsq;
	}
	public String getMqzdz() {
		return mqzdz;
	}
	public void setMqzdz(String mqzdz) {
		this.mqzdz = mqzdz;
	}
	public String getMqzsz() {
		return mqzsz;
	}
	public void setMqzsz(String mqzsz) {
		this.mqzsz = mqzsz;
	}
	public String getXdg() {
		return xdg;
	}
	public void setXdg(String xdg) {
		this.xdg = xdg;
	}
	public String getYsj() {
		return ysj;
	}
	public void setYsj(String ysj) {
		this.ysj = ysj;
	}
	public String getYyj() {
		return yyj;
	}
	public void setYyj(String yyj) {
		this.yyj = yyj;
	}
	public String getYyjrqz() {
		return yyjrqz;
	}
	public void setYyjrqz(String yyjrqz) {
		this.yyjrqz = yyjrqz;
	}
	public String getZdxyj() {
		return zdxyj;
	}
	public void setZdxyj(String zdxyj) {
		this.zdxyj = zdxyj;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getIs_hd() {
		return is_hd;
	}
	public void setIs_hd(String is_hd) {
		this.is_hd = is_hd;
	}
	public String getJz_address() {
		return jz_address;
	}
	public void setJz_address(String jz_address) {
		this.jz_address = jz_address;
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
	public String getKtgj() {
		return ktgj;
	}
	public void setKtgj(String ktgj) {
		this.ktgj = ktgj;
	}
	public String getOldAmount() {
		return oldAmount;
	}
	public void setOldAmount(String oldAmount) {
		this.oldAmount = oldAmount;
	}
	public String getYhAmount() {
		return yhAmount;
	}
	public void setYhAmount(String yhAmount) {
		this.yhAmount = yhAmount;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getJifen_total() {
		return jifen_total;
	}
	public void setJifen_total(String jifen_total) {
		this.jifen_total = jifen_total;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getXqName() {
		return xqName;
	}
	public void setXqName(String xqName) {
		this.xqName = xqName;
	}
	public String getJz_id() {
		return jz_id;
	}
	public void setJz_id(String jz_id) {
		this.jz_id = jz_id;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getJz_status() {
		return jz_status;
	}
	public void setJz_status(String jz_status) {
		this.jz_status = jz_status;
	}
	public String getJz_duration() {
		return jz_duration;
	}
	public void setJz_duration(String jz_duration) {
		this.jz_duration = jz_duration;
	}
	public String getJz_number() {
		return jz_number;
	}
	public void setJz_number(String jz_number) {
		this.jz_number = jz_number;
	}
	public String getJz_remark() {
		return jz_remark;
	}
	public void setJz_remark(String jz_remark) {
		this.jz_remark = jz_remark;
	}
	public String getJz_time() {
		return jz_time;
	}
	public void setJz_time(String jz_time) {
		this.jz_time = jz_time;
	}
	public String getJz_time_interval() {
		return jz_time_interval;
	}
	public void setJz_time_interval(String jz_time_interval) {
		this.jz_time_interval = jz_time_interval;
	}
	public String getJz_type() {
		return jz_type;
	}
	public void setJz_type(String jz_type) {
		this.jz_type = jz_type;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getXid() {
		return xid;
	}
	public void setXid(String xid) {
		this.xid = xid;
	}
	public String getJz_order_sn() {
		return jz_order_sn;
	}
	public void setJz_order_sn(String jz_order_sn) {
		this.jz_order_sn = jz_order_sn;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getScid() {
		return scid;
	}
	public void setScid(String scid) {
		this.scid = scid;
	}
	public String getCenterName() {
		return centerName;
	}
	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}
	/**
	 * Returns the same list object that was passed to setMydjq_list, not a copy, so changes made
	 * through either reference are seen by the other.
	 */
	public List<DaiJinQuanEntity> getMydjq_list() {
		return mydjq_list;
	}
	/**
	 * Stores the caller's list reference directly, so a later change the caller makes to that list
	 * alters this object's contents.
	 */
	public void setMydjq_list(List<DaiJinQuanEntity> mydjq_list) {
		this.mydjq_list = mydjq_list;
	}
}
