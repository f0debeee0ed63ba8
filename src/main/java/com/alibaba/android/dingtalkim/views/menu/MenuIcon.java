/*
 * Holds the icon source of one menu item: a resource id, an emotion grid item or a ready drawable,
 * with each constructor setting only one of them. MenuAdapter checks emotionItem first, then
 * drawable, and falls back to resId. The two identifier getters turn the emotion's current-skin
 * entry into its text without square brackets; the skin variant always uses the primary text,
 * while the default variant uses the alternate text outside the default language.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

public class MenuIcon {

    /**
     * Used only when emotionItem and drawable are both null; the adapter resolves it as a string
     * resource.
     */
    public int resId;
    public EmotionGridView.EmotionGridItemModel emotionItem;
    public Drawable drawable;
    private String skinIdentifier;
    private String defaultIdentifier;

    public MenuIcon(int resId) {
        this.resId = resId;
    }

    public MenuIcon(EmotionGridView.EmotionGridItemModel emotionItem) {
        this.emotionItem = emotionItem;
    }

    public MenuIcon(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Computed again on every call; the field only keeps the last result.
     */
    public String getSkinIdentifier() {
        skinIdentifier = resolveIdentifier(true);
        return skinIdentifier;
    }

    public String getDefaultIdentifier() {
        defaultIdentifier = resolveIdentifier(false);
        return defaultIdentifier;
    }

    private String resolveIdentifier(boolean isSkinTone) {
        // Icons built from a resource id or a drawable have no identifier.
        if (emotionItem == null) {
            return null;
        }
        // Both getters read the current-skin variant; isSkinTone only chooses between primary and
        // alternate text.
        EmotionGridView.EmotionGridItemModel emotionItemModel = emotionItem.getCurrentSkinItemModel();
        // If the extension is neither identifier type, this empty identifier is returned.
        String identifier = "";
        if (emotionItemModel.extension instanceof DynamicEmotionIdentifier) {
            DynamicEmotionIdentifier dynamicEmotionIdentifier = (DynamicEmotionIdentifier) emotionItemModel.extension;
            identifier = (isSkinTone || AndTools.isDefaultLanguage()) ? dynamicEmotionIdentifier.getText() : dynamicEmotionIdentifier.getAlternateText();
        } else if (emotionItemModel.extension instanceof EmotionParser.EmotionIdentifier) {
            EmotionParser.EmotionIdentifier emotionIdentifier = (EmotionParser.EmotionIdentifier) emotionItemModel.extension;
            identifier = (isSkinTone || AndTools.isDefaultLanguage()) ? emotionIdentifier.getText() : emotionIdentifier.getAlternateText();
        }
        // Square brackets are removed anywhere in the text, so "[Smile]" becomes "Smile".
        return identifier.replace("[", "").replace("]", "");
    }
}
