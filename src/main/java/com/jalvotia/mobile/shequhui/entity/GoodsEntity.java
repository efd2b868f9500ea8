/*
 * A serializable record of one good. Ids, names, prices, stock and sales are strings. Nested lists
 * hold pictures, comments and attribute prices, and an object holds the rating counts. Two flags
 * say whether points and vouchers apply. type1 and type2 hold the attributes the buyer chose and
 * have setters only.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A mall good.
 */
public class GoodsEntity implements Serializable {

	/**
	 * Serializing a good also serializes its nested lists and objects, so each nested type must be
	 * serializable; ImageEntity and PingLunEntity are.
	 */
	private static final long serialVersionUID = 1707882740434932669L;

	private String name;
	private String title;// 商品标题
	/**
	 * ImageEntity.is_cover marks which of these is the cover.
	 */
	private List<ImageEntity> img;// 商品展示
	private String gid;
	private String sid;// 商家ID
	private String tid;
	private String cid;
	/**
	 * Sales kept as text; any arithmetic on it needs parsing first.
	 */
	private String count;// 销量
	private PingLunRateEntity rate_count;// 评论数量
	private String jiage;// 价格
	private String jiage_sale;// 市场价
	/**
	 * A third price field next to jiage and jiage_sale; all three are strings, so comparing them
	 * needs parsing first.
	 */
	private String price;
	private String remark;// 备注
	/**
	 * Stock kept as text, so checking it against a quantity needs parsing.
	 */
	private String kucun;// 库存数量
	private String status;// 1-进行中 2-即将开抢
	private List<PingLunEntity> pinglun;// 部分评论
	private List<ShuXingPriceEntity> shuxinglist;// 属性价格
	private String is_jf;// 是否可以兑换积分,Y可以
	private String is_djq;// 是否可以兑换代金券,Y可以
	/**
	 * These two have setters only: the chosen attributes can be set but not read back through this
	 * class.
	 */
	private String type1;// 所选属性一
	private String type2;// 所选属性二

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ImageEntity> getImg() {
		return img;
	}

	public void setImg(List<ImageEntity> img) {
		this.img = img;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public String getJiage_sale() {
		return jiage_sale;
	}

	public void setJiage_sale(String jiage_sale) {
		this.jiage_sale = jiage_sale;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getKucun() {
		return kucun;
	}

	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<PingLunEntity> getPinglun() {
		return pinglun;
	}

	public void setPinglun(List<PingLunEntity> pinglun) {
		this.pinglun = pinglun;
	}

	public List<ShuXingPriceEntity> getShuxinglist() {
		return shuxinglist;
	}

	public void setShuxinglist(List<ShuXingPriceEntity> shuxinglist) {
		this.shuxinglist = shuxinglist;
	}

	public String getIs_jf() {
		return is_jf;
	}

	public void setIs_jf(String is_jf) {
		this.is_jf = is_jf;
	}

	public String getIs_djq() {
		return is_djq;
	}

	public void setIs_djq(String is_djq) {
		this.is_djq = is_djq;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}
}
