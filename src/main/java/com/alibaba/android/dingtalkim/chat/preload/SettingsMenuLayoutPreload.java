/*
 * Preloads whatever layout ids callers add. getLayoutIds returns the live field itself, so ids
 * added later land in that same list.
 */
package com.alibaba.android.dingtalkim.chat.preload;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.performance.preload.BaseLayoutPreload;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenuLayoutPreload extends BaseLayoutPreload {

    private static final String TAG = "SettingsMenuLayoutPreload";

    private final List<Integer> layoutIds = new ArrayList<>();

    public SettingsMenuLayoutPreload(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public List<Integer> getLayoutIds() {
        return layoutIds;
    }

    /**
     * Duplicates are kept, and no id is ever removed.
     */
    public void addLayoutId(int id) {
        layoutIds.add(id);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
