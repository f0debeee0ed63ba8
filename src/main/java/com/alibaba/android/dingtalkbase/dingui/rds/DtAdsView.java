/*
 * A FrameLayout that shows a badge whose form is chosen by a ViewObject's style type. The form is
 * a red dot, a number, a marker, text in red, or a picture or avatar with optional text. initViews
 * inflates the layout, finds the text, image container and red view, and builds the picture and
 * avatar views in code. updateContent shows or hides those children for the style and adds the
 * picture or avatar to redInImgLayout when bindImage or bindAvatar reports content. It falls back
 * to the red dot otherwise. displayState records whether the badge should count as shown, and
 * getVisibility combines it with the real view visibility.
 */
package com.alibaba.android.dingtalkbase.dingui.rds;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.ViewObject;
import com.alibaba.android.dingtalkui.bubble.DtAdsViewLayout;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.utils.AndUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

/**
 * Bubble里的ADS
 *
 */
public class DtAdsView extends FrameLayout {

    private TextView contentText; // content
    private DtAdsViewLayout redInImgLayout; // 图片或头像的容器
    private DtRedView redView; // 红点
    private ImageView picView; // pic
    private AvatarImageView avatarView; // 头像
    /**
     * Kept apart from the real View visibility. updateContent sets it to GONE when a style has
     * nothing to show, even though the view itself stays VISIBLE.
     */
    private int displayState;
    /**
     * Obtained from Doraemon under the key "IMAGE". bindImage starts no network load when it is
     * null.
     */
    private ImageMagician imageLoader;
    private static final String NEW_LABEL = "NEW";
    /**
     * A media id whose width or height exceeds this value gets a resized URL in bindImage.
     */
    private static final int MAX_SIZE = 128;

    /**
     * Each constructor sets displayState to GONE before inflating. getVisibility therefore reports
     * GONE until setVisibility(VISIBLE) or updateContent runs.
     */
    public DtAdsView(Context context) {
        super(context);
        displayState = View.GONE;
        initViews(context);
    }

