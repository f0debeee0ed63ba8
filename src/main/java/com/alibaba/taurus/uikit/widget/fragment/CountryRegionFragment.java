package com.alibaba.taurus.uikit.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.bean.AreaItem;
import com.alibaba.taurus.user.kit.widget.bean.RecycleSection;
import com.alibaba.taurus.user.kit.widget.bean.SectionHeader;
import com.alibaba.taurus.user.kit.widget.stickyview.adapter.AreaSectionAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries and regions of R.array.country_region_list ("name|code" entries, sorted by
 * name) under their initial letters; the filter, when set, drops the entries it refuses. A tap
 * hands the chosen item to the listener.
 */
public class CountryRegionFragment extends BaseFragment {

    /** Decides which areas the list offers; it travels in an intent, so it is Serializable. */
    public interface AreaCodeFilter extends Serializable {
        boolean accept(AreaItem item);
    }

    public interface OnItemSelectListener {
        void onItemSelect(AreaItem item);
    }

    private OnItemSelectListener listener;
    private AreaCodeFilter filter;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setAreaCodeFilter(AreaCodeFilter filter) {
        this.filter = filter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        AreaSectionAdapter adapter = new AreaSectionAdapter();
        adapter.setSections(buildSections(getResources().getStringArray(R.array.country_region_list)));
        adapter.setOnItemClickListener(item -> {
            if (listener != null) {
                listener.onItemSelect(item);
            }
        });
        list.setAdapter(adapter);
        return list;
    }

    private List<RecycleSection<SectionHeader, AreaItem>> buildSections(String[] entries) {
        List<RecycleSection<SectionHeader, AreaItem>> sections = new ArrayList<>();
        RecycleSection<SectionHeader, AreaItem> current = null;
        for (String entry : entries) {
            int bar = entry.lastIndexOf('|');
            if (bar <= 0) {
                continue;
            }
            AreaItem item = new AreaItem(entry.substring(0, bar), entry.substring(bar + 1));
            if (filter != null && !filter.accept(item)) {
                continue;
            }
            String letter = item.getAreaName().substring(0, 1).toUpperCase();
            if (current == null || !letter.equals(current.getHeader().getTitle())) {
                current = new RecycleSection<>(new SectionHeader(letter));
                sections.add(current);
            }
            current.addItem(item);
        }
        return sections;
    }
}
