package com.alibaba.android.dingtalkui.activity;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

/**
 * Base of the app's screens: an AppCompat activity whose content can be laid out under a
 * transparent status bar ("immersive"), with a placeholder view of the bar's height above it that
 * shows the status bar colour.
 */
public class BaseUIActivity extends AppCompatActivity {

    private final int placeholderId = View.generateViewId();
    private boolean immersiveStatusBarInitSuccess;
    private Integer placeholderColor;
    private boolean lightStatusBar;

    public void setContentView(int layoutResID, boolean immerse) {
        setContentView(layoutResID, true, immerse);
    }

    /**
     * immerse puts the content under the status bar with the placeholder above it;
     * needSetFitsSystemWindows keeps a non-immersive content clear of the system bars.
     */
    public void setContentView(int layoutResID, boolean needSetFitsSystemWindows, boolean immerse) {
        setContentView(layoutResID);
        if (immerse) {
            setupImmersiveStatusBar();
        } else if (needSetFitsSystemWindows) {
            View content = findViewById(getContentId());
            if (content != null) {
                content.setFitsSystemWindows(true);
            }
        }
    }

    /** The layout around the content with a toolbar; 0 when the screen has none of its own. */
    public int getRootContentViewLayoutRes() {
        return 0;
    }

    public int getToolbarContainerId() {
        return androidx.appcompat.R.id.action_bar_container;
    }

    public int getContentId() {
        return android.R.id.content;
    }

    public int getImmersiveStatusBarPlaceholderId() {
        return placeholderId;
    }

    public boolean isImmersiveStatusBarInitSuccess() {
        return immersiveStatusBarInitSuccess;
    }

    /**
     * Lays the window out under a transparent status bar and puts the placeholder, of the bar's
     * height, above what the content frame holds. Done once.
     */
    public void setupImmersiveStatusBar() {
        if (immersiveStatusBarInitSuccess) {
            return;
        }
        ViewGroup contentFrame = findViewById(getContentId());
        if (contentFrame == null) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.setDecorFitsSystemWindows(window, false);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        View placeholder = new View(this);
        placeholder.setId(placeholderId);
        placeholder.setBackgroundColor(getImmersiveStatusBarPlaceholderColor());
        column.addView(placeholder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        while (contentFrame.getChildCount() > 0) {
            View child = contentFrame.getChildAt(0);
            contentFrame.removeViewAt(0);
            column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        contentFrame.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        immersiveStatusBarInitSuccess = true;
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
    }

    /** The content no longer fits the system windows itself: the placeholder keeps it below the status bar. */
    public void compatFixSystemWindows() {
        View content = findViewById(getContentId());
        if (content != null) {
            content.setFitsSystemWindows(false);
        }
    }

    /** The status bar's height in pixels, 24dp when the system doesn't say. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return Math.round(24 * getResources().getDisplayMetrics().density);
    }

    /** The colour set last, else the theme's status bar colour (colorPrimaryDark). */
    public int getImmersiveStatusBarPlaceholderColor() {
        if (placeholderColor != null) {
            return placeholderColor;
        }
        TypedArray array = obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimaryDark});
        try {
            return array.getColor(0, Color.WHITE);
        } finally {
            array.recycle();
        }
    }

    public void setImmersiveStatusBarBackgroundColor(int color) {
        placeholderColor = color;
        View placeholder = findViewById(placeholderId);
        if (placeholder != null) {
            placeholder.setBackgroundColor(color);
        } else {
            getWindow().setStatusBarColor(color);
        }
    }

    /** lightStatusBar: a light bar, so the system draws its icons dark. */
    public void setImmersiveStatusBarBackgroundColor(int color, boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
        setImmersiveStatusBarBackgroundColor(color);
        Window window = getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
    }
}
