/*
 * Single-method interface; implementers get only a position and look up the item by index.
 */
package com.callatra.interfaceclass;

/**
 * 列表项、菜单项点击回调，position 为被点击项的位置
 */
public interface ItemClickListener {

    void onItemClick(int position);

}
