/*
 * Sets the aspect ratio of a ConstraintLayout child by writing its dimensionRatio string, either
 * from a single float or as width:height; the View overloads fetch and cast the view's layout
 * params, then delegate to the params overloads.
 */
package com.taobao.tixel.android.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ViewSupport {

    public static void setDimensionRatio(
        View view,
        float ratio) {
        // Throws ClassCastException unless the view's layout params are ConstraintLayout params;
        // the params object is edited in place.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        setDimensionRatio(layoutParams, ratio);
    }

    public static void setDimensionRatio(
        View view,
        int width,
        int height) {
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        setDimensionRatio(layoutParams, width, height);
    }

    public static void setDimensionRatio(
        ConstraintLayout.LayoutParams layoutParams,
        float ratio) {
        // A ratio of 1.5f becomes the string "1.5".
        layoutParams.dimensionRatio = "" + ratio;
    }

    public static void setDimensionRatio(
        ConstraintLayout.LayoutParams layoutParams,
        int width,
        int height) {
        // For example, width 16 and height 9 give "16:9".
        layoutParams.dimensionRatio = width + ":" + height;
    }
}
