/*
 * Binds one MenuObject into a recycled menu row by setting its tag, enabled state, title, subtitle
 * and icon. The adapter is the click listener for every row and reads the tag to learn which menu
 * was tapped. applyIcon draws from one of three sources held in a MenuIcon: an emotion item loaded
 * through the adapter's image loader, a ready drawable, or an icon-font glyph. Only the emotion
 * case installs a long-press handler, which opens a skin popup shared through the adapter. The
 * other MenuIcon branches clear that handler, so a reused row does not keep a previous binding's
 * long press.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionSkinPopupWindow;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.Map;

public class MenuViewHolder extends BaseMenuViewHolder {

    /**
     * Shared with every row, this supplies the context, image loader, dynamic-emotion switch and
     * emotion popup, and it receives both taps and skin picks.
     */
    protected final MenuAdapter adapter;
    protected final View menu;
    protected final TextView titleText;
    protected final ImageView iconView;
    protected final TextView subtitleText;

    /**
     * Views are looked up once per holder. Registering the adapter as click listener here means
     * bind must set the tag before a tap can be resolved.
     */
    MenuViewHolder(MenuAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.menu = itemView.findViewById(R.id.menu);
        this.titleText = (TextView)itemView.findViewById(R.id.tv);
        this.iconView = (ImageView)itemView.findViewById(R.id.iv);
        this.subtitleText = (TextView)itemView.findViewById(R.id.tv_sub);
        itemView.setOnClickListener(this.adapter);
    }

    @Override
    protected void bind(MenuObject menu, boolean enable) {
        // A null menu leaves the row exactly as its previous binding left it.
        if (menu == null) {
            return;
        }
        // The adapter's onClick identifies the tapped menu from this tag.
        itemView.setTag(menu);
        itemView.setEnabled(enable);
        bindTitle(menu);
        bindSubtitle(menu);
        updateIcon(menu, enable);
    }

    private void updateIcon(final MenuObject menu, boolean enable) {
        applyIcon(menu, iconView, menu.icon, enable);
    }

    /**
     * The image view and icon are passed in rather than read from fields, so other callers can
     * reuse this logic. An icon that is not a MenuIcon only gets the padding change and the
     * cleared image.
     */
    protected void applyIcon(final MenuObject menu, final ImageView imageView, Object icon, boolean enable) {
        // Ids 35 and 36 get 4dp padding on every side, and view types 0 and 1 are reset to zero.
        // Other rows keep whatever padding the view already had.
        if (menu.id == 35 || menu.id == 36) {
            int padding = AndTools.dp2px(adapter.getContext(), 4.0f);
            imageView.setPadding(padding, padding, padding, padding);
        } else if (getItemViewType() == 1 || getItemViewType() == 0) {
            imageView.setPadding(0, 0, 0, 0);
        }
        // Clearing first keeps a recycled row from showing its old icon while an emotion image is
        // still loading.
        imageView.setImageDrawable(null);
        if (icon instanceof MenuIcon) {
            MenuIcon menuIcon = (MenuIcon) icon;
            //表情
            final Map<String, String> params;
            if (menuIcon.emotionItem != null) {
                // These auth params are built once and reused by both the first load and the
                // reload after a skin pick.
                params = IMUtils.buildAuthParams("CUSTOM_EMOTION", null, menuIcon.emotionItem.authCode, null);
                loadEmotion(menuIcon.emotionItem, imageView, params, BaseGrayUtil.isEmotionMultiSkinEnabled());
                if (BaseGrayUtil.isEmotionMultiSkinEnabled()) {
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The popup is created lazily and stored on the adapter, so all rows
                            // share one instance.
                            if (adapter.getEmotionPopupWindow() == null) {
                                adapter.setEmotionPopupWindow(new EmotionSkinPopupWindow(adapter.getContext()));
                            }
                            adapter.getEmotionPopupWindow().show(imageView, menuIcon.emotionItem, true);
                            // The click listener is replaced on every long press, so a pick always
                            // refers to this row's emotion and image view.
                            adapter.getEmotionPopupWindow().setOnEmotionClickListener(new EmotionGridView.OnEmotionClickListener() {
                                @Override
                                public void onEmotionClick(EmotionGridView.EmotionGridItemModel emotionGridItemModel) {
                                    // Reloading with isMultiSkin true shows the newly chosen skin
                                    // variant. Calling the adapter's onClick then treats the pick
                                    // as a tap on the row.
                                    loadEmotion(menuIcon.emotionItem, imageView, params, true);
                                    adapter.onClick(itemView);
                                }
                            });
                            // Returning true consumes the long press, so no ordinary click follows
                            // it.
                            return true;
                        }
                    });
                } else {
                    itemView.setOnLongClickListener(null);
                }
                // 图片
            } else if (menuIcon.drawable != null) {
                // Ready drawables are bounded to a 24dp square.
                int iconSize = AndTools.dp2px(adapter.getContext(), 24f);
                menuIcon.drawable.setBounds(0, 0, iconSize, iconSize);
                imageView.setImageDrawable(menuIcon.drawable);
                itemView.setOnLongClickListener(null);
                // 图标字体
            } else {
                // Enabled rows draw the glyph in white, and disabled rows use the dimmed inverse
                // colour.
                int color = ContextCompat.getColor(adapter.getContext(), enable ? R.color.ui_common_white1_color : R.color.ui_common_inverse_content_fg_color_alpha_28);
                // resId names a string resource whose text is the glyph rendered by the icon font.
                String content = adapter.getContext().getString(menuIcon.resId);
                int iconSize = AndTools.dp2px(adapter.getContext(), 24f);
                DtIconFontDrawable drawable = new DtIconFontDrawable(content, color);
                drawable.setBounds(0, 0, iconSize, iconSize);
                imageView.setImageDrawable(drawable);
                itemView.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Sources are tried in this order: a bundled resource, then a local dynamic-emotion file, then
     * the thumbnail path, which may be local or remote. A null model or view does nothing.
     */
    private void loadEmotion(EmotionGridView.EmotionGridItemModel thumbUrl, ImageView imageView, Map<String, String> params, boolean isMultiSkin) {
        if (thumbUrl != null && imageView != null) {
            if (isMultiSkin) {
                // Swaps in the model for the currently selected skin, so the checks below read
                // that variant's fields.
                thumbUrl = thumbUrl.getCurrentSkinItemModel();
            }

            if (thumbUrl.resId > 0) {
                imageView.setImageResource(thumbUrl.resId);
            } else {
                boolean loaded = false;
                // The dynamic file is used only when the adapter allows dynamic emotions and the
                // file path is non-empty and local. Otherwise loaded stays false and the thumbnail
                // path is used instead.
                if (adapter.isUseDynamicEmotion() && thumbUrl.extension instanceof DynamicEmotionIdentifier) {
                    DynamicEmotionIdentifier identifier = (DynamicEmotionIdentifier) thumbUrl.extension;
                    if (!TextUtils.isEmpty(identifier.getFilePath()) && FileUtil.isLocalFile(identifier.getFilePath())) {
                        adapter.getImageMagician().setImageDrawable(imageView, identifier.getFilePath(), null, 2, true, false, params, null);
                        loaded = true;
                    }
                }

                if (!loaded) {
                    // A local thumbnail uses the same long overload and arguments as the dynamic
                    // file. A remote one goes through the short overload.
                    if (FileUtil.isLocalFile(thumbUrl.thumbUrl)) {
                        adapter.getImageMagician().setImageDrawable(imageView, thumbUrl.thumbUrl, null, 2, true, false, params, null);
                    } else {
                        adapter.getImageMagician().setImageDrawable(imageView, thumbUrl.thumbUrl, null, params, null);
                    }
                }
            }
        }
    }

    private void bindTitle(MenuObject menu) {
        if (menu.useMainTitle()) {
            titleText.setText(menu.mainTitle);
        } else {
            titleText.setText(menu.title);
        }
        // Visibility follows the text actually set, so a null or empty title hides the view
        // instead of leaving a blank line.
        titleText.setVisibility(TextUtils.isEmpty(titleText.getText()) ? View.GONE : View.VISIBLE);
    }

    private void bindSubtitle(MenuObject menu) {
        subtitleText.setText(menu.subTitle);
        subtitleText.setVisibility(TextUtils.isEmpty(subtitleText.getText()) ? View.GONE : View.VISIBLE);
    }
}
