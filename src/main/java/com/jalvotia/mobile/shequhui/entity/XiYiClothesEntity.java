/*
 * Describes one garment in a laundry order: type, colour, defects, accessories, price, photos and
 * extra contact details. Each is a string that starts empty, so a getter returns "" rather than
 * null unless a setter stored null.
 */
package com.jalvotia.mobile.shequhui.entity;

import java.io.Serializable;

/**
 * 洗衣衣服
 */
public class XiYiClothesEntity implements Serializable {

	private static final long serialVersionUID = -4139285091200424867L;

	private String id = "";
	private String cloth_name = "";// 衣服种类
	private String cloth_color = "";// 颜色
	private String cloth_defect = "";// 缺陷
	private String cloth_attch = "";// 附属品
	/**
	 * Text, so it must be parsed before any total is added up.
	 */
	private String cloth_reallymoney = "";// 衣服价格
	/**
	 * Test isEmpty() before splitting: "".split(",") returns one empty element rather than none,
	 * which a loop over the parts would treat as one picture.
	 */
	private String cloth_pic = "";// 图片地址，逗号隔开，最多三张，如果为空，则不显示图片
	private String cloth_other = "";// 其他联系方式补充,也可能为空

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCloth_name() {
		return cloth_name;
	}

	public void setCloth_name(String cloth_name) {
		this.cloth_name = cloth_name;
	}

	public String getCloth_color() {
		return cloth_color;
	}

	public void setCloth_color(String cloth_color) {
		this.cloth_color = cloth_color;
	}

	public String getCloth_defect() {
		return cloth_defect;
	}

	public void setCloth_defect(String cloth_defect) {
		this.cloth_defect = cloth_defect;
	}

	public String getCloth_attch() {
		return cloth_attch;
	}

	public void setCloth_attch(String cloth_attch) {
		this.cloth_attch = cloth_attch;
	}

	public String getCloth_reallymoney() {
		return cloth_reallymoney;
	}

	public void setCloth_reallymoney(String cloth_reallymoney) {
		this.cloth_reallymoney = cloth_reallymoney;
	}

	public String getCloth_pic() {
		return cloth_pic;
	}

	public void setCloth_pic(String cloth_pic) {
		this.cloth_pic = cloth_pic;
	}

	public String getCloth_other() {
		return cloth_other;
	}

	public void setCloth_other(String cloth_other) {
		this.cloth_other = cloth_other;
	}
}
