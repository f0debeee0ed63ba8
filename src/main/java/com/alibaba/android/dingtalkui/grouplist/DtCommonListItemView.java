package com.alibaba.android.dingtalkui.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

/**
 * The common list item: an optional avatar (type 0 none, 1 icon-font glyph, 2 image) left of a
 * title, and an arrow on the action side. Subclasses change the parts through the onCreate... and
 * onGetAvatarTypeAttrs hooks, which the constructor runs in order: attributes, content, action,
 * avatar size, avatar placement, avatar visibility.
 */
public class DtCommonListItemView extends AbstractDtBaseListItemView {

    public static final int AVATAR_SIZE_SMALL = 0;
    public static final int AVATAR_SIZE_MEDIUM = 1;
    public static final int AVATAR_SIZE_LARGE = 2;

    protected int mAvatarType = 0;
    protected int mAvatarSize = AVATAR_SIZE_MEDIUM;
    protected View mIftAvatarView;
    protected View mImgAvatarView;
    protected View mLayoutTitle;

    public DtCommonListItemView(Context context) {
        this(context, null);
    }

    public DtCommonListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtCommonListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onGetAvatarTypeAttrs(attrs);
        onCreateContentLayoutCommonType();
        onCreateActionLayoutArrowType();
        setContentLayoutAvatar();
        relayoutAvatar();
        setAvatarVisibility(View.VISIBLE);
    }

    /** Reads the avatar type from the attributes; the common item has none, so it keeps type 0. */
    public void onGetAvatarTypeAttrs(AttributeSet attrs) {
    }

    public void onCreateContentLayoutCommonType() {
        createContentView(R.layout._ui_private_list_content_common);
        mIftAvatarView = findViewById(R.id.ift_avatar);
        mImgAvatarView = findViewById(R.id.img_avatar);
        mLayoutTitle = findViewById(R.id.layout_title);
    }

    public void onCreateActionLayoutArrowType() {
        createActionView(R.layout._ui_private_list_action_arrow);
    }

    /** Shows the avatar view of the current type with the given visibility and hides the other. */
    public void setAvatarVisibility(int visibility) {
        DtUIUtils.setVisibility(mIftAvatarView, mAvatarType == 1 ? visibility : View.GONE);
        DtUIUtils.setVisibility(mImgAvatarView, mAvatarType == 2 ? visibility : View.GONE);
    }

    /** Puts the title right of the shown avatar. */
    public void relayoutAvatar() {
        if (mLayoutTitle == null || !(mLayoutTitle.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutTitle.getLayoutParams();
        if (mAvatarType == 1) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ift_avatar);
        } else if (mAvatarType == 2) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_avatar);
        } else {
            layoutParams.removeRule(RelativeLayout.RIGHT_OF);
        }
        mLayoutTitle.setLayoutParams(layoutParams);
    }

    /** Sizes the image avatar to the avatar size. */
    public void setContentLayoutAvatar() {
        int avatarWidth = (int) getAvatarSize(mAvatarSize);
        if (mImgAvatarView != null && avatarWidth > 0) {
            ViewGroup.LayoutParams lp = mImgAvatarView.getLayoutParams();
            lp.width = avatarWidth;
            lp.height = avatarWidth;
            mImgAvatarView.setLayoutParams(lp);
        }
    }

    /** Pixels of an avatar of the given size: 24, 32 or 40dp; 0 for an unknown size. */
    public float getAvatarSize(int avatarSize) {
        float density = getResources().getDisplayMetrics().density;
        switch (avatarSize) {
            case AVATAR_SIZE_SMALL:
                return 24 * density;
            case AVATAR_SIZE_MEDIUM:
                return 32 * density;
            case AVATAR_SIZE_LARGE:
                return 40 * density;
            default:
                return 0;
        }
    }

    @Override
    protected int getAlignHeaderViewId() {
        return mAvatarType == 1 ? R.id.ift_avatar : mAvatarType == 2 ? R.id.img_avatar : R.id.layout_title;
    }

    @Override
    protected int getAlignContentViewId() {
        return R.id.layout_title;
    }

    @Override
    protected void onItemSelected() {
    }

    @Override
    protected void onItemUnSelected() {
    }

    @Override
    protected void onItemSelectEnable() {
    }

    @Override
    protected void onItemSelectDisable() {
    }
}
