/*
 * Callback that receives the clicked view when the member selection is confirmed.
 */
package com.alibaba.android.dingtalkim.chat.member;

import android.view.View;

public interface EnsureClickListener {
    void onClick(View v);
}
