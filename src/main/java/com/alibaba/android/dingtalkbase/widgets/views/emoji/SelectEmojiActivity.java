/*
 * Shows a grid of emojis and returns the tapped one as an activity result, in two modes chosen
 * from intent extras. Working-status mode needs both the extra and an enabled dynamic emotion
 * parser; it lists the bracketed names in EMOJI_NAMES first and then the code-point emojis, or
 * only the names when the gray switch is on and the show-system-emoji extra is false. Otherwise
 * the grid lists only the code-point emojis. Names are drawn from the dynamic parser's image URL,
 * falling back to EmotionParser's built-in resource, while code points use EmojiconHandler
 * drawables, and EmojiconHandler's availability also picks the full or the three-entry default
 * table. The adapter, the ViewHolder and the click listener repeat the same index arithmetic, so
 * their ranges must stay in step.
 */
package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.AccessibilityUtil;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.GifUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

public class SelectEmojiActivity extends DingtalkBaseActivity {

    public static final String EXTRA_EMOJI_TYPE = "emoji_type";
    public static final String EXTRA_EMOJI = "emoji";

    /**
     * Result types: static means EXTRA_EMOJI holds the characters built from a code point, and
     * dynamic means it holds a bracketed name from EMOJI_NAMES.
     */
    public static final String EMOJI_TYPE_STATIC = "emoji_type_static";
    public static final String EMOJI_TYPE_DYNAMIC = "emoji_type_dynamic";

    /**
     * 分隔行所在的行索引（从0开始）
     */
    private static final int SEPARATOR_ROW = 6;
    /**
     * 飞机符代码
     */
    private static final int AIRPLANE_CODE_POINT = 0x2708;
    /**
     * 灰度开关：开启且不显示系统表情时，工作状态下只展示动态表情，且不处理分隔行
     */
    private static final boolean useGrayLayout = BaseGrayUtil.isEmotionExcludeSysEmojiEnabled();

    /**
     * UTF表情代码点
     */
    private static final int[] EMOJI_CODE_POINTS = {
            0x1F4AC, 0x1F637, AIRPLANE_CODE_POINT, 0x1F4F1, 0x1F4C5, 0x1F334,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F60F, 0x1F61A, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F61F, 0x1F62B, 0x1F62C,
            0x1F62D, 0x1F62E, 0x1F62F,
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F609, 0x1F610, 0x1F611, 0x1F612, 0x1F613, 0x1F614, 0x1F615,
            0x1F616, 0x1F617, 0x1F618, 0x1F619, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F626, 0x1F627,
            0x1F628, 0x1F629, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635, 0x1F636, 0x1F641, 0x1F644, 0x1F910, 0x1F911,
            0x1F912, 0x1F913, 0x1F914, 0x1F915, 0x1F917,
            0x1F3A4, 0x1F3A7, 0x1F3AC, 0x1F3B5, 0x1F3C0, 0x1F3C1, 0x1F3C5, 0x1F3D5, 0x1F3E5, 0x1F3F8, 0x1F4A1, 0x1F4A3,
            0x1F4A4, 0x1F4AA, 0x1F4AD, 0x1F4B4, 0x1F4BB, 0x1F4C8, 0x1F4CA, 0x1F4CC, 0x1F4D0, 0x1F4D4, 0x1F4F8, 0x1F5A5,
            0x1F6AB, 0x1F6B2, 0x1F6CF,
            0x1F30F, 0x1F31A, 0x1F31B, 0x1F31D, 0x1F31F, 0x1F36D, 0x1F37B, 0x1F41F, 0x1F44E, 0x1F45F, 0x1F46A, 0x1F47B,
            0x1F47D, 0x1F47F, 0x1F48A, 0x1F48E, 0x1F48F, 0x1F50D, 0x1F52D, 0x1F56F, 0x1F58B, 0x1F64A, 0x1F64B, 0x1F64C,
            0x1F64D, 0x1F64E, 0x1F64F, 0x1F68C, 0x1F91B, 0x1F91C, 0x1F91D, 0x1F94B,
            0x1F315, 0x1F319, 0x1F371, 0x1F373, 0x1F379, 0x1F382, 0x1F384, 0x1F385, 0x1F388, 0x1F389, 0x1F393, 0x1F399,
            0x1F424, 0x1F435, 0x1F436, 0x1F437, 0x1F440, 0x1F454, 0x1F455, 0x1F466, 0x1F467, 0x1F470, 0x1F471, 0x1F476,
            0x1F478, 0x1F481, 0x1F483, 0x1F486, 0x1F488, 0x1F491, 0x1F512, 0x1F514, 0x1F515, 0x1F525, 0x1F528, 0x1F557,
            0x1F645, 0x1F646, 0x1F647, 0x1F648, 0x1F684, 0x1F918, 0x1F926, 0x1F933, 0x1F947,
            0x23F0, 0x26A1, 0x26BD, 0x26BE, 0x26C5, 0x26EA, 0x26F1, 0x270A, 0x270C, 0x270F, 0x2601, 0x2615, 0x2709,
            0x2728};

