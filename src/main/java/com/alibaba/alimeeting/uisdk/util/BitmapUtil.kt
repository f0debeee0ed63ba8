package com.alibaba.alimeeting.uisdk.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the meeting screens' pictures (avatars) from their addresses into image views. */
object BitmapUtil {

    /** Shows the picture at url in view; an empty url clears the view. */
    fun loadImage(url: String?, view: ImageView, context: Context) {
        if (url.isNullOrEmpty()) {
            Glide.with(context).clear(view)
            view.setImageDrawable(null)
            return
        }
        Glide.with(context).load(url).into(view)
    }
}
