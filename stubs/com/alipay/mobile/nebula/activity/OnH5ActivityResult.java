// Stand-in for the maker's Nebula OnH5ActivityResult: receives activity results meant for a page
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent data);
}
