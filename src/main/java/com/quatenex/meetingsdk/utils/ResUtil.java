package com.quatenex.meetingsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.quatenex.meetingsdk.VisionApp;

/**
 * Resources of the context the meeting SDK was set up with.
 */
public class ResUtil {

    public static Context getContext() {
        return VisionApp.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(getContext(), drawableRes);
    }
}
