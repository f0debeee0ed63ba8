/*
 * Click callback that passes both the position and the item object. Implementers must also supply
 * the inherited onItemClick(int).
 */
package com.quatenex.meetingsdk.lisenter;

/**
 * 描述
 * desc   :若itembean以及itemposition同时需要，可以用该监听替代itemclick
 */
public interface OnItemBeanClickListener extends OnItemClickListener{
    void onItemBeanClick(int position, Object object);
}
