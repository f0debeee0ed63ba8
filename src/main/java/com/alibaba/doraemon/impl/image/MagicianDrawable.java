package com.alibaba.doraemon.impl.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * The background that ImageMagician sets on a view: it draws the loaded image, which getCurrent
 * hands back.
 */
public class MagicianDrawable extends DrawableWrapper {

    public MagicianDrawable(Drawable loaded) {
        super(loaded);
    }
}
