package com.alibaba.taurus.uikit.widget.settingitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.ui.widget.IconFontStateList;

/**
 * A setting row: an indicator icon, a title, a description, a red point and an arrow, left to
 * right. The icon and title slots are view stubs that a subclass may point at its own layout in
 * {@link #initViewStubParams()}; they are inflated in the constructor, so {@link #mIndicate} and
 * {@link #mTitle} are ready once it returns. Without a layout the icon slot holds an
 * {@link IconFontImageView} that stays hidden until an icon is set, and the title slot a TextView.
 * A layout gives the row's title with android:title.
 */
public class CommonSettingItem extends LinearLayout {

    /** Slot flags for {@link #replaceView(int, View)}. */
    public static final int VIEW_INDICATE = 1;
    public static final int VIEW_TITLE = 16;
    public static final int VIEW_DESC = 256;

    protected ViewStub mIndicateViewStub;
    protected ViewStub mTitleViewStub;
    protected View mIndicate;
    protected View mTitle;
    protected View mDesc;
    protected View mPoint;

    public CommonSettingItem(Context context) {
        this(context, null);
    }

    public CommonSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        setPadding(dp(16), 0, dp(16), 0);
        setBackgroundColor(Color.WHITE);

        mIndicateViewStub = new ViewStub(context);
        mTitleViewStub = new ViewStub(context);
        addView(mIndicateViewStub, new LayoutParams(dp(24), dp(24)));
        LayoutParams titleParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = dp(12);
        addView(mTitleViewStub, titleParams);

        TextView desc = new TextView(context);
        desc.setTextColor(Color.GRAY);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        desc.setSingleLine(true);
        mDesc = desc;
        addView(mDesc, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mPoint = new View(context);
        mPoint.setBackground(dot);
        mPoint.setVisibility(GONE);
        LayoutParams pointParams = new LayoutParams(dp(8), dp(8));
        pointParams.leftMargin = dp(6);
        addView(mPoint, pointParams);

        TextView arrow = new TextView(context);
        arrow.setText("\u203A");
        arrow.setTextColor(Color.GRAY);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        LayoutParams arrowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = dp(6);
        addView(arrow, arrowParams);

        initViewStubParams();
        if (mIndicateViewStub.getLayoutResource() != 0) {
            mIndicate = mIndicateViewStub.inflate();
        } else {
            mIndicate = replaceStub(mIndicateViewStub, new IconFontImageView(context));
            mIndicate.setVisibility(GONE);
        }
        if (mTitleViewStub.getLayoutResource() != 0) {
            mTitle = mTitleViewStub.inflate();
        } else {
            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTitle = replaceStub(mTitleViewStub, title);
        }
        CharSequence title = titleOf(context, attrs);
        if (title != null) {
            setTitle(title);
        }
    }

    /** The android:title that a layout gives the row, or null. */
    static CharSequence titleOf(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        CharSequence title = array.getText(0);
        array.recycle();
        return title;
    }

    /** Called once from the constructor, before the stubs are inflated: set their layouts here. */
    public void initViewStubParams() {
    }

    public void setTitle(CharSequence title) {
        TextView text = findText(mTitle);
        if (text != null) {
            text.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (mDesc instanceof TextView) {
            ((TextView) mDesc).setText(desc);
        }
    }

    public void setDesc(int desc) {
        setDesc(getContext().getString(desc));
    }

    public void setIndicateIcon(Drawable icon) {
        if (mIndicate instanceof ImageView) {
            ((ImageView) mIndicate).setImageDrawable(icon);
            mIndicate.setVisibility(icon != null ? VISIBLE : GONE);
        }
    }

    public void setIndicateIcon(IconFontStateList icon, ColorStateList color) {
        if (mIndicate instanceof IconFontImageView) {
            ((IconFontImageView) mIndicate).setIcon(icon, color);
            mIndicate.setVisibility(VISIBLE);
        }
    }

    public void setIndicateIconSize(int width, int height) {
        ViewGroup.LayoutParams params = mIndicate.getLayoutParams();
        params.width = width;
        params.height = height;
        mIndicate.setLayoutParams(params);
    }

    public void setPointVisibility(boolean visible) {
        mPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Puts view in the slot named by the flag, with the layout params of the view it replaces. */
    public void replaceView(int viewType, View view) {
        View old = viewType == VIEW_INDICATE ? mIndicate : viewType == VIEW_TITLE ? mTitle : viewType == VIEW_DESC ? mDesc : null;
        if (old == null) {
            return;
        }
        replaceStub(old, view);
        if (viewType == VIEW_INDICATE) {
            mIndicate = view;
        } else if (viewType == VIEW_TITLE) {
            mTitle = view;
        } else {
            mDesc = view;
        }
    }

    private View replaceStub(View old, View view) {
        int index = indexOfChild(old);
        ViewGroup.LayoutParams params = old.getLayoutParams();
        removeViewAt(index);
        addView(view, index, params);
        return view;
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
