package com.jalvotia.mobile.shequhui.utils;

/**
 * Callback for a goods category row, giving its id and display name.
 */
public interface OnGoodsTypeClickListener {
    /**
     * listview item点击事件
     *
     * @param type          类别Id
     * @param typeClassname 类别名称
     */
    public void onItemClick(String type, String typeClassname);
}
