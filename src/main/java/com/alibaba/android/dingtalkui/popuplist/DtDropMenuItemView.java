/*
 * Renders one drop-menu row: a text label, plus an icon in a DtActionTextView placed inside a
 * badge layout so a red badge can show over the icon. The icon can come from a drawable, a
 * drawable resource or an icon-font string. While attached, the row registers with DtSkin so that
 * icon-font icons can be recolored from the skin color named by iconSkinColor.
 */
package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.bubble.DtAdsViewLayout;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.skin.DtSkin;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.text.font.DtActionTextView;

public class DtDropMenuItemView extends FrameLayout implements IDtSkinView {
    private DtActionTextView iconView;
    private TextView textView;
    private DtAdsViewLayout badgeView;
    /**
     * Icon size in pixels, truncated from the dp24 dimension; setDrawable uses it as the drawable
     * bounds.
     */
    private int iconSize;
    private Context context;
    private int menuId;
    /**
     * Skin color key; while it is null the row reports no skin support and renderSkin does
     * nothing.
     */
    private String iconSkinColor;

    public DtDropMenuItemView(Context context) {
        this(context, null);
    }

    public DtDropMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtDropMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout._ui_private_drop_menu_item, this);
        textView = (TextView)findViewById(R.id.item_text);
        badgeView = (DtAdsViewLayout)findViewById(R.id.ads_view_layout);
        // The icon view is built in code and placed as the badge's content.
        iconView = new DtActionTextView(getContext());
        iconSize = (int) getContext().getResources().getDimension(R.dimen.dp24);
        iconView.setWidth(iconSize);
        iconView.setHeight(iconSize);
        iconView.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_common_action_icon_color));
        badgeView.addContentView(iconView);
        badgeView.getRedView().setTextType(0);
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getIconView() {
        return iconView;
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so they are set to iconSize
     * first; a null drawable clears the icon.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            iconView.setCompoundDrawables(drawable, null, null, null);
        } else {
            iconView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Uses intrinsic bounds, so the resource's own size applies rather than iconSize; a zero or
     * negative id clears the icon. renderSkin does not recolor icons set this way.
     */
    public void setIcon(@DrawableRes int res) {
        if (res > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, res);
            iconView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            iconView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Builds a DtIconFontDrawable in the action icon color at dp24 size; a null or empty string
     * clears the icon. renderSkin can recolor icons set here.
     */
    public void setIconFont(String iconFont) {
        if(!TextUtils.isEmpty(iconFont)){
            DtIconFontDrawable iconDrawable = new DtIconFontDrawable(iconFont, ContextUtils.getColor(R.color.ui_common_action_icon_color));
            iconDrawable.setIconWidth(ContextUtils.getDimensionPixelSize(R.dimen.dp24));
            iconDrawable.setIconHeight(ContextUtils.getDimensionPixelSize(R.dimen.dp24));
            iconView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        }else {
            iconView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Like the method above, but with a caller-chosen color, which renderSkin may later replace
     * when the skin supplies one.
     */
    public void setIconFont(String iconFont,int color) {
        if(!TextUtils.isEmpty(iconFont)){
            DtIconFontDrawable iconDrawable = new DtIconFontDrawable(iconFont, color);
            iconDrawable.setIconWidth(ContextUtils.getDimensionPixelSize(R.dimen.dp24));
            iconDrawable.setIconHeight(ContextUtils.getDimensionPixelSize(R.dimen.dp24));
            iconView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        }else {
            iconView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Only toggles the badge and writes no text: any nonzero count, negative ones included, shows
     * it.
     */
    public void setRedCount(int redCount) {
        if (redCount == 0) {
            badgeView.hideRedView();
        } else {
            badgeView.showRedView();
        }
    }

    public void setRedType(int type) {
        badgeView.getRedView().setTextType(type);
    }

    /**
     * Unlike setRedCount, this writes the number as the badge text, and only positive values show
     * the badge.
     */
    public void setRedNumber(int redNumber) {
        if (redNumber > 0) {
            badgeView.getRedView().setText(String.valueOf(redNumber));
            badgeView.showRedView();
        } else {
            badgeView.hideRedView();
        }
    }

    public void setTextGravity(int gravity) {
        if (gravity == Gravity.NO_GRAVITY)  return;

        // Acts only when the text sits in a ConstraintLayout; with other parents this does
        // nothing.
        if (textView != null && textView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            // Any gravity other than NO_GRAVITY clears the left margin. LEFT, RIGHT and CENTER
            // then pin the text to the parent's left side, right side or both, while other values
            // such as START keep the existing constraints.
            params.leftMargin = 0;
            switch (gravity) {
                case Gravity.LEFT:
                    params.leftToLeft = ConstraintSet.PARENT_ID;
                    params.rightToRight = ConstraintSet.UNSET;
                    break;
                case Gravity.RIGHT:
                    params.leftToLeft = ConstraintSet.UNSET;
                    params.rightToRight = ConstraintSet.PARENT_ID;
                    break;
                case Gravity.CENTER:
                    params.leftToLeft = ConstraintSet.PARENT_ID;
                    params.rightToRight = ConstraintSet.PARENT_ID;
                    break;
            }
            textView.setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterView on detach; renderSkin runs at once, so a newly attached row
        // is colored right away.
        DtSkin.getInstance().registerView(this);
        renderSkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        DtSkin.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isSupportSkin() {
        return DtSkin.getInstance().isReady() && iconSkinColor != null;
    }

    public void setIconSkinColor(String iconSkinColor) {
        this.iconSkinColor = iconSkinColor;
    }

    @Override
    public void renderSkin() {
        if (isSupportSkin()) {
            // The array has one slot per side, with null for each empty side; null slots fail the
            // instanceof check and are skipped.
            Drawable[] drawables = iconView.getCompoundDrawables();
            if (drawables == null || drawables.length == 0) {
                return;
            }

            for (Drawable d : drawables) {
                if (d instanceof DtIconFontDrawable) {
                    // 1 is the fallback returned when the skin has no such color
                    int color = DtSkin.getInstance().getColor(iconSkinColor, 1);
                    if (color != 1)
                        ((DtIconFontDrawable) d).setIconColor(ColorStateList.valueOf(color));
                }
            }
        }
    }

    @Override
    public void setSupportSkin(boolean supportSkin) {
    }
}
