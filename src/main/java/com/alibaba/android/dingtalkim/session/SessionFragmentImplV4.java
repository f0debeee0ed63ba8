package com.alibaba.android.dingtalkim.session;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkim.adapters.RecallTipViewHolder;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.msgprocessor.MessageSummaryObject;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderInterface;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderManagerV4;
import com.alibaba.android.dingtalkim.session.header.deploy.expert.VoiceRecordManager;
import com.alibaba.android.dingtalkim.session.longclickmenu.SessionLongClickMenus;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuPlugin;
import com.alibaba.android.dingtalkim.session.plugin.SessionListEmptyViewPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionListWatermark;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list ("messages"): a list of the conversations that SessionListLoader loads,
 * each row with its title, unread count and latest message; a tap opens the chat, or goes to the
 * custom click listener when one is set; a long press offers the row's menu (SessionLongClickMenus).
 * The list is built in code: a ListView, a text shown when it is empty and a progress bar while a
 * page loads. The config's header plug-ins add their views above the rows through the header manager
 * (the page is their host), and its empty-view plug-in is asked before the list's own empty text.
 */
public class SessionFragmentImplV4 extends SessionFragment implements SessionListLoader.Listener, SessionHeaderHost {

    /** The tab that the empty-view plug-in knows as the message list. */
    private static final int MESSAGE_TAB = 1;

    /** Rows left below the last visible one when autoLoadMore asks for the next page. */
    private static final int LOAD_MORE_THRESHOLD = 5;

    protected final SessionListLoader loader = new SessionListLoader(this);
    private ListView listView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private final SessionAdapter adapter = new SessionAdapter();
    private AbsListView.OnScrollListener outerScrollListener;
    private boolean loading;
    private int unreadCount;
    private final SessionHeaderManagerV4 headerManager = new SessionHeaderManagerV4();
    private SessionListEmptyViewPlugin emptyViewPlugin;
    /** The page's status bit (setStatus): set while the page is the message list, which the search header waits for. */
    private int status = 1;

