/*
 * A mutable holder of the fields an order needs, all kept as strings: address and contact, fee,
 * weight, points, voucher choice and face value, two address ids and a count. cid, djq and num
 * have setters but no getters, so other classes can set them but not read them back through this
 * class.
 */
package com.jalvotia.mobile.shequhui.entity;

/**
 * The delivery and payment choices of an order being placed from BuyNowActivity.
 */
public class CartToOrderEntity {

	/**
	 * Address text; the recipient's name and phone number are kept apart in username and tel.
	 */
	private String address;
	private String username;
	private String tel;
	private String cid;
	private String fee;// 运费
	private String weight;
	private String jifen;
	private String djq;
	/**
	 * The voucher's id, kept apart from its face value in parvlue.
	 */
	private String djq_id;
	private String parvlue;// 代金券面值
	/**
	 * Two address ids, kept apart from the address text.
	 */
	private String address_xid;
	private String address_aid;
	/**
	 * Count kept as text; it has no getter.
	 */
	private String num;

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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setDjq(String djq) {
		this.djq = djq;
	}

	public String getDjq_id() {
		return djq_id;
	}

	public void setDjq_id(String djq_id) {
		this.djq_id = djq_id;
	}

	public String getParvlue() {
		return parvlue;
	}

	public void setParvlue(String parvlue) {
		this.parvlue = parvlue;
	}

	public String getAddress_xid() {
		return address_xid;
	}

	public void setAddress_xid(String address_xid) {
		this.address_xid = address_xid;
	}

	public String getAddress_aid() {
		return address_aid;
	}

	public void setAddress_aid(String address_aid) {
		this.address_aid = address_aid;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
