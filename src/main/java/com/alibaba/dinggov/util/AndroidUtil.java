/*
 * Reads screen metrics lazily from the application's DisplayMetrics into static fields on the
 * first getter call, using -1 as the not-yet-read marker. The first read also registers a
 * ComponentCallbacks with the application, so that any configuration change resets those markers
 * and the next getter re-reads the display. The same class holds dp, sp and px conversions,
 * resource lookup by name, and a measure of the widest list item. It also caches status bar and
 * action bar heights and has a helper that makes the status bar transparent.
 */
package com.alibaba.dinggov.util;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * Android工具类
 *
 */
public class AndroidUtil {
    // 缓存屏幕参数
    private static float density = -1;
    /**
     * A value of -1 means not read yet; each getter calls initMetrics when it sees a negative
     * value, and resetCache puts the markers back.
     */
    private static int screenWidth = -1;
    private static int contentHeight = -1;
    /**
     * Extra px subtracted from the display height when computing contentHeight; it is set only on
     * the matching device and otherwise stays 0.
     */
    private static int deviceHeightOffset;
    private static int halfScreenSize;
    private static int doubleScreenWidth;
    private static int cachedStatusBarHeight = -1;
    private static int cachedActionBarHeight = -1;
    /**
     * Kept so the callback is registered only once per process; resetCache does not clear it.
     */
    private static ComponentCallbacks configurationCallbacks = null;

     static void handleConfigurationChanged() {
        resetCache();
    }

