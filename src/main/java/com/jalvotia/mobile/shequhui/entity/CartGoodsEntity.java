/*
 * Holds one cart line as plain strings: ids, source and goods-type codes, prices, stock, purchase
 * limits, the promotion window and the payment type, each with a getter and setter. No logic lives
 * here, so any meaning of a code or a "1"/"0" flag is applied by callers. It implements
 * Serializable with a fixed serialVersionUID.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

public class CartGoodsEntity implements Serializable{

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -6726970549560459386L;
	/**
	 * Fields initialised to "" return an empty string until set. Fields with no initialiser return
	 * null until set; sum is the first of these, and the rest are named on later lines. Callers
	 * must null-check those before calling equals or parsing them.
	 */
	private String id="";//id
	private String cid ="";//类别id
	private String gid ="";//商品id
	private String createtime ="";//添加时间
	private String source ="";//1:普通产品2：活动3：预售
	private String goods_type ="";//商品类型（1：餐厅，2商超， 3快递， 4本地， 5超市, 6居家）
	private String img ="";//商品图片
	private String sum;//积分
	private String is_jifen;//是积分商品
	private String f_weight;//商品重量
	private String c_weight;//分类重量
	private String status;//状态(status == 4为下架)
	private String pageShow = "";//前缀
	private String url = "";//连接的地址
	private String thumb_url = "";//表示商品的result接口的url
	private String osid = "";
	private String sid = "";
	private String tid = "";
	private String session = "";
	/**
	 * Prices, counts and weights are strings, so arithmetic needs Integer or Double parsing. The
	 * "" default of price, num and jiage makes that parsing throw NumberFormatException.
	 */
	private String price = "";
	private String num = "";
	private String jiage = "";//单品优惠价格
	private String datelin = "";
	/**
	 * Flag defaults differ: is_pay, is_tangou, is_del and special start as "", while is_jifen,
	 * is_djq, is_tehui and goodsiskd start null.
	 */
	private String is_pay = "";
	private String is_tangou = "";
	private String is_del = "";
	private String title = "";
	private String kucun = "";
	private String is_djq;//代金券商品是1，不是代金券商品0
	private String special = "";//专享：1是
	private String is_tehui;//是否活动商品 1是0日
	/**
	 * The three promotion times start null and are compared only as text unless parsed with one
	 * shared pattern.
	 */
	private String tehui_end_time;//特惠结束时间格式2019-1-12 12：00：00
	private String tehui_begin_time;//特惠开始时间格式2019-1-12 12：00：00
	private String tehui_now_time;//服务器时间格式2019-1-12 12：00：00
	private String discount;//活动商品折后价格
	private String tehui_d_num;//活动商品限购数量
	private String goodsiskd;//是否能单购，1能，0不能
	/**
	 * tprice, total_price, discount and goodsweight start null, unlike price and jiage, so a
	 * missing value reads differently depending on the field.
	 */
	private String tprice;//实时单价
	private String goodsbill;//图片张数//大于1是两张以上
	private String total_price;//原价
	private String goodsweight;//重量
	private String d_s_num;//单品限购
	private String passtype;//0或1；0货到付款，1在线支付（网关支付、微信支付）

	/**
	 * Accessors do no validation or conversion: each getter returns exactly what the last setter
	 * stored, null included.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getIs_jifen() {
		return is_jifen;
	}
	public void setIs_jifen(String is_jifen) {
		this.is_jifen = is_jifen;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getGoodsbill() {
		return goodsbill;
	}
	public void setGoodsbill(String goodsbill) {
		this.goodsbill = goodsbill;
	}
	public String getPageShow() {
		return pageShow;
	}
	public void setPageShow(String pageShow) {
		this.pageShow = pageShow;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getOsid() {
		return osid;
	}
	public void setOsid(String osid) {
		this.osid = osid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}

	
	public String getDatelin() {
		return datelin;
	}
	public void setDatelin(String datelin) {
		this.datelin = datelin;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public String getIs_del() {
		return is_del;
	}
	public void setIs_del(String is_del) {
		this.is_del = is_del;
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
	/**
	 * Returns null until set, so "4".equals(getStatus()) gives false for a fresh instance, while
	 * getStatus().equals("4") throws NullPointerException.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKucun() {
		return kucun;
	}
	public void setKucun(String kucun) {
		this.kucun = kucun;
	}
	public String getIs_djq() {
		return is_djq;
	}
	public void setIs_djq(String is_djq) {
		this.is_djq = is_djq;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public String getIs_tehui() {
		return is_tehui;
	}
	public void setIs_tehui(String is_tehui) {
		this.is_tehui = is_tehui;
	}
	public String getTehui_end_time() {
		return tehui_end_time;
	}
	public void setTehui_end_time(String tehui_end_time) {
		this.tehui_end_time = tehui_end_time;
	}
	public String getTehui_begin_time() {
		return tehui_begin_time;
	}
	public void setTehui_begin_time(String tehui_begin_time) {
		this.tehui_begin_time = tehui_begin_time;
	}
	public String getTehui_now_time() {
		return tehui_now_time;
	}
	public void setTehui_now_time(String tehui_now_time) {
		this.tehui_now_time = tehui_now_time;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getTehui_d_num() {
		return tehui_d_num;
	}
	public void setTehui_d_num(String tehui_d_num) {
		this.tehui_d_num = tehui_d_num;
	}
	public String getIs_tangou() {
		return is_tangou;
	}
	public void setIs_tangou(String is_tangou) {
		this.is_tangou = is_tangou;
	}
	public String getGoodsiskd() {
		return goodsiskd;
	}
	public void setGoodsiskd(String goodsiskd) {
		this.goodsiskd = goodsiskd;
	}
	public String getTprice() {
		return tprice;
	}
	public void setTprice(String tprice) {
		this.tprice = tprice;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getGoodsweight() {
		return goodsweight;
	}
	public void setGoodsweight(String goodsweight) {
		this.goodsweight = goodsweight;
	}
	public String getF_weight() {
		return f_weight;
	}
	public void setF_weight(String f_weight) {
		this.f_weight = f_weight;
	}
	public String getC_weight() {
		return c_weight;
	}
	public void setC_weight(String c_weight) {
		this.c_weight = c_weight;
	}
	public String getJiage() {
		return jiage;
	}
	public void setJiage(String jiage) {
		this.jiage = jiage;
	}
	public String getD_s_num() {
		return d_s_num;
	}
	public void setD_s_num(String d_s_num) {
		this.d_s_num = d_s_num;
	}
	/**
	 * Null until set; the two codes it may hold are described on the field.
	 */
	public String getPasstype() {
		return passtype;
	}
	public void setPasstype(String passtype) {
		this.passtype = passtype;
	}
	

}
