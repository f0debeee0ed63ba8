package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.widget.ImageView;

// interface that can bind image
interface IImageViewHolder {

    /**
     * Implemented by holders that draw their image into the given view.
     */
    void bindImage(ImageView imageView);
}
