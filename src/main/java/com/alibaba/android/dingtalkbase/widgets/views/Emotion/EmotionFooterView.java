package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion footer of the input panel: the grid of the selected tab's emotions (the common
 * container) or an extend container, over a bottom bar with the search, store and animated
 * emotion entries, a button for each tab, the settings and the delete key.
 */
public class EmotionFooterView extends LinearLayout {

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

    public interface EmotionStoreClickListener {
        void onEmotionStoreClick();
    }

    public interface EmotionSettingClickListener {
        void onEmotionSettingClick();
    }

    public interface EmotionTabClickListener {
        void onEmotionTabClick(EmotionTabModel tab);
    }

    public interface DynamicEmotionClickListener {
        void onDynamicEmotionClick();
    }

    public interface EmotionDeleteClickListener {
        void onEmotionDeleteClick();
    }

    /** Asked to bring the custom emotions up to date when the footer shows. */
    public interface CustomEmotionSyncDelegate {
        void syncCustomEmotion();
    }

    /** Asked to bring the recent emotions up to date when the footer shows. */
    public interface RecentInnerEmotionSynDelegate {
        void syncRecentInnerEmotion();
    }

    private final GridView grid;
    private final FrameLayout extendContainer;
    private final LinearLayout bottomBar;
    private final LinearLayout tabBar;
    private final TextView searchButton;
    private final TextView storeButton;
    private final TextView dynamicButton;
    private final List<EmotionTabModel> tabs = new ArrayList<>();
    private final List<EmotionGridView.EmotionGridItemModel> items = new ArrayList<>();
    private int selectedTab;
    private InputPanelView inputPanelView;
    private VisibilityListener visibilityListener;
    private EmotionStoreClickListener storeClickListener;
    private EmotionSettingClickListener settingClickListener;
    private EmotionTabClickListener tabClickListener;
    private DynamicEmotionClickListener dynamicEmotionClickListener;
    private EmotionDeleteClickListener deleteClickListener;
    private CustomEmotionSyncDelegate customEmotionSyncDelegate;
    private RecentInnerEmotionSynDelegate recentEmotionSyncDelegate;
    private EmotionGridView.OnEmotionClickListener emotionClickListener;

    public EmotionFooterView(Context context) {
        this(context, null);
    }

