/*
 * Preloads the views of the session list: session items, plus search headers, category spans and
 * shortcut entries when the search header is shown. takePreloadedView hands out a view only when
 * the session preload switch is on and the id was among those requested, and the preloaded views
 * are released when the lifecycle owner is destroyed.
 */
package com.alibaba.android.dingtalkim.chat.preload;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.dingtalkbase.performance.preload.BaseLayoutPreload;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.session.SessionGrayUtil;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SessionLayoutPreloadManager extends BaseLayoutPreload {

    private static final String TAG = "SessionLayoutPreloadManager";

    private final boolean showSearchHeader;

    private static final int SHORTCUT_COUNT = 8;
    private static final int ITEM_COUNT = 12;
    private static final int CATEGORY_COUNT = 6;

    private final Set<Integer> preloadedIds;

    public SessionLayoutPreloadManager(Fragment fragment, boolean showSearchHeader) {
        super(fragment);
        this.showSearchHeader = showSearchHeader;
        this.preloadedIds = new HashSet<>();
    }

    @Override
    public List<Integer> getLayoutIds() {
        // Repeated ids stand for several views of one layout. With the header shown and efficient
        // mode open, the list holds 2 + 12 + 6 + 1 + 8 = 29 ids; without the header, it holds only
        // the 12 session items.
        List<Integer> layoutIds = new ArrayList<>();
        if (showSearchHeader) {
            for (int i = 0; i < 2; i++) {
                layoutIds.add(R.layout.layout_session_search_header);
            }
        }
        for (int i = 0; i < ITEM_COUNT; i++) {
            layoutIds.add(R.layout.session_item_layout);
        }
        if (showSearchHeader && SessionGrayUtil.isEfficientModeOpen()) {
            for (int i = 0; i < CATEGORY_COUNT; i++) {
                layoutIds.add(R.layout.session_item_category_span);
            }
        }
        if (showSearchHeader) {
            layoutIds.add(R.layout.im_layout_session_shortcut_entry);
            for (int i = 0; i < SHORTCUT_COUNT; i++) {
                layoutIds.add(R.layout.item_msg_shortcut);
            }
        }
        // Records the distinct requested ids so that takePreloadedView can reject any other
        // layout; the set is never cleared.
        preloadedIds.addAll(layoutIds);
        return layoutIds;
    }

    /**
     * A null return, when the switch is off or the id was never requested, leaves the caller to
     * inflate normally.
     */
    @Override
    public View takePreloadedView(int layoutId) {
        if (!ImSwitchUtils.isSessionLayoutPreloadEnabled()) {
            return null;
        }
        if (!preloadedIds.contains(layoutId)) {
            return null;
        }
        return super.takePreloadedView(layoutId);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        release();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean useGlobalDispatcher() {
        return true;
    }
}
