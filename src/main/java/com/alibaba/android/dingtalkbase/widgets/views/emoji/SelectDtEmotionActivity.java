/*
 * Shows a grid of emotions and returns the tapped one's text to the caller as an activity result.
 * onCreate reads once whether the dynamic emotion parser is enabled. That flag decides which list
 * loadEmotions fills: the parser's identifiers of type 1, copied into a new list, or
 * EmotionParser's shared built-in list. The adapter, the ViewHolder and the click listener all
 * read the same flag and lists, so loadEmotions must run before setupAdapter and
 * setupItemClickListener. In both modes the result puts EMOJI_TYPE_DYNAMIC under EXTRA_EMOJI_TYPE
 * and the emotion's text, or an empty string for a null entry, under EXTRA_EMOJI.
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

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.GifUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

// 表情选择页：根据配置展示动态表情（图片链接）或内置表情（资源图片），选中后通过 result 返回表情文本
public class SelectDtEmotionActivity extends DingtalkBaseActivity {
    /**
     *  动态表情类型
     */
    private static final int DYNAMIC_EMOTION_TYPE = 1;
    /**
     * intent key - 表情类型
     */
    public static final String EXTRA_EMOJI_TYPE = "emoji_type";
    /**
     * 动态表情类型
     */
    public static final String EMOJI_TYPE_DYNAMIC = "emoji_type_dynamic";
    /**
     * intent key - 表情包
     */
    public static final String EXTRA_EMOJI = "emoji";

    /**
     * 动态表情列表
     */
    private List<DynamicEmotionIdentifier> dynamicEmotions;
    /**
     * 内置表情列表（若使用动态表情，则为空）
     */
    private List<EmotionParser.EmotionIdentifier> innerEmotions;
    /**
     * 是否使用动态表情，true 有 false 无
     */
    private boolean useDynamicEmotions = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_emoji_activity);

        // The flag is assigned only here, so the choice of list is fixed for the life of this
        // screen even if the parser's enabled state changes later.
        useDynamicEmotions = DynamicDefaultEmotionParser.getInstance().isEnabled();
        // Must come before the adapter is set, because the grid's first getCount reads the lists
        // filled here; if it is skipped, both lists stay null and every path logs an empty-list
        // error.
        loadEmotions();

        GridView gridView = (GridView) findViewById(R.id.emoji_grid);
        setupAdapter(gridView);
        setupItemClickListener(gridView);
    }

    /**
     * 加载表情列表
     */
    private void loadEmotions() {
        // If dynamic mode is on but the parser returns a null or empty list, dynamicEmotions stays
        // null, and the adapter and listener treat that as empty.
        if (useDynamicEmotions) {
            List<DynamicEmotionIdentifier> srvEmotionsList = DynamicDefaultEmotionParser.getInstance().getEmotionIdentifiers();
            if (!ListUtils.isEmpty(srvEmotionsList)) {
                // A new list is built and filled, so the filtering below never alters the parser's
                // own list; for example, parser entries of types 1, 2, 1 give a two-cell grid that
                // keeps their order.
                dynamicEmotions = new ArrayList<>();
                for (DynamicEmotionIdentifier identifier : srvEmotionsList) {
                    // Null entries and entries of any type other than DYNAMIC_EMOTION_TYPE are
                    // dropped here, so later code only meets nulls through the null checks it
                    // repeats defensively.
                    if (identifier != null && identifier.getType() == DYNAMIC_EMOTION_TYPE) {
                        dynamicEmotions.add(identifier);
                    }
                }
            }
        } else {
            // Only the reference to EmotionParser's static list is kept, so cells show whatever
            // that list holds at the moment they are drawn.
            innerEmotions = EmotionParser.emotionIdentifiers;
        }
    }

    /**
     * 设置adapter
     * @param grid 网格视图
     */
    private void setupAdapter(GridView grid) {
        grid.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // Returns 0 and logs a trace error when the list for the current mode is null or
                // empty, so the grid shows no cells instead of failing.
                int size = 0;
                if (useDynamicEmotions) {
                    if (ListUtils.isEmpty(dynamicEmotions)) {
                        TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity getCount", "mServerEmotionList is empty");
                    } else {
                        size = dynamicEmotions.size();
                    }
                } else {
                    if (ListUtils.isEmpty(innerEmotions)) {
                        TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity getCount", "mInnerEmotions is empty");
                    } else {
                        size = innerEmotions.size();
                    }
                }
                return size;
            }

            @Override
            public Object getItem(int i) {
                // Returns the raw identifier of the active mode, or null with a logged error when
                // that list is empty; positions come from the grid, which asks only for indices
                // below getCount.
                Object ret = null;
                if (useDynamicEmotions) {
                    if (ListUtils.isEmpty(dynamicEmotions)) {
                        TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity getItem", "mServerEmotionList is empty");
                    } else {
                        ret = dynamicEmotions.get(i);
                    }
                } else {
                    if (ListUtils.isEmpty(innerEmotions)) {
                        TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity getItem", "mInnerEmotions is empty");
                    } else {
                        ret = innerEmotions.get(i);
                    }
                }
                return ret;
            }

            @Override
            public long getItemId(int i) {
                // The position doubles as the id.
                return i;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ViewHolder holder;
                // Cells are recycled: a new item view is inflated and its ViewHolder stored as the
                // tag only when the grid supplies no old view; otherwise the cached holder is
                // reused, so bind must reset what it sets.
                if (view == null) {
                    view = View.inflate(SelectDtEmotionActivity.this, R.layout.layout_select_emoji_item, null);

                    holder = new ViewHolder();
                    holder.image = (ImageView) view.findViewById(R.id.img);
                    holder.divider = (View) view.findViewById(R.id.line);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // Both lists are passed on every call and bind uses only the one the flag selects;
                // the other list is null in that mode because loadEmotions fills just one.
                holder.bind(position, useDynamicEmotions, dynamicEmotions, innerEmotions);

                return view;
            }
        });
    }

    /**
     * 设置item的点击事件
     * @param grid 网格视图
     */
    private void setupItemClickListener(GridView grid) {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Bounds are checked before reading. A valid position finishes the activity with
                // RESULT_OK, while an empty list or an out-of-range position only logs and keeps
                // the screen open.
                if (useDynamicEmotions) {
                    if (ListUtils.isEmpty(dynamicEmotions)) {
                        TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity onItemClick", "mServerEmotionList is empty");
                    } else  {
                        if (position >= 0 && position < dynamicEmotions.size()) {
                            DynamicEmotionIdentifier identifier = dynamicEmotions.get(position);
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(EXTRA_EMOJI_TYPE, EMOJI_TYPE_DYNAMIC);
                            // A null entry still ends the screen with RESULT_OK, carrying an empty
                            // string as the emotion text.
                            resultIntent.putExtra(EXTRA_EMOJI, (identifier != null ? identifier.getText() : ""));
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else {
                            TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity onItemClick", "mServerEmotionList position is not correct");
                        }
                    }
                } else {
                    if (ListUtils.isEmpty(innerEmotions)) {
                        TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity onItemClick", "mInnerEmotions is empty");
                    } else {
                        if (position >= 0 && position < innerEmotions.size()) {
                            EmotionParser.EmotionIdentifier identifier = innerEmotions.get(position);
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(EXTRA_EMOJI_TYPE, EMOJI_TYPE_DYNAMIC); //内置表情同样以“动态表情”的类型返回
                            resultIntent.putExtra(EXTRA_EMOJI, (identifier != null ? identifier.getText() : ""));
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else {
                            TraceUtils.logTraceError("SelectDtEmotionActivity", "SelectDtEmotionActivity onItemClick", "mInnerEmotions position is not correct");
                        }
                    }
                }
            }
        });
    }

    /**
     * 视图管理类
     */
    static class ViewHolder {
        /**
         * May be null if the item layout has no R.id.img view; bind then leaves the cell
         * unchanged.
         */
        ImageView   image;
        View        divider;

        private ViewHolder() {}

        /**
         * 设置不同样式列表视图的内容
         * @param position 位置
         * @param useDynamic 是否使用动态表情
         * @param serverEmotionsList 动态表情列表
         * @param innerEmotionsList 内置表情列表
         */
        public void bind(int position, boolean useDynamic, List<DynamicEmotionIdentifier> serverEmotionsList,
                         List<EmotionParser.EmotionIdentifier> innerEmotionsList) {
            //设置图片
            if (image != null) {
                //用于检测是否需要显示图片
                boolean needShowImage = false;
                // Each branch repeats the range check itself, so a position outside the chosen
                // list falls through to the clearing step at the end.
                if (useDynamic) {
                    if (!ListUtils.isEmpty(serverEmotionsList) && position >= 0 && position < serverEmotionsList.size()) {
                        DynamicEmotionIdentifier identifier = serverEmotionsList.get(position);

                        //显示图片
                        if (identifier != null && !TextUtils.isEmpty(identifier.getImageUrl())) {
                            // The image loader taken from Doraemon's IMAGE artifact loads this URL
                            // into the view, passing a different mode argument when GifUtil
                            // reports the URL as a GIF.
                            String imageUrl = identifier.getImageUrl();
                            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(image,
                                    imageUrl, null,
                                    (GifUtil.isGif(imageUrl) ? 2 : 0),
                                    false, false,null);
                            needShowImage = true;
                        }
                    }
                } else {
                    if (!ListUtils.isEmpty(innerEmotionsList) && position >= 0 && position < innerEmotionsList.size()) {
                        EmotionParser.EmotionIdentifier identifier = innerEmotionsList.get(position);

                        // A resource id of 0 or less counts as missing, so such an entry ends up
                        // with a cleared image.
                        if (identifier != null && identifier.getResId() > 0) {
                            int selResId = identifier.getResId();

                            image.setImageResource(selResId);
                            needShowImage = true;
                        }
                    }
                }

                // The holder is reused across positions, so clearing here keeps a recycled cell
                // from showing the previous emotion when the current entry has no URL or resource.
                if (!needShowImage) {
                    //清空图片
                    image.setImageDrawable(null);
                }
            }
        }
    }
}
