/*
 * Shows an icon with a text label, configured through XML attributes and built from an inflated
 * layout. init reads the drawable, label, text color and three optional integer sizes, then
 * inflates the layout into this LinearLayout and finds the two child views. An optional size is
 * applied only when its attribute is non-zero, so zero means keep the layout's own value. Callers
 * can reach the child views directly or replace the text and icon later.
 */
package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.ui.utils.ScreenUtils;

/**
 * 图标和文字小控件
 */

public class IvTvWidget extends LinearLayout {
    private String strTv;
    private Drawable dbIv;
    /**
     * Label text size; it stays 0, meaning not set, unless the attribute provides a value.
     */
    private int size;
    private int ivSize;
    /**
     * Read as a plain dp integer and replaced with its pixel value inside init when non-zero.
     */
    private int ivPadding;
    LinearLayout.LayoutParams para;
    private TextView tv;
    private ImageView iv;
    private int mTextColor;
    public IvTvWidget(Context context) {
        super(context);
        init(context,null,0);
    }
    public IvTvWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public IvTvWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context,AttributeSet attrs,int defStyle){
        // The defaults passed below are the fields' own values, all still zero at this point, so a
        // missing attribute leaves each one unset.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Main_Widget);
        dbIv = a.getDrawable(R.styleable.Main_Widget_main_iv);
        strTv = a.getString(R.styleable.Main_Widget_main_tv);
        size = a.getInteger(R.styleable.Main_Widget_tv_size,size);
        ivSize = a.getInteger(R.styleable.Main_Widget_iv_size,ivSize);
        ivPadding = a.getInteger(R.styleable.Main_Widget_iv_padding,this.ivPadding);
        mTextColor = a.getColor(R.styleable.Main_Widget_tv_color, Color.BLACK);
        a.recycle();
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search inside this widget.
        LayoutInflater.from(context).inflate(R.layout.widget_main_iv_sw_tv,this);
        iv = (ImageView)findViewById(R.id.widget_main_iv);
        tv = (TextView)findViewById(R.id.widget_main_tv);
        if (ivPadding!=0){
            // For example 8 from XML becomes 8dp in pixels, and the same value is applied to all
            // four sides.
            ivPadding= ScreenUtils.dip2px(getContext(),ivPadding);
            iv.setPadding(ivPadding,ivPadding,ivPadding,ivPadding);
        }
        iv.setImageDrawable(dbIv);
        tv.setText(strTv);
        tv.setTextColor(mTextColor);
        if (size!=0){
            // The single-argument setTextSize treats the value as scaled sp units.
            tv.setTextSize(size);
        }
        if (ivSize!=0){
            para = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // The icon is made square: the width is ivSize dp in pixels and the height copies it.
            para.width = ScreenUtils.dip2px(getContext(),ivSize);
            para.height = para.width;
            iv.setLayoutParams(para);
        }
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }

    public void setTv(String str){
        if(TextUtils.isEmpty(str)) tv.setText(str);
        else{
            if(tv == null) return;
            tv.setText(str);
        }
    }

    public void setIv(Drawable db){
        // A null drawable is ignored, so the current icon cannot be cleared through this method.
        if(db == null) return;
        if(iv == null) return;
        iv.setImageDrawable(db);
    }
}