    /**
     * Used instead of EMOJI_CODE_POINTS when EmojiconHandler reports emoji as unavailable; its
     * three entries also appear in the full table's first row.
     */
    private static final int[] DEFAULT_CODE_POINTS = {
            0x1F4AC, 0x1F4C5, 0x1F334
    };

    /**
     * 动态表情列表
     */
    public static final String[] EMOJI_NAMES = {
            "[感冒]", "[休假]", "[出差]", "[会议]", "[专注]", "[忙疯了]", "[跪了]", "[鞠躬]", "[猫咪]", "[二哈]", "[狗子]",
            "[咖啡]", "[奶茶]", "[脑暴]", "[耶]", "[一团乱麻]", "[黑眼圈]", "[思考]", "[彩虹]", "[捂脸哭]", "[跳舞]",
            "[加油]", "[暗中观察]", "[回头]", "[微笑]", "[可爱]", "[色]", "[无聊]", "[白眼]", "[流鼻血]", "[笑哭]",
            "[嘿嘿]", "[吃瓜]", "[发呆]", "[费解]", "[衰]", "[100分]", "[锦鲤]", "[比心]", "[送花花]", "[胜利]",
            "[一点点]"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_emoji_activity);

        //根据是否是工作状态和服务端的设置展示不同的信息
        boolean useDynamicEmotions = (getIntent().getBooleanExtra("intent_key_working_status_flag", false) &&
                DynamicDefaultEmotionParser.getInstance().isEnabled());
        // Defaults to true, so the code-point emojis stay in the grid unless a caller explicitly
        // passes false and the gray switch is on.
        boolean showSysEmoji = getIntent().getBooleanExtra("intent_key_show_sys_emoji_flag", true);

