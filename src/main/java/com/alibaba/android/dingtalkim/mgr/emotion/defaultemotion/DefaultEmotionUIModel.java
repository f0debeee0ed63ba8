/*
 * Describes one default emotion for display: built from a DefaultEmotion with formatted names and
 * the package version, then linked to its skins or parent by DefaultEmotionHelper during loading.
 * It is converted to grid items and skin id lists, with file paths always taken from the helper
 * singleton, so results depend on the helper's current directory.
 */
package com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultEmotionUIModel {
    public String name;            // 表情名称
    public String englishName;     // 英文名称
    public String emotionId;       // 表情元数据id
    public String emotionVersion;  // 表情版本号
    public int showType;
    public String fileExtension;
    public String dynamicEmotionId;
    // 皮肤
    public List<DefaultEmotionUIModel> skinList;
    public String parentEmotionId; // 父表情id
    public String currentSkinEmotionId; // 当前选择的皮肤

    /**
     * Converts the model and one level of its skins; null skins are dropped and the skins' own
     * skin lists are not carried over.
     */
    public static EmotionGridView.EmotionGridItemModel toGridItemModel(DefaultEmotionUIModel model) {
        EmotionGridView.EmotionGridItemModel rst = toSingleGridItemModel(model);
        if (!CollectionUtils.isEmpty(model.skinList)) {
            rst.skinList = new ArrayList<>();
            for (DefaultEmotionUIModel skinModel : model.skinList) {
                if (skinModel == null) {
                    continue;
                }
                rst.skinList.add(toSingleGridItemModel(skinModel));
            }
        }
        return rst;
    }

    /**
     * Both thumbnail and origin use the static PNG path; the identifier gets position 0 and,
     * unlike toIdentifiers, no ids, version or skin list.
     */
    private static EmotionGridView.EmotionGridItemModel toSingleGridItemModel(DefaultEmotionUIModel model) {
        EmotionGridView.EmotionGridItemModel item = new EmotionGridView.EmotionGridItemModel();
        item.type = 0;
        item.subType = 0;
        final String staticUrl = DefaultEmotionHelper.getInstance().getStaticUrl(model);
        final String gifUrl = DefaultEmotionHelper.getInstance().getGifUrl(model);
        item.thumbUrl = staticUrl;
        item.originUrl = staticUrl;
        item.emotionId = model.emotionId;
        item.extension = new DynamicEmotionIdentifier(model.name, model.englishName, staticUrl, gifUrl, 0);
        item.currentSkinEmotionId = model.currentSkinEmotionId;
        return item;
    }

    /**
     * The English name comes only from a non-empty "en_US" entry; skinList and parentEmotionId
     * stay null here and are set later by the helper when multi-skin is on.
     */
    public static DefaultEmotionUIModel fromDefaultEmotion(DefaultEmotion defaultEmotion, String version) {
        DefaultEmotionUIModel model = new DefaultEmotionUIModel();
        if (defaultEmotion.nameMap != null
                && !TextUtils.isEmpty(defaultEmotion.nameMap.get("en_US"))) {
            model.englishName = DefaultEmotionUtils.formatEmotionName(defaultEmotion.nameMap.get("en_US"));
        }
        model.name = DefaultEmotionUtils.formatEmotionName(defaultEmotion.name);
        model.emotionId = defaultEmotion.emotionId;
        model.showType = defaultEmotion.showType;
        model.fileExtension = defaultEmotion.fileExtension;
        model.dynamicEmotionId = defaultEmotion.dynamicEmotionId;
        model.emotionVersion = version;
        model.currentSkinEmotionId = defaultEmotion.currentSkinEmotionId;
        return model;
    }

    /**
     * Never returns null; the list is empty when there are no skins, and skins without an
     * emotionId are left out.
     */
    public List<String> getSkinEmotionIds() {
        List<String> skinEmotionIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(this.skinList)) {
            for (DefaultEmotionUIModel skinEmotionUIModel : this.skinList) {
                if (skinEmotionUIModel != null
                        && !TextUtils.isEmpty(skinEmotionUIModel.emotionId)) {
                    skinEmotionIds.add(skinEmotionUIModel.emotionId);
                }
            }
        }
        return skinEmotionIds;
    }
}
