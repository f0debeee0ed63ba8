/*
 * Single-method callback that receives the position of a clicked list item.
 */
package com.quatenex.meetingsdk.lisenter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
