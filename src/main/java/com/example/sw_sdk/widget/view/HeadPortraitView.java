/*
 * Shows a contact avatar in one of two forms: an image loaded with Glide, or a short text made
 * from the user's name when no image is available. The constructor inflates the bound layout and
 * styles the text from XML attributes. setHeadPortrait picks between a fixed device icon, a remote
 * image and the text fallback, and Glide's listener switches which of the two child views is
 * visible once the load succeeds or fails. Two static helpers build the fallback text in two
 * different ways.
 */
package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.sw_sdk.R;
import com.example.sw_sdk.databinding.ItemPortraitBinding;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.util.TerminalUtil;

/**
 * 头像显示控件
 */
public class HeadPortraitView extends FrameLayout {

    private Context mContext;
    private ItemPortraitBinding mBinding;
    /**
     * Glide request manager tied to the constructing context, reused for every load and clear on
     * the image view.
     */
    private RequestManager requestManager;

    public HeadPortraitView(@NonNull Context context) {
        this(context, null);
    }

    public HeadPortraitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadPortraitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        requestManager =  Glide.with(mContext);
        // Inflation and the attribute reads happen only when the frame has no children yet;
        // otherwise mBinding stays null and the string-based setHeadPortrait returns early.
        if (getChildCount() == 0) {
            mBinding=ItemPortraitBinding.inflate(LayoutInflater.from(context));
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.HeadPortraitView);
            // The text size defaults to 18dp converted to pixels and is applied in pixel units, so
            // the XML dimension is not scaled again.
            float textSize = typeArray.getDimension(R.styleable.HeadPortraitView_handTextSize, DensityUtil.dip2px(18.0F));
            int textColor = typeArray.getInteger(R.styleable.HeadPortraitView_handTextColor, Color.WHITE);
            typeArray.recycle();
            mBinding.tvUname.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mBinding.tvUname.setTextColor(textColor);
            addView(mBinding.getRoot());
        }
    }
    /**
     * Shows a local resource image and hides the name text; there is no mBinding null check here,
     * unlike the string-based overload.
     */
    public void setHeadPortrait(int resource) {
        mBinding.tvUname.setVisibility(GONE);
        mBinding.contactPortrait.setVisibility(VISIBLE);
        mBinding.contactPortrait.setImageResource(resource);
    }
    public void setHeadPortrait(String userName, String imgurl, int type, boolean isNew) {
        if (mBinding == null) return;

        if (TerminalUtil.devIsTerminal(type)) {
            // The pending Glide request is cleared first, so a load started earlier for this view
            // cannot finish later and replace the device icon.
            requestManager.clear(mBinding.contactPortrait);
            mBinding.tvUname.setVisibility(GONE);
            mBinding.contactPortrait.setVisibility(View.VISIBLE);
            mBinding.contactPortrait.setImageResource(R.mipmap.sw_device_icon);
        } else {
            // The name text is set before any image load starts, so it is ready to show if the
            // load fails or the URL is empty.
            mBinding.tvUname.setText(isNew ? getStringHeaderPortraitNew(userName) : getStringHeadPortrait(userName));
            if (!TextUtils.isEmpty(imgurl)) {
                RequestOptions options = new RequestOptions();
                options.circleCrop();
                //设置要显示的头像，并根据头像加载的失败和成功切换显示
                requestManager.load(imgurl)
                        .listener(new RequestListener<Drawable>(){

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                // On failure the image view is hidden and the name text shown;
                                // returning false lets Glide continue its normal failure handling.
                                mBinding.contactPortrait.setVisibility(View.GONE);
                                mBinding.tvUname.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable>target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // On success the image is shown and the text hidden; returning
                                // false lets Glide still put the drawable into the target view.
                                mBinding.contactPortrait.setVisibility(View.VISIBLE);
                                mBinding.tvUname.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .apply(options).into(mBinding.contactPortrait);
            } else {
                // With no URL, any earlier request on this view is cleared so a reused view does
                // not keep showing the previous user's picture.
                requestManager.clear(mBinding.contactPortrait);
                mBinding.contactPortrait.setVisibility(View.GONE);
                mBinding.tvUname.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Uses the older one-character text form by passing isNew as false.
     */
    public void setHeadPortrait(String userName, String imgurl, int type) {
        setHeadPortrait(userName, imgurl, type, false);
    }
    /**
     * 获取头像展示字符串
     */
    public static String getStringHeadPortrait(String str) {
        // For example "张三abc" keeps only the CJK characters "张三" and returns "三"; "john.doe" has
        // no CJK characters, so it keeps the letters "johndoe" and returns "E"; "123" returns an
        // empty string.
        if (!TextUtils.isEmpty(str)) {
            //有中文取最后一个中文
            if (str.replaceAll("[^\u4e00-\u9fa5]", "").length() > 0) {
                String strZH = str.replaceAll("[^\u4e00-\u9fa5]", "");
                //截取最后一个汉字显示
                return strZH.substring(strZH.length() - 1);
            } else if (str.replaceAll("[^A-Za-z]", "").length() > 0) {//无中文取最后一个字母并转大写
                String strZH = str.replaceAll("[^A-Za-z]", "");
                //截取最后一个字母
                return strZH.substring(strZH.length() - 1).toUpperCase();
            } else {//无中文无字母返回空字符串
                return "";
            }
        }else return "";
    }
    /**
     * 获取头像展示字符串：最多展示2个字符，超过2个取后2个字符并转大写
     */
    public static String getStringHeaderPortraitNew(String str) {
        if (!TextUtils.isEmpty(str)) {
            // For example "alice" becomes "CE"; strings of two characters or fewer, such as "ab",
            // are returned unchanged and are not uppercased.
            if (str.length() > 2) {
                String strZH = str.substring(str.length() - 2);
                return strZH.toUpperCase();
            } else {
                return str;
            }
        } else return "";
    }
}
