package com.alibaba.android.dingtalkim.adapters.combinedholder.bean;

/** The last entry of a long person list: its text ("and N more") opens the full list at url. */
public class MoreItem extends UserItem {

    public MoreItem(String text, String url) {
        super(text, null, url);
    }
}
