/*
 * Long-press callback that passes both the pressed item View and its position.
 */
package com.quatenex.meetingsdk.lisenter;

import android.view.View;

public interface OnItemLongViewClickListener {
    void onItemViewLongClick(View item, int position);
}
