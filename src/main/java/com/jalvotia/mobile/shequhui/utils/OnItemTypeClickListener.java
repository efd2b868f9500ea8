package com.jalvotia.mobile.shequhui.utils;

/**
 * Row callback with one string: OrderPopWindow sends a fixed tag, SelectAreaDialog the chosen
 * area.
 */
public interface OnItemTypeClickListener {
    /**
     * listview item点击事件
     *
     * @param type 类别
     */
    public void onItemClick(String type);
}
