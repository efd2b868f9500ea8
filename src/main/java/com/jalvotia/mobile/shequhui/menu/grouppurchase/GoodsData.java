package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import com.jalvotia.mobile.shequhui.entity.CartGoodsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart as MyCartEditFragment last loaded it, and the total of the ticked goods.
 */
public class GoodsData {
	public static List<CartGoodsEntity> arrayListCart = new ArrayList<CartGoodsEntity>();
	public static float Allprice_cart = 0;
}