    private static void initMetrics() {
        DisplayMetrics displayMetrics = DinggovAppContext.getApplication().getResources().getDisplayMetrics();

        // Registers on the application rather than an activity, so the callback stays in place
        // across individual screens.
        if (null == configurationCallbacks) {
            DinggovAppContext.getApplication()
                             .registerComponentCallbacks(
                                 (configurationCallbacks =
                                     new ComponentCallbacks() {
                                         @Override
                                         public void onConfigurationChanged(Configuration newConfig) {
                                             handleConfigurationChanged();
                                         }

                                         @Override
                                         public void onLowMemory() {
                                         }
                                     }));
        }
        // 特殊机型处理高度差问题
        if (Build.DEVICE.equalsIgnoreCase("mx2")) {
            // Only the device named mx2 gets a 96 px offset, and the static field keeps it across
            // cache resets.
            deviceHeightOffset = 96;
        }

        Configuration conf = DinggovAppContext.getApplication().getResources().getConfiguration();
        // 特殊机型处理高度差问题
        if (Build.DEVICE.equalsIgnoreCase("mx2")) {
            deviceHeightOffset = 96;
        }

        // Both branches store the same density, width and content height. They differ only in
        // halfScreenSize, which is half of heightPixels in landscape and half of widthPixels in
        // portrait.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            halfScreenSize = displayMetrics.heightPixels / 2;
            density = displayMetrics.density;
            screenWidth = displayMetrics.widthPixels;
            contentHeight = (displayMetrics.heightPixels - deviceHeightOffset) ;
            doubleScreenWidth = screenWidth * 2;
        } else {
            halfScreenSize = displayMetrics.widthPixels / 2;
            density = displayMetrics.density;
            screenWidth = displayMetrics.widthPixels;
            contentHeight = (displayMetrics.heightPixels - deviceHeightOffset);
            doubleScreenWidth = screenWidth * 2;
        }
    }

    public static int getScreenWidth() {
        if (screenWidth < 0) {
            initMetrics();
        }

        return screenWidth;
    }

    public static int getContentHeight() {
        if (contentHeight < 0) {
            initMetrics();
        }

        return contentHeight;
    }

    public static float getDensity() {
        if (density < 0) {
            initMetrics();
        }

        return density;
    }

    /**
     * Only the marker-guarded fields are reset; the other metrics are overwritten when initMetrics
     * next runs.
     */
    private static void resetCache() {
        density = -1;
        screenWidth = -1;
        contentHeight = -1;
        cachedStatusBarHeight = -1;
        cachedActionBarHeight = -1;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero, e.g. 1.5 dp at density 2.625 is 3.9375 and returns 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float dpToSp(Context context, float dp) {
        // Goes through the truncated integer px, so some precision is lost before dividing by
        // scaledDensity.
        int dpPx = AndroidUtil.dpToPx(context, dp);
        return dpPx / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float spToDp(Context context, float sp) {
        int spPx = AndroidUtil.spToPx(context, sp);
        return spPx / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToSp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Multiplies by twice the screen width, divides by 750 and rounds to the nearest integer, e.g.
     * 10 on a 1080 px screen is 28.8 and returns 29. Results strictly between 0.005 and 1 return 1
     * instead, e.g. 0.2 gives 0.576 and returns 1. NaN passes through unchanged.
     */
    public static float toAdaptivePx(float px) {
        if (Float.isNaN(px)) {
            return px;
        }

        float pixels = 2 * px * getScreenWidth() / 750.0f;
        double r = Math.rint(pixels);
        if (pixels > 0.005 && pixels < 1) {
            return 1f;
        } else {
            return (float)r;
        }
    }

    /**
     * An unknown name yields id 0, getString then throws, and the empty catch leaves null as the
     * result.
     */
    public static String getStringByName(Context context, String strName) {
        String stringValue = null;
        try {
            String pkName = context.getPackageName();
            int resId = context.getResources().getIdentifier(strName, "string", pkName);
            stringValue = context.getString(resId);
        } catch (Exception e) {}

        return stringValue;
    }

    /**
     * Same name lookup as above; any failure, including an unknown name, returns null.
     */
    public static Drawable getDrawableByName(Context context, String drawableName) {
        try {
            String pkName = context.getPackageName();
            int resId = context.getResources().getIdentifier(drawableName, "drawable", pkName);
            return ContextCompat.getDrawable(context, resId);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * 获取listView(或与其有相同机制的view,如gridview)的最宽内容元素,通常同于列数固定,内容等宽情景.
     *
     * @param context the context
     * @param adapter the adapter
     * @param paddingPx the padding px
     * @return the int
     */
    public static int measureListContentWidth(Context context, ListAdapter adapter, int paddingPx) {

        int maxWidth = 0;
        int specWidth;
        int specHeight;
        View itemView = null;
        FrameLayout fl = null;
        // preType starts at 0, so the first item keeps the null itemView. Each type change drops
        // the previous view, so a view of one type is never passed as convertView for another.
        int preType = 0;

        specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 记录当前type,假如adapter的getView采用ConvertView机制,不同的type应该传入null作为ConverView
        // 否则在动态加载布局情况下,convertView会不一致.
        for (int i = 0, count = adapter.getCount(); i < count; ++i) {
            int type = adapter.getItemViewType(i);
            if (type != preType) {
                itemView = null;
                preType = type;
            }
            // One FrameLayout is created lazily and passed as the parent to every getView call; it
            // is never attached to a window.
            if (fl == null) {
               fl = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, fl);
            // UNSPECIFIED in both directions lets each item report its natural width, e.g. widths
            // 120, 180 and 150 with padding 16 give 196. An empty adapter returns just the
            // padding.
            itemView.measure(specWidth, specHeight);
            int width = itemView.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        return maxWidth + paddingPx;
    }

    /**
     * Gets the status bar height.
     *
     * @param context the context
     * @return the status bar height
     */
    public static int getStatusBarHeight(Context context) {
        // -1 marks an empty cache; the first call reads the system dimen, and getSystemDimen
        // stores it.
        return (cachedStatusBarHeight != -1) ? cachedStatusBarHeight :
            getSystemDimen(context.getResources(), "status_bar_height");
    }

    private static int getSystemDimen(Resources res, String dimenName) {
        int resourceId = res.getIdentifier(dimenName, "dimen", "android");
        int result = 0;
        // A missing resource leaves 0, which is cached as well, so later calls return 0 without
        // retrying.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        // Only getStatusBarHeight calls this method, so the value stored here is the status bar
        // height.
        cachedStatusBarHeight = result;//缓存起来
        return result;
    }

    /**
     * Gets action bar height.
     *
     * @param context the context
     * @return the action bar height
     */
    public static int getActionBarHeight(Context context) {
        if (cachedActionBarHeight != -1) {
            return cachedActionBarHeight;
        }
        int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
        // Reads the theme's action bar size as px; a theme without it gives 0, which is cached.
        // Whichever context comes first fixes the cached value for all later callers. The
        // TypedArray must be recycled after reading.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(abSzAttr);
        int size = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        cachedActionBarHeight = size;
        return size;
    }

    /**
     * Sets the transparent status bar.
     *
     * @param activity the new transparent status bar
     */
    public static void setTransparentStatusBar(Activity activity) {
        //5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Drawing system bar backgrounds must be on and the translucent flag off for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int uiOptions = window.getDecorView().getSystemUiVisibility();
            // ORs the layout-behind-status-bar, light status bar and light navigation bar flags
            // into the existing flags instead of replacing them.
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//状态栏字体颜色 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR黑色; 默认白色
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            window.getDecorView().setSystemUiVisibility(uiOptions);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19(Android 4.4)
            Window window = activity.getWindow();
            // Before Lollipop a status bar color cannot be set, so the translucent flag is the
            // only option.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
