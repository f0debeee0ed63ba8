package com.alibaba.android.dingtalkim.imtools.popup;

/** The gallery popup over the chat's input; a click on one of its entries hands on that entry's id. */
public class PopupGalleryManager {

    public interface OnGalleryClickListener {
        void onGalleryClick(String dingtalkid);
    }
}
