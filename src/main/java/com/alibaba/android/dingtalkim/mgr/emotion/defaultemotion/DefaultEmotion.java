package com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One emotion of the default emotion set, as the set's description file gives it. Its picture is
 * emotionId.png in the set's folder, its animation dynamicEmotionId.gif.
 */
public class DefaultEmotion implements Serializable {
    public String name;
    public String emotionId;
    /** The name per locale, such as "en_US". */
    public Map<String, String> nameMap;
    public int showType;
    /** "gif" when the emotion has an animation. */
    public String fileExtension;
    public String dynamicEmotionId;
    /** The skin the user chose for it, or null. */
    public String currentSkinEmotionId;
    /** The emotion ids of its other skins. */
    public List<String> skinList;
}
