/*
 * Carries one group-buy product: several ids, title and categories, two price fields, stock,
 * freight weights, discount window, share texts, merchant location, images, an attribute list,
 * detail sections, sample reviews and review counts. Apart from heji, an int starting at 0, no
 * field has an initializer, so each reads null until its setter runs. Getters return the stored
 * references directly, so changing a returned list changes this entity's list. Fields are declared
 * at several points through the class, not only at the top.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 团购商品
 */
public class TuanGoodsEntity implements Serializable {
	/**
	 * Serializing this object also writes every non-null reference field, such as the lists, the
	 * description sections and rate_count, so each of those objects must be serializable too.
	 */
	private static final long serialVersionUID = -4560649028497159915L;

	private String name;
	private String title;// 商品标题
	private String category;// 商品分类
	/**
	 * Independent of the price field declared further down; setting one leaves the other
	 * unchanged.
	 */
	private String jiage;// 价格
	private String jiage_sale;// 市场价
	private String goods_type;// 商品类型
	/**
	 * Ready-made display text; the separate counts and the rate itself are carried by rate_count.
	 */
	private String goodComment1;// 上部分拼接好评率，共*人评价
	private String goodComment2;// 下部分，商家已出售*件
	/**
	 * The only primitive field, so it reads 0 rather than null before any setter runs and can be
	 * used in arithmetic without parsing.
	 */
	private int heji = 0;// 商家1：购物车角标，数量
	private String gid;
	private String cid;
	/**
	 * Iterating it before setShuxing runs throws NullPointerException, since it has no
	 * initializer.
	 */
	private List<ShuXingEntity> shuxing;
	/**
	 * Held as a string flag rather than a boolean, so null, Y and any other value are three
	 * distinct states a reader must handle.
	 */
	private String is_djq;// 此商品是否可以兑换代金券,Y可以
	/**
	 * A reader taking the first character must check for null and for empty text first, since
	 * charAt(0) throws on both.
	 */
	private String is_jf;// 此商品是否可以兑换积分,Y可以 第一位是否可以兑换
	private String begin_time;// 优惠起始时间
	private String end_time;// 优惠结束时间
	private String sort;// 商品详情第几项
	private String is_tehui;// 是否特惠
	private String tehui_begin_time;
	private String tehui_end_time;
	private String tehui_now_time;// 此处为服务器时间
	/**
	 * Text, not a number: Double.parseDouble throws NullPointerException on null and
	 * NumberFormatException on empty text, so check before parsing.
	 */
	private String discount;// 折扣10-9.7
	private String tehui_d_num;

	/**
	 * Null until setTehui_d_display runs; the getter hands out the stored list itself.
	 */
	private List<String> tehui_d_display;
	/**
	 * A single comma-separated string; "".split(",") returns one empty element, not an empty
	 * array, so check for empty text before treating the parts as images.
	 */
	private String index_img;// 商品首页轮播图片,逗号隔开
	private String kucun;// 库存数量
	private String goodsweight;// 商品运费
	private String goodsiskd;// 代表是否是快递商品 Y或N
	private String special;// 商品属性
	private List<ImageEntity> img;// 商品展示
	private String type1;// 商品分享标题
	private String type2;// 商品分享描述
	private String city;// 商家城市
	private String area;// 商家地区
	private String province;// 商家省份
	private String count;// 团购商品销量
	private String didian;// 地点
	private String remark;// 备注
	private String d_s_num;// 代刷
	private String f_weight;// 初重
	private String c_weight;// 续量

	public List<String> getTehui_d_display() {
		return tehui_d_display;
	}

	public void setTehui_d_display(List<String> tehui_d_display) {
		this.tehui_d_display = tehui_d_display;
	}