    @Override
    protected int getLayoutId() {
        // The views are built in onCreateView.
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(com.alibaba.android.dingtalkim.R.string.im_session_list_empty_tips_all);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        FrameLayout content = new FrameLayout(inflater.getContext()); // the empty-view plug-in shows its view in the list's grandparent
        FrameLayout listFrame = new FrameLayout(inflater.getContext());
        listFrame.addView(listView);
        content.addView(listFrame);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFragmentView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<SessionHeaderInterface> headers = SessionLongClickMenus.headers();
        headerManager.initialize(getActivity(), listView, false, false, null, headers);
        for (SessionHeaderInterface header : headers) {
            header.bindHost(this);
            header.onShow();
        }
        emptyViewPlugin = SessionLongClickMenus.emptyView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof DingtalkConversation) {
                onConversationClick(((DingtalkConversation) item).mConversation);
            }
        });
        listView.setOnItemLongClickListener((parent, itemView, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            return item instanceof DingtalkConversation && showLongClickMenu(((DingtalkConversation) item).mConversation);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(v, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                if (autoLoadMore && total > 0 && first + visible >= total - LOAD_MORE_THRESHOLD) {
                    loadMore();
                }
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(v, first, visible, total);
                }
            }
        });
        EpSessionListWatermark watermark = SessionLongClickMenus.watermark();
        if (watermark != null && getActivity() != null) { // drawn on a layer over the rows
            View layer = new View(view.getContext());
            ((ViewGroup) view).addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            watermark.applyWatermark(getActivity(), layer);
        }
        loader.start();
    }

    private void onConversationClick(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        if (customClickListener != null) {
            customClickListener.onConversationClick(conversation);
        } else if (getActivity() != null) {
            IMInterface.getInterfaceImpl().navToConversationPage(getActivity(), conversation.conversationId(), false);
            if (conversation.unreadMessageCount() > 0) { // opened, it is read, as IMUIServiceImpl.openConversation has it
                conversation.resetUnreadCount();
            }
        }
    }

    /** The row's long-press menu, as the session page's config lists it for the conversation's kind. */
    private boolean showLongClickMenu(Conversation conversation) {
        List<LongClickMenuPlugin> menus = SessionLongClickMenus.menusFor(conversation);
        if (menus.isEmpty() || getActivity() == null) {
            return false;
        }
        CharSequence[] titles = new CharSequence[menus.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menus.get(i).getTitle();
        }
        new AlertDialog.Builder(getActivity()).setItems(titles, (dialog, which) -> menus.get(which).onSelected(getActivity())).show();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        headerManager.onResume();
    }

    @Override
    public void onPause() {
        headerManager.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        headerManager.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        headerManager.release();
        loader.destroy();
        super.onDestroyView();
    }

    // ---- SessionFragment ----

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        outerScrollListener = onScrollListener;
    }

    @Override
    public ArrayList<DingtalkConversation> getConversations() {
        return loader.getConversations();
    }

    @Override
    public void refresh() {
        loader.refreshConversations();
    }

    @Override
    public void loadMore() {
        loader.loadMore();
    }

    @Override
    public boolean hasMore() {
        return loader.hasMoreConversations();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public void clearSelection() {
        if (listView != null) {
            listView.clearChoices();
        }
    }

    // ---- SessionListLoader.Listener ----

    @Override
    public void onConversationsChanged(ArrayList<DingtalkConversation> conversations, int unreadCount) {
        this.unreadCount = unreadCount;
        List<Conversation> loaded = new ArrayList<>();
        for (DingtalkConversation conversation : conversations) {
            loaded.add(conversation.mConversation);
        }
        headerManager.onConversationsChanged(loaded, false);
        boolean handled = emptyViewPlugin != null && listView != null && emptyViewPlugin.handleEmptyView(conversations.isEmpty(), MESSAGE_TAB, listView);
        if (emptyView != null) {
            emptyView.setVisibility(conversations.isEmpty() && !handled ? View.VISIBLE : View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingChanged(boolean loading, boolean refresh) {
        this.loading = loading;
        if (progressBar != null) {
            progressBar.setVisibility(loading && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadFailed(String reason) {
        if (getActivity() != null && reason != null && !reason.isEmpty()) {
            Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
        }
    }

    /** The unread count of the listed conversations. */
    public int getUnreadCount() {
        return unreadCount;
    }

    // ---- SessionHeaderHost: what the header plug-ins read of the page ----

    @Override
    public void setStatus(boolean flag) {
        status = flag ? 1 : 0;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setCount(int count) {
        unreadCount = count;
    }

    @Override
    public SessionHeaderManagerV4 getHeaderManager() {
        return headerManager;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public ViewGroup getContainer() {
        return (ViewGroup) mFragmentView;
    }

    @Override
    public VoiceRecordManager getVoiceRecordManager() {
        return null; // the page records no audio
    }

    @Override
    public boolean canCommunicate() {
        return true;
    }

    @Override
    public boolean isEnterpriseDocLinkDisabled() {
        return false;
    }

    @Override
    public boolean isOffWorkSettingDisabled() {
        return false;
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    /** Rows of android's two-line item: title (with the unread count) and the latest message, after the mark of an unread @ of the user. */
    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            ArrayList<DingtalkConversation> list = getConversations();
            return list == null ? 0 : list.size();
        }

        @Override
        public DingtalkConversation getItem(int position) {
            return getConversations().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            DingtalkConversation item = getItem(position);
            Conversation conversation = item.mConversation;
            int unread = conversation == null ? 0 : conversation.unreadMessageCount();
            String title = item.title == null ? "" : item.title;
            ((TextView) row.findViewById(android.R.id.text1)).setText(unread > 0 ? title + " (" + unread + ")" : title);
            String atMe = conversation != null && conversation.hasUnreadAtMeMessage() ? getString(com.alibaba.android.dingtalkim.R.string.lst_msg_tip_at) : "";
            Message latest = conversation == null ? null : conversation.latestMessage();
            ((TextView) row.findViewById(android.R.id.text2)).setText(latest == null ? "" : atMe + summary(latest));
            return row;
        }

        /**
         * The latest message's line as the row holders make it (SessionTextItemHolder): a recalled message's recall
         * notice, else the summary of the message's processor, which each kind has, else its text.
         */
        private CharSequence summary(Message message) {
            if (message.recallStatus() == 1) {
                return RecallTipViewHolder.tip(getActivity(), message);
            }
            MessageSummaryObject summary = ChatMessageProcessorManager.getInstance().getSummary(message);
            return summary != null && summary.content != null ? summary.content : MessageUtils.getMessageSummary(message);
        }
    }
}
