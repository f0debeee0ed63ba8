package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search of animated emotions: a search field and the grid of results. An empty field asks
 * the HotDynamicEmotionListener for the popular emotions; a keyword asks the search listener, and
 * scrolling to the end of a result that has more asks it for the next page.
 */
public class DynamicEmotionView extends LinearLayout {

    public interface DynamicEmotionSearchListener {
        void onSearch(String keyword, boolean loadMore);
    }

    public interface HotDynamicEmotionListener {
        void onLoadHotEmotions();
    }

    private final EditText searchEdit;
    private final TextView emptyView;
    private final GridView grid;
    private final List<EmotionGridView.EmotionGridItemModel> emotions = new ArrayList<>();
    private DynamicEmotionSearchListener searchListener;
    private HotDynamicEmotionListener hotListener;
    private boolean hasMore;
    private boolean loadingMore;
    private String keyword;
    private int defaultImage;

    public DynamicEmotionView(Context context) {
        this(context, null);
    }

    public DynamicEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(context);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new GridView(context);
        grid.setNumColumns(4);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emotions.size();
            }

            @Override
            public Object getItem(int position) {
                return emotions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                int size = Math.round(72 * getResources().getDisplayMetrics().density);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                if (defaultImage != 0) {
                    image.setImageResource(defaultImage);
                }
                EmotionFooterView.bindEmotion(image, emotions.get(position), grid);
                return image;
            }
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (hasMore && total > 0 && first + visible >= total && searchListener != null) {
                    hasMore = false;
                    loadingMore = true;
                    searchListener.onSearch(keyword, true);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String text) {
        loadingMore = false;
        if (TextUtils.isEmpty(text)) {
            if (hotListener != null) {
                hotListener.onLoadHotEmotions();
            }
        } else if (searchListener != null) {
            searchListener.onSearch(text, false);
        }
    }

    /** Shows the emotions found for the keyword; those of a next page are added to the ones shown. */
    public void refresh(List<EmotionGridView.EmotionGridItemModel> result, boolean hasMore, String keyword) {
        if (!loadingMore || !TextUtils.equals(keyword, this.keyword)) {
            emotions.clear();
        }
        loadingMore = false;
        this.keyword = keyword;
        this.hasMore = hasMore;
        if (result != null) {
            emotions.addAll(result);
        }
        emptyView.setVisibility(emotions.isEmpty() && !TextUtils.isEmpty(emptyView.getText()) ? VISIBLE : GONE);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    public void setEmotionSearchListener(DynamicEmotionSearchListener listener) {
        this.searchListener = listener;
    }

    public void setHotEmotionListener(HotDynamicEmotionListener listener) {
        this.hotListener = listener;
    }

    /** The text shown when a search finds nothing. */
    public void setEmotionResultEmpty(String emptyText) {
        emptyView.setText(emptyText);
    }

    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    /** Puts the cursor into the search field and shows the popular emotions while it is empty. */
    public void focusSearch() {
        searchEdit.requestFocus();
        search(searchEdit.getText().toString().trim());
    }

    /** The picture shown while an emotion loads. */
    public void setDefaultImage(int imageRes) {
        this.defaultImage = imageRes;
    }
}
