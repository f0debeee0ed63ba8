/*
 * Empty scroll-change listener that accepts every scroll callback and does nothing with it.
 */
package com.example.sw_sdk.widget.view;

import android.view.View;

public class CustomScrollListener implements View.OnScrollChangeListener {
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }
}