        GridView gridView = (GridView) findViewById(R.id.emoji_grid);
        // The combined flag, not the raw extra, becomes workingStatus in the adapter and listener,
        // so a disabled parser turns a working-status request into the static-only grid.
        setupAdapter(useDynamicEmotions, showSysEmoji, gridView);
        setupItemClickListener(useDynamicEmotions, gridView);
    }

    /**
     * 获取静态表情总个数
     */
    private static int getStaticEmojiCount() {
        // getStaticEmojiCode picks its table with the same check, so the count and the lookups
        // agree as long as EmojiconHandler's answer does not change between calls.
        return (EmojiconHandler.isEmojiAvailable() ? EMOJI_CODE_POINTS.length : DEFAULT_CODE_POINTS.length);
    }

    /**
     * 获取静态表情码点
     *
     * @param position 表情索引
     * @return codePoint
     */
    private static int getStaticEmojiCode(int position) {
        int[] codePoints = (EmojiconHandler.isEmojiAvailable() ? EMOJI_CODE_POINTS : DEFAULT_CODE_POINTS);
        // Out-of-range positions return 0 instead of throwing.
        if (position >= 0 && position < codePoints.length) {
            return codePoints[position];
        }
        return 0;
    }

    /**
     * 设置adapter
     *
     * @param workingStatus 工作状态
     * @param showSysEmoji 显示系统表情（旧的代码表情）
     * @param grid 网格视图
     */
    private void setupAdapter(final boolean workingStatus, final boolean showSysEmoji, final GridView grid) {
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Example with emoji unavailable, so the default table is used: working mode shows
                // 42 names plus 3 code points, 45 cells; the gray layout with system emoji hidden
                // shows 42; the non-working grid shows 3.
                if (workingStatus) {
                    if (useGrayLayout) {
                        return (showSysEmoji ? (EMOJI_NAMES.length + getStaticEmojiCount()) : EMOJI_NAMES.length);
                    } else {
                        return EMOJI_NAMES.length + getStaticEmojiCount();
                    }
                } else {
                    return getStaticEmojiCount();
                }
            }

            @Override
            public Object getItem(int i) {
                // Positions below EMOJI_NAMES.length map to a name string, and the next
                // getStaticEmojiCount() positions map to a boxed code point offset by the name
                // count; for example, position 43 gives static index 1. Anything else returns
                // null.
                if (workingStatus) {
                    if (i >= 0 && i < EMOJI_NAMES.length) {
                        return EMOJI_NAMES[i];
                    } else if (i >= EMOJI_NAMES.length && i < EMOJI_NAMES.length + getStaticEmojiCount()) {
                        return getStaticEmojiCode(i - EMOJI_NAMES.length);
                    }
                } else {
                    if (i >= 0 && i < getStaticEmojiCount()) {
                        return getStaticEmojiCode(i);
                    }
                }

                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ViewHolder holder;
                // Cells are recycled: a new view and holder are created only when the grid passes
                // none, and the holder rides along as the view's tag.
                if (view == null) {
                    view = View.inflate(SelectEmojiActivity.this, R.layout.layout_select_emoji_item, null);

                    holder = new ViewHolder();
                    holder.image = (ImageView) view.findViewById(R.id.img);
                    holder.divider = (View) view.findViewById(R.id.line);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // The grid itself is passed so bind can read the current column count when placing
                // the divider row.
                holder.bind(grid, position, workingStatus, showSysEmoji);

                return view;
            }
        });
    }

    /**
     * 设置item的点击事件
     *
     * @param workingStatus 是否工作状态
     * @param grid 网格视图
     */
    private void setupItemClickListener(final boolean workingStatus, GridView grid) {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A name position returns the bracketed name itself as EMOJI_TYPE_DYNAMIC text,
                // and the activity finishes at once.
                if (workingStatus && position >= 0 && position < EMOJI_NAMES.length) {

                    String emojiText = EMOJI_NAMES[position];
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(EXTRA_EMOJI_TYPE, EMOJI_TYPE_DYNAMIC);
                    resultIntent.putExtra(EXTRA_EMOJI, emojiText);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();

                } else {
                    int codePoint = 0;
                    // In working mode, static positions are offset by the name count, so position
                    // 44 reads static index 2; outside working mode the position indexes the table
                    // directly.
                    if (workingStatus && position >= EMOJI_NAMES.length && position < EMOJI_NAMES.length + getStaticEmojiCount()) {
                        codePoint = getStaticEmojiCode(position - EMOJI_NAMES.length);
                    } else if (position >= 0 && position < getStaticEmojiCount()) {
                        codePoint = getStaticEmojiCode(position);
                    }

                    String emojiText;
                    // Only the airplane gets a second code point appended. Every other code point
                    // becomes a string of one char, for example 0x23F0, or of two UTF-16 chars for
                    // values above 0xFFFF, such as 0x1F60A.
                    if (codePoint == AIRPLANE_CODE_POINT) {
                        //飞机特殊处理
                        emojiText = new String(Character.toChars(AIRPLANE_CODE_POINT)) + new String(Character.toChars(0xFE0F));
                    } else {
                        emojiText = new String(Character.toChars(codePoint));
                    }

                    Intent resultIntent = new Intent();
                    // Here EXTRA_EMOJI carries the actual characters, not a name.
                    resultIntent.putExtra(EXTRA_EMOJI_TYPE, EMOJI_TYPE_STATIC);
                    resultIntent.putExtra(EXTRA_EMOJI, emojiText);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
    }

    /**
     * 视图管理类
     */
    static class ViewHolder {
        ImageView   image;
        /**
         * Shown only on cells of the separator row; see the end of bind.
         */
        View        divider;

        private ViewHolder() {}

        /**
         * 设置不同样式列表视图的内容
         *
         * @param grid 网格视图
         * @param position 位置
         * @param workingStatus 是否工作状态
         * @param showSysEmoji 是否显示系统表情（代码表情）
         */
        public void bind(GridView grid, int position, boolean workingStatus, boolean showSysEmoji) {
            //设置图片
            if (image != null) {
                //用于检测是否需要显示图片
                boolean needShowImage = false;
                // Each branch reruns the adapter's range checks, so a position outside every range
                // falls through and the image is cleared.
                if (workingStatus) {
                    if (position >= 0 && position < EMOJI_NAMES.length) {
                        String emotionName = EMOJI_NAMES[position];
                        // 先查找动态表情库
                        DynamicEmotionIdentifier identifier = DynamicDefaultEmotionParser.getInstance().findEmotion(emotionName);
                        // A lookup by name in the dynamic parser takes priority. EmotionParser's
                        // built-in resource is used only when that lookup returns null or an entry
                        // without an image URL.
                        if (identifier != null && !TextUtils.isEmpty(identifier.getImageUrl())) {
                            String imageUrl = identifier.getImageUrl();
                            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(
                                    image,
                                    imageUrl, null,
                                    (GifUtil.isGif(imageUrl) ? 2 : 0),
                                    false, false, null);
                            needShowImage = true;
                        } else {
                            // 动态表情库没有则去内置表情库查找
                            EmotionParser.EmotionIdentifier emotionIdentifier = EmotionParser.getEmotionIdentifier(emotionName);
                            // A resource id of 0 or less counts as missing, which leaves
                            // needShowImage false so the image is cleared below.
                            if (emotionIdentifier != null && emotionIdentifier.getResId() > 0) {
                                int selResId = emotionIdentifier.getResId();
                                image.setImageResource(selResId);
                                needShowImage = true;
                            }
                        }

                    } else if (position >= EMOJI_NAMES.length && position < EMOJI_NAMES.length + getStaticEmojiCount()) {
                        // Static indices start right after the names, so position 42 is the first
                        // code-point emoji.
                        int codePoint = getStaticEmojiCode(position - EMOJI_NAMES.length);
                        bindStaticEmoji(codePoint);
                        needShowImage = true;
                    }
                } else {
                    if (position >= 0 && position < getStaticEmojiCount()) {
                        int codePoint = getStaticEmojiCode(position);
                        bindStaticEmoji(codePoint);
                        needShowImage = true;
                    }
                }

                // Clearing keeps a recycled cell from showing the previous position's image when
                // nothing was found for this one.
                if (!needShowImage) {
                    //清空图片
                    image.setImageDrawable(null);
                }
            }

            //分隔行
            if (useGrayLayout && !showSysEmoji) {
                // With the gray switch on and system emoji hidden, the divider's visibility is not
                // changed here at all.
                ;//do nothing
            } else {
                if (divider != null) {
                    // The divider shows on every cell of row SEPARATOR_ROW, counting from 0. For
                    // example, with 7 columns that is positions 42 through 48, which with 42 names
                    // is the first row of code-point emojis.
                    int columns = grid.getNumColumns();
                    if (position >= columns * SEPARATOR_ROW && position < columns * (SEPARATOR_ROW + 1)) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * 设置静态表情（代码绘制的）
         * @param codePoint 码点
         */
        private void bindStaticEmoji(int codePoint) {
            // A resource id of 0 or less leaves the image view's current drawable as it was.
            int resId = EmojiconHandler.getDrawableResId(codePoint);
            if (resId > 0) {
                image.setImageResource(resId);
            }

            // Checked on every bind, so turning accessibility on affects cells bound from then on.
            if (AccessibilityUtil.isAccessibilityEnabled(DingtalkBase.getInstance().getApplication())) {
                // 添加无障碍提示
                image.setContentDescription(EmojiIconAccessibilityUtil.getDescription(codePoint));
            }
        }
    }

}
