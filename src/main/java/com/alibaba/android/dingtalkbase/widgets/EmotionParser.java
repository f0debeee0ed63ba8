package com.alibaba.android.dingtalkbase.widgets;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built-in emotions: codes such as "[微笑]" with an English name and a drawable. emotionList is
 * the built-in table in panel order; emotionIdentifiers is what the panel shows, the table after
 * the app's filter with the pinned emotions first.
 */
public class EmotionParser {

    /** Edits the shown list in place and returns the emotions to pin in front of it. */
    public interface IEmotionFilter {
        List<EmotionIdentifier> filter(List<EmotionIdentifier> emotionIdentifiers);
    }

    public static class EmotionIdentifier {
        /** The code as written in messages, in Chinese: "[微笑]". */
        public final String key;
        public final String chineseName;
        public final String englishName;
        public final int index;
        public String emotionId;
        private final int resId;

        public EmotionIdentifier(String key, String englishName, int resId, int index) {
            this.key = key;
            this.chineseName = key;
            this.englishName = englishName;
            this.resId = resId;
            this.index = index;
        }

        public String getName() {
            return key;
        }

        public String getText() {
            return key;
        }

        /** The English code, shown outside the default language. */
        public String getAlternateText() {
            return englishName;
        }

        public int getResId() {
            return resId;
        }
    }

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static final List<EmotionIdentifier> emotionList = new ArrayList<>();

    static {
        // the emotions that the app names (the status emotions, the filter's anchors, the reply's [OK]...); each is drawn
        // as a plain placeholder
        add("[微笑]", "[Smile]", R.drawable.emotion_1);
        add("[可爱]", "[Cute]", R.drawable.emotion_2);
        add("[色]", "[Drool]", R.drawable.emotion_3);
        add("[嘿嘿]", "[Hehe]", R.drawable.emotion_4);
        add("[笑哭]", "[LaughCry]", R.drawable.emotion_5);
        add("[捂脸哭]", "[FacepalmCry]", R.drawable.emotion_6);
        add("[发呆]", "[Daze]", R.drawable.emotion_7);
        add("[思考]", "[Thinking]", R.drawable.emotion_8);
        add("[费解]", "[Puzzled]", R.drawable.emotion_9);
        add("[无聊]", "[Bored]", R.drawable.emotion_10);
        add("[白眼]", "[EyeRoll]", R.drawable.emotion_11);
        add("[衰]", "[Unlucky]", R.drawable.emotion_12);
        add("[流鼻血]", "[Nosebleed]", R.drawable.emotion_13);
        add("[黑眼圈]", "[DarkCircles]", R.drawable.emotion_14);
        add("[感冒]", "[Cold]", R.drawable.emotion_15);
        add("[吃瓜]", "[Melon]", R.drawable.emotion_16);
        add("[暗中观察]", "[Lurk]", R.drawable.emotion_17);
        add("[回头]", "[LookBack]", R.drawable.emotion_18);
        add("[耶]", "[Yeah]", R.drawable.emotion_19);
        add("[胜利]", "[Victory]", R.drawable.emotion_20);
        add("[加油]", "[Cheer]", R.drawable.emotion_21);
        add("[比心]", "[Heart]", R.drawable.emotion_22);
        add("[跳舞]", "[Dance]", R.drawable.emotion_23);
        add("[鞠躬]", "[Bow]", R.drawable.emotion_24);
        add("[跪了]", "[Kneel]", R.drawable.emotion_25);
        add("[忙疯了]", "[Busy]", R.drawable.emotion_26);
        add("[一团乱麻]", "[Mess]", R.drawable.emotion_27);
        add("[专注]", "[Focus]", R.drawable.emotion_28);
        add("[脑暴]", "[Brainstorm]", R.drawable.emotion_29);
        add("[会议]", "[Meeting]", R.drawable.emotion_30);
        add("[出差]", "[Trip]", R.drawable.emotion_31);
        add("[休假]", "[Vacation]", R.drawable.emotion_32);
        add("[咖啡]", "[Coffee]", R.drawable.emotion_33);
        add("[奶茶]", "[MilkTea]", R.drawable.emotion_34);
        add("[一点点]", "[ALittle]", R.drawable.emotion_35);
        add("[100分]", "[Perfect]", R.drawable.emotion_36);
        add("[锦鲤]", "[Koi]", R.drawable.emotion_37);
        add("[彩虹]", "[Rainbow]", R.drawable.emotion_38);
        add("[猫咪]", "[Cat]", R.drawable.emotion_39);
        add("[二哈]", "[Husky]", R.drawable.emotion_40);
        add("[狗子]", "[Dog]", R.drawable.emotion_41);
        add("[送花花]", "[Flower]", R.drawable.emotion_42);
        add("[举手]", "[RaiseHand]", R.drawable.emotion_43);
        add("[电话]", "[Phone]", R.drawable.emotion_44);
        add("[月饼]", "[Mooncake]", R.drawable.emotion_45);
        add("[对勾]", "[Check]", R.drawable.emotion_46);
        add("[赞]", "[Like]", R.drawable.emotion_47);
        add("[OK]", "[OK]", R.drawable.emotion_48);
        add("[钉钉]", "[Ding]", R.drawable.emotion_49);
    }

    public static List<EmotionIdentifier> emotionIdentifiers = new ArrayList<>(emotionList);

    private static void add(String key, String englishName, int resId) {
        emotionList.add(new EmotionIdentifier(key, englishName, resId, emotionList.size()));
    }

    public static void setEmotionFilter(IEmotionFilter filter) {
        List<EmotionIdentifier> shown = new ArrayList<>(emotionList);
        List<EmotionIdentifier> pinned = filter != null ? filter.filter(shown) : null;
        if (pinned != null) {
            shown.addAll(0, pinned);
        }
        emotionIdentifiers = shown;
    }

    /** The emotion whose Chinese or English code is name, or null. */
    public static EmotionIdentifier getEmotionIdentifier(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (EmotionIdentifier identifier : emotionIdentifiers) {
            if (identifier != null && (name.equals(identifier.key) || name.equals(identifier.englishName))) {
                return identifier;
            }
        }
        for (EmotionIdentifier identifier : emotionList) {
            if (name.equals(identifier.key) || name.equals(identifier.englishName)) {
                return identifier;
            }
        }
        return null;
    }

    /** The English code of an emotion code, or null when code names no emotion. */
    public static String parseEmotion(String code) {
        EmotionIdentifier identifier = getEmotionIdentifier(code);
        return identifier != null ? identifier.englishName : null;
    }

    /** text with every emotion code in it turned into its English code. */
    public static String toEnglishText(String text) {
        return translate(text, false);
    }

    /**
     * The URL of an emotion sent as a picture. Built-in emotions are drawables with no media id,
     * so no media id resolves here and the callers go on to their picture maps.
     */
    public static String getEmotionUrl(String mediaId) {
        return null;
    }

    /** The local file of an emotion sent as a picture; none for built-in emotions, as above. */
    public static String getEmotionFilePath(String mediaId) {
        return null;
    }

    static String translate(String text, boolean dynamic) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Matcher matcher = CODE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String english = dynamic ? DynamicDefaultEmotionParser.getInstance().parseEmotion(matcher.group())
                    : parseEmotion(matcher.group());
            matcher.appendReplacement(result, Matcher.quoteReplacement(english != null ? english : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
