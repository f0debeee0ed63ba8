/*
 * Single-method callback that receives the position of a long-pressed list item.
 */
package com.quatenex.meetingsdk.lisenter;

public interface OnItemLongClickListener {
    void onItemLongClick(int position);
}
