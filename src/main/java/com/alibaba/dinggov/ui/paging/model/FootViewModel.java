/*
 * Plain holder for one FootViewAdapter footer: the view shown, a title passed to the click
 * listener, and an optional listener. The adapter uses the model's hashCode as the view type, and
 * this class does not override hashCode, so the type follows object identity.
 */
package com.alibaba.dinggov.ui.paging.model;

import android.view.View;

import com.alibaba.dinggov.ui.paging.listener.OnFootViewClickListener;

public class FootViewModel {
    private View view;
    private String title;
    private OnFootViewClickListener clickListener;
    public FootViewModel(View view, String title, OnFootViewClickListener clickListener) {
        this.view = view;
        this.title = title;
        this.clickListener = clickListener;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public OnFootViewClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnFootViewClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
