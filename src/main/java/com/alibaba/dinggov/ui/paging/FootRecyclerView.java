/*
 * RecyclerView that adds a list of footer views to the items of whatever adapter it is given.
 * setAdapter wraps that adapter in a FootViewAdapter built over the footViews list and relays each
 * change of the wrapped adapter to the wrapper. Footers are added or removed by view, title or
 * index, and each change refreshes the whole wrapper. A default footer, inflated from a layout
 * with a text label, is also tracked separately.
 */
package com.alibaba.dinggov.ui.paging;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.paging.adapter.FootViewAdapter;
import com.alibaba.dinggov.ui.paging.listener.OnFootViewClickListener;
import com.alibaba.dinggov.ui.paging.model.FootViewModel;
import com.alibaba.dinggov.uikit.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FootRecyclerView extends RecyclerView {

    /**
     * Title given to the default footer, so a title search for it finds that footer.
     */
    public static final String DEFAULTTAG = "DEFAULT";
    private FootViewAdapter footAdapter;
    private Context context;
    private List<FootViewModel> footViews;
    private FootViewModel defaultFootModel;
    /**
     * Forwards each change of the wrapped adapter to the wrapper with the same positions and
     * counts, so the wrapper's observers see the item updates.
     */
    private RecyclerView.AdapterDataObserver adapterObserver
            = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            footAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            footAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            footAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            footAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            footAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    public FootRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        footViews = new ArrayList<>();
    }

    public void addDefaultFootView(String text, OnFootViewClickListener footClickListener) {
        // Inflated without a parent. Each call adds another model, so callers replace the default
        // by removing the old one first, as TaurusPaging does.
        RelativeLayout view = (RelativeLayout)LayoutInflater.from(context)
                .inflate(R.layout.default_footer_view, null);
        TextView footText = view.findViewById(R.id.footer_text);
        footText.setText(text);
        defaultFootModel = new FootViewModel(view, DEFAULTTAG, footClickListener);
        footViews.add(defaultFootModel);
        notifyFootChanged();
    }

    public FootViewModel getDefaultFootView() {
        return defaultFootModel;
    }

    public void addFooterView(FootViewModel model) {
        footViews.add(model);
        notifyFootChanged();
    }

    /**
     * searchType: 0 = by view, 1 = by title, 2 = by index
     */
    public FootViewModel getFooterView(int searchType, Object param) {
        // Type 2 treats param as an Integer index; any other type, or an index out of range,
        // throws from the cast or from get.
        if (searchType == 2) {
            return footViews.get((int)param);
        }
        // Returns the first footer whose view equals param (type 0) or whose title matches it
        // (type 1); a param of the wrong type or an unknown search type gives null.
        for (FootViewModel model : footViews) {
            if (searchType == 0 && param instanceof View && model.getView()
                    .equals(param)) {
                return model;
            }
            if (searchType == 1 && param instanceof String && (TextUtils.equals(
                    model.getTitle(), (String)param))) {
                return model;
            }
        }
        return null;
    }

    /**
     * searchType: 0 = by view, 1 = by title, 2 = by the model itself
     */
    public void removeFooterView(int searchType, Object param) {
        if (searchType == 2) {
            // Removes the first element equal to the given model; a model not in the list is
            // ignored.
            if (footViews.contains(param)) {
                footViews.remove(param);
            }
        } else {
            // The iterator's remove lets matches be dropped during the scan, and unlike the
            // lookup, every matching footer is removed, not just the first.
            for (Iterator<FootViewModel> it = footViews.iterator(); it.hasNext(); ) {
                FootViewModel model = it.next();
                if (searchType == 0 && param instanceof View && model.getView()
                        .equals(param)) {
                    it.remove();
                    continue;
                }
                if (searchType == 1 && param instanceof String && (TextUtils.equals(
                        model.getTitle(), (String)param))) {
                    it.remove();
                }
            }
        }
        notifyFootChanged();
    }

    private void notifyFootChanged() {
        // Footers may be added before any adapter is set; the list is then used when setAdapter
        // builds the wrapper.
        if (footAdapter != null) {
            footAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (footAdapter != null) {
            // Detaches the observer from the previous wrapper so that changes in the old adapter
            // stop reaching it.
            footAdapter.unregisterWrappedObserver(adapterObserver);
        }
        footAdapter = new FootViewAdapter(adapter, footViews);
        footAdapter.notifyDataSetChanged();
        footAdapter.registerWrappedObserver(adapterObserver);
        super.setAdapter(footAdapter);
    }
}
