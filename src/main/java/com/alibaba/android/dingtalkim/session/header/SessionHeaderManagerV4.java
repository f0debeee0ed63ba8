/*
 * Keeps a set of header views in a ListView ordered by each Header's index. showHeader finds or
 * creates a holder through the SessionHeaderInterface whose getHeader matches, then inserts the
 * holder's view if the holder agrees to show. ListView can only append headers, so placeHolder
 * detaches every header from the insertion point on and re-adds them after the new view. Header
 * order is read from attachedHolders when the list has no adapter, and otherwise from the tags of
 * the adapter's views. initialize sets every field and must run before the other calls; the
 * lifecycle methods forward to each non-null SessionHeaderInterface.
 */
package com.alibaba.android.dingtalkim.session.header;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.preload.SessionLayoutPreloadManager;
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder;
import com.alibaba.android.dingtalkim.shortcut.ShortcutModuleImpl;
import com.alibaba.android.dingtalkim.utils.IMDarkModeChecker;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionHeaderManagerV4 implements ISessionHeaderManager {
    private static final String tag = "SessionHeaderManagerV4";

    /**
     * Caches one holder per header once it is created. removeHeader does not take entries out, so
     * a later showHeader reuses and updates the same holder, and release destroys every holder
     * here, attached or not.
     */
    private HashMap<Header, AbsHeaderHolder> holderMap;
    private Activity activity;
    private ListView listView;
    /**
     * Mirrors the order of the attached header views; it is the source of truth for order while
     * the list has no adapter.
     */
    private ArrayList<AbsHeaderHolder> attachedHolders;
    private List<SessionHeaderInterface> sessionHeaders;
    /**
     * When false, showHeader and addHeader return early, but headers already attached stay in
     * place.
     */
    private boolean enabled = true;
    private SessionLayoutPreloadManager preloadManager;

    private boolean preloadEnabled;

    /**
     * Replaces both holder collections, so calling it again forgets holders created earlier
     * without destroying them.
     */
    public void initialize(Activity context, ListView list, boolean enableShortCutDing, boolean isPreload,
                           SessionLayoutPreloadManager preloadManager, List<SessionHeaderInterface> headersInterface) {

        this.activity = context;
        this.listView = list;
        this.sessionHeaders = headersInterface;
        attachedHolders = new ArrayList<>(8);
        holderMap = new HashMap<>(8);
        preloadEnabled = isPreload;
        this.preloadManager = preloadManager;
        // 系统版本低于 17 时先添加该 header
        if (Build.VERSION.SDK_INT < 17) {
            addHeader(Header.SLOT_A);
        }

        // Registration needs both the caller's flag and the flavor setting, which defaults to
        // false when absent.
        if (enableShortCutDing && FlavorConfigUtils.getBooleanOr(R.string.is_shortcut_ding_enable, false)) {
            ShortcutModuleImpl.getInstance().registerItemById(4L);
        }
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    @Override
    public AbsHeaderHolder getHolder(Header header) {
        if (header == null || listView == null) {
            return null;
        }

        if (!AndTools.isActivityValid(activity)) {
            return null;
        }

        int count = getHeaderCount();
        for (int i = 0; i < count; i++) {
            AbsHeaderHolder holder = getHolderAt(i);
            if (holder != null && holder.getHeader() == header) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public void removeHeader(Header header) {
        // Acts only on attached headers. The holder stays cached in holderMap for reuse.
        AbsHeaderHolder holder = getHolder(header);
        if (holder != null) {
            removeHeaderView(holder.getView());
            attachedHolders.remove(holder);
        }
    }

    @Override
    @Deprecated
    public void clearAll() {
    }

    @Override
    public void addHeader(Header header) {
        // Passes false as the payload, so the holder's shouldShow and update receive
        // Boolean.FALSE.
        showHeader(header, false);
    }

    @Override
    public void showHeader(Header header, Object obj) {
        if (header == null
                || listView == null || !enabled) {
            return;
        }

        if (!AndTools.isActivityValid(activity)) {
            return;
        }

        // On first use createHolder already calls update, so update runs here only for a holder
        // that was cached before.
        AbsHeaderHolder holder = holderMap.get(header);
        if (holder == null) {
            holder = createHolder(header, obj);
            if (holder != null) {
                holderMap.put(header, holder);
            }
        } else {
            holder.update(obj);
        }
        // A holder that declines is not placed, and a view of it that is already attached is left
        // as is.
        if (holder != null && holder.shouldShow(obj)) {
            placeHolder(header, holder);
        }
    }

    /**
     * Returns null when no interface matches, when createView gives no view, or when
     * shouldShow(obj) is false. Nothing is cached in that case, so the next showHeader tries to
     * create the holder again.
     */
    private AbsHeaderHolder createHolder(Header header, Object obj) {
        if (!AndTools.isActivityValid(activity) || header == null) {
            return null;
        }

        IMDarkModeChecker.getInstance().check("[HeaderHolderFactory]createHeaderHolder: ", header.getIndex(), activity);

        SessionHeaderInterface headerInterface = findInterface(header);
        AbsHeaderHolder holder = null;
        if (headerInterface != null) {
            holder = headerInterface.createHolder();
        }

        if (holder != null) {
            View view = holder.createView(activity, listView, this);
            if (view == null || !holder.shouldShow(obj)) {
                return null;
            }

            holder.update(obj);
        }
        return holder;
    }

    private SessionHeaderInterface findInterface(Header header) {
        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface viewInterface : sessionHeaders) {
                if (viewInterface != null && viewInterface.getHeader() == header) {
                    return viewInterface;
                }
            }
        }
        return null;
    }

    /**
     * Example with attached indices [1, 3, 5] and showing 4: indexFor gives 2, collectViews(2)
     * detaches 5, the new view is added, 5 is re-added, and attachedHolders becomes [1, 3, 4, 5].
     * Showing 3 again instead detaches 3 and 5, drops the old 3, re-adds 5, and replaces position
     * 1.
     */
    private void placeHolder(Header header, AbsHeaderHolder holder) {
        if (holder == null || holder.getView() == null) {
            return;
        }

        View view = holder.getView();
        int count = getHeaderCount();
        // An empty list (including a failed count read, which gives 0) needs no reordering: append
        // and record.
        if (count <= 0) {
            addHeaderView(view);
            attachedHolders.add(holder);
        } else {
            int i = indexFor(header);
            ArrayList<View> views = collectViews(i);
            int size = views.size();
            boolean remove = false;
            if (size > 0) {
                // 重复header
                View view2 = views.get(0);
                if (view2.getTag() instanceof AbsHeaderHolder
                        && ((AbsHeaderHolder) view2.getTag()).getHeader() == header) {
                    remove = true;
                    views.remove(0);
                }
            }
            addHeaderView(view);
            for (View view1 : views) {
                addHeaderView(view1);
            }
            // attachedHolders is changed only when i is a valid insertion position for it.
            // Otherwise the views are reordered but the list is left alone.
            if (i <= attachedHolders.size()) {
                if (remove) {
                    attachedHolders.set(i, holder);
                } else {
                    attachedHolders.add(i, holder);
                }
            }
        }
    }

    /**
     * Returns the first position whose holder is null or has an index at least the new header's
     * index, or the header count when none does. A null holder stops the scan, so the new header
     * goes in front of it.
     */
    private int indexFor(Header header) {
        int count = getHeaderCount();
        int index = count;
        for (int i = 0; i < count; i++) {
            AbsHeaderHolder holder = getHolderAt(i);
            if (holder == null || holder.getHeader().getIndex() >= header.getIndex()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Gathers the views from start to the end and detaches them, so that the caller can re-add
     * them after the new view in the same order. Without an adapter it reads attachedHolders; with
     * one it asks the adapter for each header position.
     */
    private ArrayList<View> collectViews(int start) {
        ArrayList<View> views = new ArrayList<>();
        int count = getHeaderCount();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            for (int i = start; i < attachedHolders.size(); i++) {
                AbsHeaderHolder holder = attachedHolders.get(i);
                if (holder != null && holder.getView() != null) {
                    views.add(holder.getView());
                }
            }
        } else {
            for (int i = start; i < count; i++) {
                View view = adapter.getView(i, null, null);
                if (view != null) {
                    views.add(view);
                }
            }
        }
        for (View view : views) {
            removeHeaderView(view);
        }
        return views;
    }

    /**
     * Resolves a position to a holder through attachedHolders or through the adapter view's tag.
     * It gives null when the position is out of range or the tag is not a holder.
     */
    private AbsHeaderHolder getHolderAt(int index) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            if (index < attachedHolders.size()) {
                return attachedHolders.get(index);
            }
        } else {
            View view = adapter.getView(index, null, null);
            if (view != null && view.getTag() instanceof AbsHeaderHolder) {
                return (AbsHeaderHolder) view.getTag();
            }
        }
        return null;
    }

    /**
     * Any exception is traced and the count falls back to 0, so callers then act as if the list
     * had no headers.
     */
    private int getHeaderCount() {
        int count = 0;
        try {
            count = listView.getHeaderViewsCount();
        } catch (Exception e) {
            TraceUtils.trace("im", null, StringUtils.concat(new String[]{"getHeaderViewsCount failed, error=", e.getMessage()}));
        }
        return count;
    }

    /**
     * A failed add is traced and swallowed, so attachedHolders may still record the holder.
     */
    private void addHeaderView(View v) {
        try {
            listView.addHeaderView(v);
        } catch (Exception e) {
            TraceUtils.trace("im", null, StringUtils.concat(new String[]{"addHeaderView failed, error=", e.getMessage()}));
        }
    }

    private void removeHeaderView(View v) {
        try {
            listView.removeHeaderView(v);
        } catch (Exception e) {
            TraceUtils.trace("im", null, StringUtils.concat(new String[]{"removeHeaderView failed, error=", e.getMessage()}));
        }
    }

    /**
     * A null holderMap means initialize never ran. Cached holders are destroyed before the
     * interfaces, and neither collection is cleared.
     */
    public void release() {
        if (holderMap == null) {
            return;
        }

        for (AbsHeaderHolder holder : holderMap.values()) {
            holder.onDestroy();
        }

        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface headerInterface : sessionHeaders) {
                if (headerInterface != null) {
                    headerInterface.onDestroy();
                }
            }
        }
    }

    /**
     * Maps to onSessionPause on each interface. onStop is the method that maps to their onPause.
     */
    public void onPause() {
        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface headerInterface : sessionHeaders) {
                if (headerInterface != null) {
                    headerInterface.onSessionPause();
                }
            }
        }

    }

    public void onConversationsChanged(List<? extends Conversation> conversations, boolean shouldClear) {
        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface headerInterface : sessionHeaders) {
                if (headerInterface != null) {
                    headerInterface.onConversationsUpdated(conversations, shouldClear);
                }
            }
        }
    }

    /**
     * Forwards to onResume2 on each interface.
     */
    public void onResume() {
        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface headerInterface : sessionHeaders) {
                if (headerInterface != null) {
                    headerInterface.onResume2();
                }
            }
        }

    }

    public void onConfigChanged(Configuration newConfig) {
        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface headerInterface : sessionHeaders) {
                if (headerInterface != null) {
                    headerInterface.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    /**
     * Forwards the stop to each interface's onPause callback.
     */
    public void onStop() {
        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface headerInterface : sessionHeaders) {
                if (headerInterface != null) {
                    headerInterface.onPause();
                }
            }
        }
    }

    /**
     * Only notifies the interfaces; no header view is added or removed here.
     */
    public void setHeadersVisible(boolean visible) {
        if (sessionHeaders != null && sessionHeaders.size() > 0) {
            for (SessionHeaderInterface headerInterface : sessionHeaders) {
                if (headerInterface != null) {
                    headerInterface.onVisibilityChanged(visible);
                }
            }
        }
    }

    @Override
    public SessionLayoutPreloadManager getPreloadManager() {
        return preloadManager;
    }
}