    public DtAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayState = View.GONE;
        initViews(context);
    }

    public DtAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        displayState = View.GONE;
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated children belong to this FrameLayout and the
        // following findViewById calls can find them.
        LayoutInflater.from(context).inflate(R.layout.dt_ads_view_layout, this, true);
        contentText = (TextView) findViewById(R.id.tv_content);
        redInImgLayout = (DtAdsViewLayout) findViewById(R.id.rl_red_in_img);
        redInImgLayout.setPosition(0);
        picView = new ImageView(context);
        avatarView = new AvatarImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both image children are built in code at AndUtils.dp2px(context, 28) on each side. They
        // reach the screen only when updateContent adds them to redInImgLayout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(AndUtils.dp2px(context, 28), AndUtils.dp2px(context, 28));
        picView.setLayoutParams(lp);

        avatarView = new AvatarImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Text size 10 applies to the text the avatar view draws when bindAvatar passes it
        // getText().
        avatarView.setTextSize(10);
        avatarView.setLayoutParams(new ViewGroup.LayoutParams(AndUtils.dp2px(context, 28), AndUtils.dp2px(context, 28)));

        redView = (DtRedView) findViewById(R.id.dt_red_view);
        // Text type 0 is the value updateContent uses for every plain red-dot case. The number,
        // text-in-red and NEW styles use 1, 2 and 3.
        redView.setTextType(0);
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    /**
     * VISIBLE resets the badge to a lone red view, hiding the text and the image container.
     * updateContent calls this first, so each style branch starts from that state. Any other
     * value, INVISIBLE included, records only GONE. requestLayout follows so the changed children
     * are measured again.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            contentText.setVisibility(GONE);
            redInImgLayout.setVisibility(GONE);
            redView.setVisibility(VISIBLE);
            displayState = VISIBLE;
        } else {
            displayState = GONE;
        }

        super.setVisibility(visibility);

        requestLayout();
    }

    @Override
    public int getVisibility() {
        // For example, after a red-dot style with isShowRedDot() false, the view is VISIBLE but
        // displayState is GONE, so this reports GONE. An INVISIBLE view also reports GONE.
        return displayState == VISIBLE && super.getVisibility() == VISIBLE ? VISIBLE : GONE;
    }

    public void updateContent(final ViewObject adsViewObject) {
        // A null object or isVisible() false hides the whole view. Otherwise the view is made
        // VISIBLE first, and each style branch then sets displayState from isShowRedDot().
        if (adsViewObject != null && adsViewObject.isVisible()) {
            this.setVisibility(VISIBLE);
            displayState = VISIBLE;


            // The style is matched against AdsStyleType values by getValue(). Any value that
            // matches no branch falls to the final branch.
            int type = adsViewObject.getStyleType();
            if (type == AdsStyleType.STYLE_REDDOT.getValue()) {//红点
                contentText.setVisibility(GONE);
                redInImgLayout.setVisibility(GONE);
                if (adsViewObject.isShowRedDot()) {
                    redView.setTextType(0);
                    redView.setVisibility(VISIBLE);
                    displayState = VISIBLE;
                } else {
                    redView.setVisibility(GONE);
                    displayState = GONE;
                }
            } else if (type == AdsStyleType.STYLE_NUM.getValue()) {//未读消息数量
                contentText.setVisibility(GONE);
                redInImgLayout.setVisibility(GONE);
                if (adsViewObject.isShowRedDot()) {
                    // getNumber() is shown as plain decimal text, e.g. 12 becomes "12"; no upper
                    // limit is applied here.
                    String num = String.valueOf(adsViewObject.getNumber());
                    redView.setVisibility(VISIBLE);
                    redView.setTextType(1);
                    redView.setText(num);
                    displayState = VISIBLE;
                } else {
                    redView.setVisibility(GONE);
                    displayState = GONE;
                }
            } else if (type == AdsStyleType.STYLE_NEW.getValue()) {
                contentText.setVisibility(GONE);
                redInImgLayout.setVisibility(GONE);
                if (adsViewObject.isShowRedDot()) {
                    redView.setVisibility(VISIBLE);
                    redView.setTextType(3);
                    displayState = VISIBLE;
                } else {
                    redView.setVisibility(GONE);
                    displayState = GONE;
                }
            } else if (type == AdsStyleType.STYLE_TEXT_IN_RED.getValue()) {
                contentText.setVisibility(GONE);
                redInImgLayout.setVisibility(GONE);
                if (adsViewObject.isShowRedDot()) {
                    // With an empty getText(), the red view is shown without setting a new text type or
                    // text.
                    if (!TextUtils.isEmpty(adsViewObject.getText())) {
                        redView.setVisibility(VISIBLE);
                        redView.setTextType(2);
                        redView.setText(adsViewObject.getText());
                        displayState = VISIBLE;
                    } else {
                        // displayState is not touched here, so it stays VISIBLE from the start of
                        // updateContent.
                        redView.setVisibility(VISIBLE);
                    }
                } else {
                    redView.setVisibility(GONE);
                    displayState = GONE;
                }
            } else if (type == AdsStyleType.STYLE_REDDOT_PIC_TEXT.getValue()) { //图片和文字
                redView.setVisibility(GONE);
                avatarView.setVisibility(GONE);
                // When isShowRedDot() is true in the three image styles, displayState keeps the
                // VISIBLE set at the start. This holds whether the image or the red-dot fallback
                // is shown.
                if (adsViewObject.isShowRedDot()) {
                    if (!TextUtils.isEmpty(adsViewObject.getText())) {
                        contentText.setPadding(0, 0, 0, 0);
                        contentText.setVisibility(VISIBLE);
                        contentText.setText(adsViewObject.getText());
                    } else {
                        contentText.setVisibility(GONE);
                    }
                    //如果没有图标图片就显示红点
                    if (bindImage(adsViewObject, picView)) {
                        redView.setVisibility(GONE);
                        redInImgLayout.addContentView(picView);
                        redInImgLayout.setVisibility(VISIBLE);
                    } else {
                        redView.setTextType(0);
                        redView.setVisibility(VISIBLE);
                        redInImgLayout.setVisibility(GONE);
                    }
                } else {
                    contentText.setVisibility(GONE);
                    redView.setVisibility(GONE);
                    redInImgLayout.setVisibility(GONE);
                    displayState = GONE;
                }
            } else if (type == AdsStyleType.STYLE_AVATAR_REDDOT.getValue()) { //头像
                redView.setVisibility(GONE);
                contentText.setVisibility(GONE);
                picView.setVisibility(GONE);
                if (adsViewObject.isShowRedDot()) {
                    //如果没有头像就显示红点
                    if (bindAvatar(adsViewObject, avatarView)) {
                        redView.setVisibility(GONE);
                        redInImgLayout.addContentView(avatarView);
                        redInImgLayout.setVisibility(VISIBLE);
                    } else {
                        redView.setTextType(0);
                        redView.setVisibility(VISIBLE);
                        redInImgLayout.setVisibility(GONE);
                    }
                } else {
                    redView.setVisibility(GONE);
                    redInImgLayout.setVisibility(GONE);
                    displayState = GONE;
                }
            } else if (type == AdsStyleType.STYLE_TEXT_AVATAR_REDDOT.getValue()) { //文字和头像
                redView.setVisibility(GONE);
                picView.setVisibility(GONE);
                if (adsViewObject.isShowRedDot()) {
                    // This style shows getSubText() beside the avatar, while getText() goes to
                    // bindAvatar as the avatar's own text.
                    if (!TextUtils.isEmpty(adsViewObject.getSubText())) {
                        // This padding is set only in this style; the picture-text style clears it
                        // when it shows the text.
                        contentText.setPadding(0, 0, AndTools.dp2px(getContext(), 8), 0);
                        contentText.setVisibility(VISIBLE);
                        contentText.setText(adsViewObject.getSubText());
                    } else {
                        contentText.setVisibility(GONE);
                    }
                    //如果没有头像就显示红点
                    if (bindAvatar(adsViewObject, avatarView)) {
                        redView.setVisibility(GONE);
                        redInImgLayout.addContentView(avatarView);
                        redInImgLayout.setVisibility(VISIBLE);
                    } else {
                        redView.setTextType(0);
                        redView.setVisibility(VISIBLE);
                        redInImgLayout.setVisibility(GONE);
                    }
                } else {
                    contentText.setVisibility(GONE);
                    redView.setVisibility(GONE);
                    redInImgLayout.setVisibility(GONE);
                    displayState = GONE;
                }
            } else { //未知
                contentText.setVisibility(GONE);
                redInImgLayout.setVisibility(GONE);
                redView.setVisibility(GONE);
                if (adsViewObject.isShowRedDot()) {
                    redView.setTextType(0);
                    redView.setVisibility(VISIBLE);
                } else {
                    redView.setVisibility(GONE);
                    displayState = GONE;
                }
            }
            // Requested once after all child visibilities for the chosen style are set.
            requestLayout();
        } else {
            // setVisibility(GONE) already records GONE, so the following assignment changes
            // nothing further.
            this.setVisibility(GONE);
            displayState = GONE;
        }
    }

    /**
     * bindImage
     */
    private boolean bindImage(ViewObject adsViewObject, ImageView imageView) {
        if (adsViewObject == null || imageView == null) {
            return false;
        }

        if (TextUtils.isEmpty(adsViewObject.getMediaUrl())) {
            imageView.setVisibility(View.GONE);
            return false;
        }
        imageView.setVisibility(View.VISIBLE);

        // A positive getImageResId() is set first as a local resource, and the URL load below may
        // replace it. A value of 0 or less skips it.
        if (adsViewObject.getImageResId() > 0) {
            imageView.setImageResource(adsViewObject.getImageResId());
        }

        final String mediaUrl = adsViewObject.getMediaUrl();
        MediaId mediaId = null;
        String imgUrl = mediaUrl;
        try {
            // When the URL parses as a media id, it is turned into an HTTP URL. If parsing yields
            // null or throws MediaIdEncodingException, the raw mediaUrl is used as it is.
            mediaId = MediaIdManager.transferToMediaIdObj(adsViewObject.getMediaUrl());
            if (mediaId != null) {
                imgUrl = MediaIdManager.transferToHttpUrl(adsViewObject.getMediaUrl());
            }
        } catch (MediaIdEncodingException e) {
            e.printStackTrace();
        }

        int sizeThresold = MAX_SIZE;
        // Only a parsed media id carries dimensions, so plain URLs are never resized. For example,
        // a 200 by 100 id exceeds 128 on width and is rewritten to an AvatarImageView.DEFAULT_SIZE
        // square, while 128 by 128 is kept.
        if (mediaId != null && (mediaId.getWidth() > sizeThresold || mediaId.getHeight() > sizeThresold)) {
            imgUrl = TFSImageStrategy.getInstance().getResizedUrl(imgUrl, AvatarImageView.DEFAULT_SIZE, AvatarImageView.DEFAULT_SIZE);
        }
        // Without the image loader no load starts, yet the method can still return true below.
        if (imageLoader != null) {
            imageLoader.setImageDrawable(imageView, imgUrl, null, 0, false, false, null);
        }
        // imgUrl starts as the non-empty mediaUrl. This returns false only when a conversion
        // produced an empty or null URL and no resource id is set.
        if (adsViewObject.getImageResId() > 0 || !TextUtils.isEmpty(imgUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Makes the avatar view visible before handing it getText() and getMediaUrl(). Returns true
     * when either is non-empty. When both are empty, callers show the red dot and hide the image
     * container.
     */
    private boolean bindAvatar(ViewObject adsViewObject, AvatarImageView avatarView) {
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setAvatar(adsViewObject.getText(), adsViewObject.getMediaUrl());
        return (!TextUtils.isEmpty(adsViewObject.getText()) || !TextUtils.isEmpty(adsViewObject.getMediaUrl()));
    }
}