    public EmotionFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new GridView(context);
        grid.setNumColumns(7);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        extendContainer = new FrameLayout(context);
        extendContainer.setVisibility(GONE);
        addView(extendContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchButton = addBarButton("Search", v -> { });
        storeButton = addBarButton("Store", v -> {
            if (storeClickListener != null) {
                storeClickListener.onEmotionStoreClick();
            }
        });
        dynamicButton = addBarButton("GIF", v -> {
            if (inputPanelView != null) {
                inputPanelView.switchDynamicEmotionView(true);
            }
            if (dynamicEmotionClickListener != null) {
                dynamicEmotionClickListener.onDynamicEmotionClick();
            }
        });
        tabBar = new LinearLayout(context);
        bottomBar.addView(tabBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addBarButton("Settings", v -> {
            if (settingClickListener != null) {
                settingClickListener.onEmotionSettingClick();
            }
        });
        addBarButton("⌫", v -> onDelete());
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                int size = Math.round(40 * getResources().getDisplayMetrics().density);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                bindEmotion(image, items.get(position), grid);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            EmotionGridView.EmotionGridItemModel item = items.get(position);
            if (item.type == 1) {
                onDelete();
            } else if (item.type == 0 && emotionClickListener != null) {
                emotionClickListener.onEmotionClick(item.getCurrentSkinItemModel());
            }
        });
    }

    private TextView addBarButton(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        bottomBar.addView(button);
        return button;
    }

    private void onDelete() {
        if (deleteClickListener != null) {
            deleteClickListener.onEmotionDeleteClick();
        }
    }

    /** Shows the emotion as its built-in picture, or loads its thumbnail; a built-in one is described by its code. */
    static void bindEmotion(ImageView image, EmotionGridView.EmotionGridItemModel item, AbsListView list) {
        EmotionGridView.EmotionGridItemModel shown = item.getCurrentSkinItemModel();
        image.setContentDescription(shown.extension instanceof EmotionParser.EmotionIdentifier
                ? ((EmotionParser.EmotionIdentifier) shown.extension).getText() : null);
        if (shown.resId != 0) {
            image.setImageResource(shown.resId);
        } else if (!TextUtils.isEmpty(shown.thumbUrl)) {
            Object magician = Doraemon.getArtifact("IMAGE");
            if (magician instanceof ImageMagician) {
                ((ImageMagician) magician).setImageDrawable(image, shown.thumbUrl, list);
            }
        } else {
            image.setImageDrawable(null);
        }
    }

    /** Shows these tabs; the selected one stays selected while it exists. */
    public void refresh(List<EmotionTabModel> newTabs) {
        tabs.clear();
        if (newTabs != null) {
            tabs.addAll(newTabs);
        }
        tabBar.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            EmotionTabModel tab = tabs.get(i);
            ImageView tabView = new ImageView(getContext());
            if (tab.iconResId != 0) {
                tabView.setImageResource(tab.iconResId);
            }
            tabView.setContentDescription(tab.contentDescription);
            tabView.setOnClickListener(v -> {
                selectTab(index);
                if (tabClickListener != null) {
                    tabClickListener.onEmotionTabClick(tabs.get(index));
                }
            });
            int size = Math.round(36 * getResources().getDisplayMetrics().density);
            tabBar.addView(tabView, new LayoutParams(size, size));
        }
        selectTab(selectedTab < tabs.size() ? selectedTab : 0);
    }

    private void selectTab(int index) {
        selectedTab = index;
        items.clear();
        EmotionTabModel tab = index < tabs.size() ? tabs.get(index) : null;
        if (tab != null && tab.emotionItems != null) {
            items.addAll(tab.emotionItems);
        }
        grid.setNumColumns(tab != null && tab.columnCount > 0 ? tab.columnCount : 7);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    /** Selects the tab of the emotion package; package tabs carry the package id in their type. */
    public void nav2Package(long packageId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).type == packageId) {
                selectTab(i);
                return;
            }
        }
    }

    public void setInputPanelView(InputPanelView inputPanelView) {
        this.inputPanelView = inputPanelView;
    }

    /** Shows the footer, asks for the custom and recent emotions to be synced and tells the listener. */
    public void show() {
        setVisibility(VISIBLE);
        if (customEmotionSyncDelegate != null) {
            customEmotionSyncDelegate.syncCustomEmotion();
        }
        if (recentEmotionSyncDelegate != null) {
            recentEmotionSyncDelegate.syncRecentInnerEmotion();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && visibilityListener != null) {
            if (visibility == VISIBLE) {
                visibilityListener.onShow();
            } else {
                visibilityListener.onHide();
            }
        }
    }

    public void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showCommonFootContainerView() {
        grid.setVisibility(VISIBLE);
        extendContainer.setVisibility(GONE);
    }

    public void showExtendContainerView() {
        grid.setVisibility(GONE);
        extendContainer.setVisibility(VISIBLE);
    }

    public ViewGroup getExtendContainer() {
        return extendContainer;
    }

    /** Shows the icon at this url on the animated emotion entry in place of its word. */
    public void refreshDynamicEmotion(String iconUrl) {
        Object magician = Doraemon.getArtifact("IMAGE");
        if (!TextUtils.isEmpty(iconUrl) && magician instanceof ImageMagician) {
            dynamicButton.setText("");
            ((ImageMagician) magician).setImageBackground(dynamicButton, iconUrl, null);
        }
    }

    public boolean isShowingExtendContainer() {
        return extendContainer.getVisibility() == VISIBLE;
    }

    public boolean isShowingCommonContainer() {
        return grid.getVisibility() == VISIBLE;
    }

    public void showDynamicEmotion(boolean visible) {
        dynamicButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showEmotionStore(boolean visible) {
        storeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showEmotionSearch(boolean visible) {
        searchButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmotionSearchClickListener(OnClickListener listener) {
        searchButton.setOnClickListener(listener);
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setEmotionStoreClickListener(EmotionStoreClickListener listener) {
        this.storeClickListener = listener;
    }

    public void setEmotionTabClickListener(EmotionTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setEmotionSettingClickListener(EmotionSettingClickListener listener) {
        this.settingClickListener = listener;
    }

    public void setCustomEmotionSyncDelegate(CustomEmotionSyncDelegate delegate) {
        this.customEmotionSyncDelegate = delegate;
    }

    public void setRecentEmotionSyncDelegate(RecentInnerEmotionSynDelegate delegate) {
        this.recentEmotionSyncDelegate = delegate;
    }

    public void setEmotionClickListener(EmotionGridView.OnEmotionClickListener listener) {
        this.emotionClickListener = listener;
    }

    public void setDynamicEmotionClickListener(DynamicEmotionClickListener listener) {
        this.dynamicEmotionClickListener = listener;
    }

    public void setEmotionDeleteClickListener(EmotionDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }
}
