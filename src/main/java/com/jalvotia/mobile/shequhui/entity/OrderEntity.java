/*
 * Carries one order as a serializable bean of text fields plus a child list of OrderGoodsEntity,
 * each reached through a getter and setter that check nothing. It computes nothing: amounts, fees,
 * times and status values are stored as Strings exactly as set, so callers parse them before any
 * arithmetic or comparison. The fields fall into two default groups. Most of the first block
 * starts as the empty string, while id, the list and the block starting at price start as null,
 * which decides how much null checking a reader needs.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable makes the child list part of the serialized form, so serialization succeeds only if
 * that list object and every OrderGoodsEntity in it are serializable at run time.
 */
public class OrderEntity implements Serializable{

	/**
	 * Streams written with a different value fail with InvalidClassException when read, so change
	 * this only when such streams may be dropped.
	 */
	private static final long serialVersionUID = -6726970549560459386L;
	/**
	 * id has no initializer and is null until set, unlike the fields after it, which start as the
	 * empty string.
	 */
	private String id;
	/**
	 * These fields start as "", so their getters return a non-null value on a fresh object and
	 * string methods can be called on them without a null check.
	 */
	private String oid="";
	private String sid="";
	private String cid="";
	private String amount_g="";
	private String fee="";
	private String amount_total="";
	private String dateline="";
	private String status="";
	private String have_pay="";
	private String pay_method="";
	private String pay_time="";
	private String pay_amount="";
	private String jifen="";
	private String have_peisong="";
	private String sh_dizhi="";
	private String sh_lianxiren="";
	private String sh_phone="";
	private String ps_no="";
	private String ps_time="";
	private String have_shouhuo="";
	private String sh_time="";
	private String ps_method="";
	private String ps_gongsi="";
	private String sh_province="";
	private String sh_city="";
	private String sh_area="";
	private String is_tuangou="";
	private String is_pinglun="";
	/**
	 * Holds the child lines of the order. It is null until setChild is called and is held by
	 * reference, so the caller's list and this field are one object.
	 */
	private List<OrderGoodsEntity> child;
	/**
	 * From here to jifen_prece, every field lacks an initializer and reads null until set, so a
	 * caller that compares or parses one must test for null first.
	 */
	private String price;
	private String order_price;
	
	private String server_cid;
	private String sh_xid;
	private String c_time;
	private String shut_dec; 
	private String shut_time;
	private String is_display;
	private String cash_pay_by;
	private String djq_id;
	private String djq_price;
	private String child_id;
	private String source;
	private String is_arrival;
	private String mark;
	private String jifen_prece;
	/**
	 * special is the only field in this block that starts as "", and it reads null only if null is
	 * set explicitly.
	 */
	private String special="";
	
