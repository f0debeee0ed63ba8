/*
 * Adds an onItemClick overload that takes the clicked View. Implementers must still supply the
 * inherited onItemClick(int) as well.
 */
package com.quatenex.meetingsdk.lisenter;

import android.view.View;

/**
 * 描述
 * desc   :若itemView点击事件以及position同时需要，可以用该监听替代itemclick
 */
public interface OnItemViewClickListener extends OnItemClickListener {
    void onItemClick(View item, int position);
}