	public String getTehui_d_num() {
		return tehui_d_num;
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

	public void setTehui_d_num(String tehui_d_num) {
		this.tehui_d_num = tehui_d_num;
	}

	public String getIs_tehui() {
		return is_tehui;
	}

	public void setIs_tehui(String is_tehui) {
		this.is_tehui = is_tehui;
	}

	public String getTehui_begin_time() {
		return tehui_begin_time;
	}

	public void setTehui_begin_time(String tehui_begin_time) {
		this.tehui_begin_time = tehui_begin_time;
	}

	public String getTehui_end_time() {
		return tehui_end_time;
	}

	public void setTehui_end_time(String tehui_end_time) {
		this.tehui_end_time = tehui_end_time;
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

	public String getIndex_img() {
		return index_img;
	}

	public void setIndex_img(String index_img) {
		this.index_img = index_img;
	}

	public String getGoodsweight() {
		return goodsweight;
	}

	public void setGoodsweight(String goodsweight) {
		this.goodsweight = goodsweight;
	}

	public String getGoodsiskd() {
		return goodsiskd;
	}

	public void setGoodsiskd(String goodsiskd) {
		this.goodsiskd = goodsiskd;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getIs_jf() {
		return is_jf;
	}

	public void setIs_jf(String is_jf) {
		this.is_jf = is_jf;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public List<ImageEntity> getImg() {
		return img;
	}

	public void setImg(List<ImageEntity> img) {
		this.img = img;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ShuXingEntity> getShuxing() {
		return shuxing;
	}

	public void setShuxing(List<ShuXingEntity> shuxing) {
		this.shuxing = shuxing;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Two separate detail sections; setting one never changes the other, so code choosing which to
	 * show must check each for null.
	 */
	private TuanDescriptionEntity description1;// 商品详情,正常
	private TuanDescriptionEntity description2;// 商品详情,限购,广告
	/**
	 * Its size is not the total number of reviews; total counts come from rate_count.
	 */
	private List<PingLunEntity> pinglun;// 部分评论
	private String status;// 拼团状态
	private String tid;// 团ID
	/**
	 * PingLunRateEntity implements Serializable, so this field does not itself block serializing
	 * the entity; it stays null until setRate_count runs.
	 */
	private PingLunRateEntity rate_count;// 评论数量
	private String sid;// 商家ID

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public PingLunRateEntity getRate_count() {
		return rate_count;
	}

	public void setRate_count(PingLunRateEntity rate_count) {
		this.rate_count = rate_count;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getIs_djq() {
		return is_djq;
	}

	public void setIs_djq(String is_djq) {
		this.is_djq = is_djq;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	/**
	 * Declared after its accessors; Java lets methods use a field declared later in the class, so
	 * this order has no effect.
	 */
	private String xid;// 预约id

	public String getDidian() {
		return didian;
	}

	public void setDidian(String didian) {
		this.didian = didian;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getKucun() {
		return kucun;
	}

	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

	/**
	 * String flag with no initializer, so it reads null until setIs_tuangou runs.
	 */
	private String is_tuangou;

	public String getIs_tuangou() {
		return is_tuangou;
	}

	public void setIs_tuangou(String is_tuangou) {
		this.is_tuangou = is_tuangou;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getJiage_sale() {
		return jiage_sale;
	}

	public void setJiage_sale(String jiage_sale) {
		this.jiage_sale = jiage_sale;
	}

	private String price;// 价格

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getCategory_p() {
		return category_p;
	}

	public void setCategory_p(String category_p) {
		this.category_p = category_p;
	}

	/**
	 * Set independently of category; nothing here keeps the parent and child categories
	 * consistent.
	 */
	private String category_p;// 父类商品分类,通过此id判断属于what

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getGoodComment1() {
		return goodComment1;
	}

	public void setGoodComment1(String goodComment1) {
		this.goodComment1 = goodComment1;
	}

	public String getGoodComment2() {
		return goodComment2;
	}

	public void setGoodComment2(String goodComment2) {
		this.goodComment2 = goodComment2;
	}

	public int getHeji() {
		return heji;
	}

	public void setHeji(int heji) {
		this.heji = heji;
	}

	public TuanDescriptionEntity getDescription1() {
		return description1;
	}

	public void setDescription1(TuanDescriptionEntity description1) {
		this.description1 = description1;
	}

	public TuanDescriptionEntity getDescription2() {
		return description2;
	}

	public void setDescription2(TuanDescriptionEntity description2) {
		this.description2 = description2;
	}

	public List<PingLunEntity> getPinglun() {
		return pinglun;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes by the caller show through
	 * getPinglun.
	 */
	public void setPinglun(List<PingLunEntity> pinglun) {
		this.pinglun = pinglun;
	}

	public String getD_s_num() {
		return d_s_num;
	}

	public void setD_s_num(String d_s_num) {
		this.d_s_num = d_s_num;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

}
