/*
 * A list item view that extends DtCommonListItemView with a third avatar kind, an AvatarImageView
 * selected by avatar type 3, and with a DtAdsView placed in the action area. The avatar type is
 * read from the XML attribute dt_biz_list_avatar_type into the inherited mAvatarType.
 * setAvatarVisibility, relayoutAvatar and setContentLayoutAvatar then use it to pick, place and
 * size the matching avatar view. The two create hooks inflate the private content and action
 * layouts and look up avatarImageView and adsView. Both fields stay null, and so do their getters'
 * results, until the matching hook has run.
 */
package com.alibaba.android.dingtalkbase.dingui.grouplist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.dingui.rds.DtAdsView;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 业务列表的ListItem
 */
public class DtBizListItemView extends DtCommonListItemView {

    private AvatarImageView avatarImageView; // avatarImageView类型为biz的头像控件
    private DtAdsView adsView; // 小ads的view

    public static final int AVATAR_TYPE_BIZ_AVATARIMAGE = 3; // avatarImageView的头像类型

    @Retention(RetentionPolicy.SOURCE)
    public @interface DTCommonListItemAvatarType {
    }

    public DtBizListItemView(Context context) {
        this(context, null);
    }

    public DtBizListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtBizListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A missing attribute yields 0, which setAvatarVisibility treats as showing no avatar. The
     * TypedArray is recycled right after the single read.
     */
    @Override
    public void onGetAvatarTypeAttrs(AttributeSet attrs) {
        // xml中配置头像类型
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DtBizListItemView);
        if (typedArray != null) {
            mAvatarType = typedArray.getInt(R.styleable.DtBizListItemView_dt_biz_list_avatar_type, 0);
            typedArray.recycle();
        }
    }

    /**
     * 重写父类，新增了对biz类型头像的控制
     */
    @Override
    public void setAvatarVisibility(int visibility) {
        if (mAvatarType == AVATAR_TYPE_BIZ_AVATARIMAGE) { // 新增对AvatarImageView 类型的判断
            DtUIUtils.setVisibility(mIftAvatarView, View.GONE);
            DtUIUtils.setVisibility(mImgAvatarView, View.GONE);
            DtUIUtils.setVisibility(avatarImageView, visibility);
        } else if (mAvatarType == 1) {
            DtUIUtils.setVisibility(mIftAvatarView, visibility);
            DtUIUtils.setVisibility(mImgAvatarView, View.GONE);
            DtUIUtils.setVisibility(avatarImageView, View.GONE);
        } else if (mAvatarType == 2) {
            DtUIUtils.setVisibility(mIftAvatarView, View.GONE);
            DtUIUtils.setVisibility(mImgAvatarView, visibility);
            DtUIUtils.setVisibility(avatarImageView, View.GONE);
        } else if (mAvatarType == 0) {
            DtUIUtils.setVisibility(mIftAvatarView, View.GONE);
            DtUIUtils.setVisibility(mImgAvatarView, View.GONE);
            DtUIUtils.setVisibility(avatarImageView, View.GONE);
        }
    }

    /**
     * 让title位于avatar的右侧
     */
    @Override
    public void relayoutAvatar() {
        super.relayoutAvatar();
        // Without a title layout there is nothing to place beside the avatar.
        if (mLayoutTitle == null) return;

        // Only type 3 adds RIGHT_OF against R.id.avatar, the same id findAvatarImageView looks up.
        // Other types keep what super.relayoutAvatar set.
        if (mAvatarType == AVATAR_TYPE_BIZ_AVATARIMAGE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutTitle.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
            mLayoutTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置avatar大小
     */
    @Override
    public void setContentLayoutAvatar() {
        super.setContentLayoutAvatar();
        // The size is applied as both width and height, so the avatar stays square. A result of 0
        // or less keeps the current layout size. For type 3, this needs avatarImageView to have
        // been found by onCreateContentLayoutCommonType.
        int avatarWidth = (int) getAvatarSize(mAvatarSize);
        if (mAvatarType == AVATAR_TYPE_BIZ_AVATARIMAGE) {
            if (avatarWidth > 0) {
                ViewGroup.LayoutParams avatarLp = avatarImageView.getLayoutParams();
                avatarLp.width = avatarWidth;
                avatarLp.height = avatarWidth;
            }
        }
    }

    @Override
    public void onCreateActionLayoutArrowType() {
        // adsView is looked up only after this action layout has been added, so getAdsView returns
        // null before this hook runs.
        createActionView(R.layout._ui_private_list_action_adsview);
        findAdsView();
    }

    private void findAdsView() {
        adsView = (DtAdsView) findViewById(R.id.ads_view);
    }

    @Override
    public void onCreateContentLayoutCommonType() {
        // avatarImageView is assigned here, and every type-3 branch in this class uses it.
        createContentView(R.layout._ui_private_list_content_avatar);
        findAvatarImageView();
    }

    private void findAvatarImageView() {
        avatarImageView = (AvatarImageView) findViewById(R.id.avatar);
    }

    public DtAdsView getAdsView() {
        return adsView;
    }

    public AvatarImageView getAvatarImageView() {
        return avatarImageView;
    }
}
