/*
 * Describes one item line of an order as a serializable bean, with String fields for identifiers,
 * prices, times and flags and three float ratings. Each is exposed through a getter and setter
 * that copy nothing and check nothing. OrderEntity holds a list of these, so an instance is
 * serialized together with its parent. No field has an initializer: the Strings read null and the
 * floats read 0.0 until set.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * Every field is a String or a primitive float, so an instance serializes without depending on any
 * other class being serializable.
 */
public class OrderGoodsEntity implements Serializable{

	/**
	 * This value equals the one in OrderEntity, which is allowed because Java checks
	 * serialVersionUID per class. Changing it here makes streams written with the old value fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -6726970549560459386L;
	/**
	 * Every String field below starts as null, unlike the empty-string defaults in OrderEntity, so
	 * readers must check for null before calling methods on a value or parsing it.
	 */
	private String id;
	private String pid;
	private String child_oid;
	private String order_price;
	private String tehui_id;
	private String dateline;
	private String goods_type;
	private String have_peisong;
	private String have_shouhuo;
	private String is_arrival;
	private String sh_time; 
	private String ps_time;
	private String djq_price;
	private String jifen_price;
	private String shut_dec;
	private String shut_time;
	private String status;
	private String cid;
	private String is_card;
	private String card_id;
	private String oid_th_type;
	private String img;
	private String sid;
	private String gid;
	private String oid;
	private String shuxing;
	/**
	 * price and num are text, so a line total needs both parsed, and parsing an unset field, which
	 * holds null, throws an exception.
	 */
	private String price;
	private String num;
	private String memo;
	private String pay_deadline;
	/**
	 * The three ratings are primitive floats, so an unset rating reads 0.0 rather than null and
	 * cannot be told apart from a rating explicitly set to 0.0.
	 */
	private float shangPingStar;
	private  float wuLiuStar;
	private  float fuWuStar; 
	private  String content;
	/**
	 * is_tuangou and is_pinglun are Strings, not booleans, so any text can be stored and callers
	 * decide how to read it.
	 */
	private String is_tuangou;
	private String o_s_id;
	private String thumb_url;
	private String name;
	private String is_pinglun;
	/**
	 * Getters return fields unchanged, and setters store the argument, null included, without
	 * checks.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getChild_oid() {
		return child_oid;
	}
	public void setChild_oid(String child_oid) {
		this.child_oid = child_oid;
	}
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
	public String getTehui_id() {
		return tehui_id;
	}
	public void setTehui_id(String tehui_id) {
		this.tehui_id = tehui_id;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getHave_peisong() {
		return have_peisong;
	}
	public void setHave_peisong(String have_peisong) {
		this.have_peisong = have_peisong;
	}
	public String getHave_shouhuo() {
		return have_shouhuo;
	}
	public void setHave_shouhuo(String have_shouhuo) {
		this.have_shouhuo = have_shouhuo;
	}
	public String getIs_arrival() {
		return is_arrival;
	}
	public void setIs_arrival(String is_arrival) {
		this.is_arrival = is_arrival;
	}
	public String getSh_time() {
		return sh_time;
	}
	public void setSh_time(String sh_time) {
		this.sh_time = sh_time;
	}
	public String getPs_time() {
		return ps_time;
	}
	public void setPs_time(String ps_time) {
		this.ps_time = ps_time;
	}
	public String getDjq_price() {
		return djq_price;
	}
	public void setDjq_price(String djq_price) {
		this.djq_price = djq_price;
	}
	public String getJifen_price() {
		return jifen_price;
	}
	public void setJifen_price(String jifen_price) {
		this.jifen_price = jifen_price;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getIs_card() {
		return is_card;
	}
	public void setIs_card(String is_card) {
		this.is_card = is_card;
	}
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public String getOid_th_type() {
		return oid_th_type;
	}
	public void setOid_th_type(String oid_th_type) {
		this.oid_th_type = oid_th_type;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getShuxing() {
		return shuxing;
	}
	public void setShuxing(String shuxing) {
		this.shuxing = shuxing;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * pay_deadline is kept as text; the class neither parses it nor compares it with the current
	 * time.
	 */
	public String getPay_deadline() {
		return pay_deadline;
	}
	public void setPay_deadline(String pay_deadline) {
		this.pay_deadline = pay_deadline;
	}
	public float getShangPingStar() {
		return shangPingStar;
	}
	/**
	 * Stores the given float as it is; no range is enforced, so negative or very large values are
	 * kept.
	 */
	public void setShangPingStar(float shangPingStar) {
		this.shangPingStar = shangPingStar;
	}
	public float getWuLiuStar() {
		return wuLiuStar;
	}
	public void setWuLiuStar(float wuLiuStar) {
		this.wuLiuStar = wuLiuStar;
	}
	public float getFuWuStar() {
		return fuWuStar;
	}
	public void setFuWuStar(float fuWuStar) {
		this.fuWuStar = fuWuStar;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIs_tuangou() {
		return is_tuangou;
	}
	public void setIs_tuangou(String is_tuangou) {
		this.is_tuangou = is_tuangou;
	}
	public String getO_s_id() {
		return o_s_id;
	}
	public void setO_s_id(String o_s_id) {
		this.o_s_id = o_s_id;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIs_pinglun() {
		return is_pinglun;
	}
	public void setIs_pinglun(String is_pinglun) {
		this.is_pinglun = is_pinglun;
	}
	
}