	/**
	 * Returns the stored list itself, so adding or removing entries through the returned reference
	 * changes this order's children.
	 */
	public List<OrderGoodsEntity> getChild() {
		return child;
	}
	public void setChild(List<OrderGoodsEntity> child) {
		this.child = child;
	}
	/**
	 * Getters and setters here pass values straight through with no validation, so a setter
	 * accepts null or any text and the matching getter returns it unchanged.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
	public String getServer_cid() {
		return server_cid;
	}
	public void setServer_cid(String server_cid) {
		this.server_cid = server_cid;
	}
	public String getSh_xid() {
		return sh_xid;
	}
	public void setSh_xid(String sh_xid) {
		this.sh_xid = sh_xid;
	}
	public String getC_time() {
		return c_time;
	}
	public void setC_time(String c_time) {
		this.c_time = c_time;
	}
	public String getShut_dec() {
		return shut_dec;
	}
	public void setShut_dec(String shut_dec) {
		this.shut_dec = shut_dec;
	}
	public String getShut_time() {
		return shut_time;
	}
	public void setShut_time(String shut_time) {
		this.shut_time = shut_time;
	}
	public String getIs_display() {
		return is_display;
	}
	public void setIs_display(String is_display) {
		this.is_display = is_display;
	}
	public String getCash_pay_by() {
		return cash_pay_by;
	}
	public void setCash_pay_by(String cash_pay_by) {
		this.cash_pay_by = cash_pay_by;
	}
	public String getDjq_id() {
		return djq_id;
	}
	public void setDjq_id(String djq_id) {
		this.djq_id = djq_id;
	}
	public String getDjq_price() {
		return djq_price;
	}
	public void setDjq_price(String djq_price) {
		this.djq_price = djq_price;
	}
	public String getChild_id() {
		return child_id;
	}
	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getIs_arrival() {
		return is_arrival;
	}
	public void setIs_arrival(String is_arrival) {
		this.is_arrival = is_arrival;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getJifen_prece() {
		return jifen_prece;
	}
	public void setJifen_prece(String jifen_prece) {
		this.jifen_prece = jifen_prece;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getAmount_g() {
		return amount_g;
	}
	public void setAmount_g(String amount_g) {
		this.amount_g = amount_g;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	/**
	 * amount_total, amount_g and fee are stored as separate strings. Nothing in this class keeps
	 * the total in step with the other two, so updating one leaves the others as they were.
	 */
	public String getAmount_total() {
		return amount_total;
	}
	public void setAmount_total(String amount_total) {
		this.amount_total = amount_total;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	/**
	 * status is free text; the class does not restrict it to any set of values.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHave_pay() {
		return have_pay;
	}
	public void setHave_pay(String have_pay) {
		this.have_pay = have_pay;
	}
	public String getPay_method() {
		return pay_method;
	}
	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getHave_peisong() {
		return have_peisong;
	}
	public void setHave_peisong(String have_peisong) {
		this.have_peisong = have_peisong;
	}
	public String getSh_dizhi() {
		return sh_dizhi;
	}
	public void setSh_dizhi(String sh_dizhi) {
		this.sh_dizhi = sh_dizhi;
	}
	public String getSh_lianxiren() {
		return sh_lianxiren;
	}
	public void setSh_lianxiren(String sh_lianxiren) {
		this.sh_lianxiren = sh_lianxiren;
	}
	public String getSh_phone() {
		return sh_phone;
	}
	public void setSh_phone(String sh_phone) {
		this.sh_phone = sh_phone;
	}
	public String getPs_no() {
		return ps_no;
	}
	public void setPs_no(String ps_no) {
		this.ps_no = ps_no;
	}
	public String getPs_time() {
		return ps_time;
	}
	public void setPs_time(String ps_time) {
		this.ps_time = ps_time;
	}
	public String getHave_shouhuo() {
		return have_shouhuo;
	}
	public void setHave_shouhuo(String have_shouhuo) {
		this.have_shouhuo = have_shouhuo;
	}
	public String getSh_time() {
		return sh_time;
	}
	public void setSh_time(String sh_time) {
		this.sh_time = sh_time;
	}
	public String getPs_method() {
		return ps_method;
	}
	public void setPs_method(String ps_method) {
		this.ps_method = ps_method;
	}
	public String getPs_gongsi() {
		return ps_gongsi;
	}
	public void setPs_gongsi(String ps_gongsi) {
		this.ps_gongsi = ps_gongsi;
	}
	public String getSh_province() {
		return sh_province;
	}
	public void setSh_province(String sh_province) {
		this.sh_province = sh_province;
	}
	public String getSh_city() {
		return sh_city;
	}
	public void setSh_city(String sh_city) {
		this.sh_city = sh_city;
	}
	public String getSh_area() {
		return sh_area;
	}
	public void setSh_area(String sh_area) {
		this.sh_area = sh_area;
	}
	public String getIs_tuangou() {
		return is_tuangou;
	}
	public void setIs_tuangou(String is_tuangou) {
		this.is_tuangou = is_tuangou;
	}
	public String getIs_pinglun() {
		return is_pinglun;
	}
	public void setIs_pinglun(String is_pinglun) {
		this.is_pinglun = is_pinglun;
	}
	
}
