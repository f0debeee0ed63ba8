package com.alibaba.android.dingtalkbase.widgets.views.chatapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's app footer: the app buttons in pages of two rows of four, swiped sideways. It tells
 * its VisibilityListener when it is shown and hidden.
 */
public class ChatAppFooterContainer extends ViewPager {

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

    private static final int COLUMNS = 4;
    private static final int ROWS = 2;

    private final List<List<View>> pages = new ArrayList<>();
    private VisibilityListener visibilityListener;

    public ChatAppFooterContainer(Context context) {
        this(context, null);
    }

    public ChatAppFooterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridLayout grid = new GridLayout(getContext());
                grid.setColumnCount(COLUMNS);
                for (View app : pages.get(position)) {
                    if (app.getParent() instanceof ViewGroup) {
                        ((ViewGroup) app.getParent()).removeView(app);
                    }
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                    params.width = 0;
                    grid.addView(app, params);
                }
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((GridLayout) object).removeAllViews();
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /** Shows these app buttons, in pages, from the first page. */
    public void refresh(List<View> apps) {
        pages.clear();
        if (apps != null) {
            for (int i = 0; i < apps.size(); i += COLUMNS * ROWS) {
                pages.add(new ArrayList<>(apps.subList(i, Math.min(apps.size(), i + COLUMNS * ROWS))));
            }
        }
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
    }

    /** Takes the keyboard's height, so the footer stands where the keyboard stood. */
    public void refreshLayoutHeight(int height) {
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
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
}
