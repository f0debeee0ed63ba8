/*
 * Adapter for a RecyclerView that lists chats and contacts for selection, with header rows mixed
 * in. Input ContactSelectModel lists are flattened by buildItems into ConversationItemVO rows;
 * grouped lists get "me", recent-forward and recent-chat sections. That result is also kept in
 * originalItems so that setSearchFilter can rebuild the visible list from it. onBindViewHolder
 * works out a row's state (disabled, required, selected or unselected) through isDomainDisabled
 * and updateItemState. handleItemClick uses that state to block the click or to toggle
 * selectedModels, then reports the result to OnChatContactClickListener. Selection is only kept
 * across clicks while select mode is on, and setSelectedContacts only takes effect then.
 */
package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.contactselect.utils.MediaIdUtils;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatContactListAdapter extends RecyclerView.Adapter<ChatContactListAdapter.ChatContactBaseViewHolder> {

    /**
     * Source of the disabled and required contact lists, the disabled domains and the section
     * flags that buildItems and the click checks read.
     */
    private final ContactSelectExternalParams externalParams;
    private final int maxSelectCount;
    /**
     * Private copy of the caller's selection, so adding or removing here does not change the list
     * passed to the constructor.
     */
    private final List<ContactSelectModel> selectedModels;
    private final boolean grouped;
    private final boolean showRecentChat;
    private final boolean showRecentForward;
    private final boolean chooseGroupMember;
    /**
     * Held apart from selectedModels.size(); it is only set by the constructor, setSelectMode and
     * setSelectedContacts.
     */
    private int selectedCount;
    /**
     * Show type applied to a group row whose conversation id matches the model's group list entry;
     * default 0.
     */
    private int showType = 0;
    private boolean selectMode;
    /**
     * Rows being displayed; setSearchFilter can replace its contents with a filtered copy of
     * originalItems.
     */
    private List<ConversationItemVO> items;
    /**
     * Unfiltered snapshot of the last buildItems result, used to restore or re-filter items.
     */
    private List<ConversationItemVO> originalItems;
    private ChatContactSearchFilter searchFilter;
    private OnChatContactClickListener clickListener;

    /**
     * Conversation ids whose rows are shown as "disable" and ignore clicks; the external list is
     * copied first and grows through addDisabledIds.
     */
    private List<String> disabledContactIds;

    public ChatContactListAdapter(List<ContactSelectModel> items, List<ContactSelectModel> selectedModels,
                                  ContactSelectExternalParams externalParams, boolean isMultiMode, boolean grouped) {
        // grouped, showRecentForward, showRecentChat and externalParams must be assigned before
        // buildItems runs below, because it reads them.
        this.chooseGroupMember = externalParams.chooseGroupMember;
        this.selectedModels = selectedModels == null ? new ArrayList<>(0) : new ArrayList<>(selectedModels);
        this.externalParams = externalParams;
        this.grouped = grouped;
        this.showRecentForward = externalParams.showRecentForward;
        this.showRecentChat = externalParams.showRecentChat;
        // this.items is still null at this point, so buildItems creates a new list instead of
        // clearing an old one.
        this.items = buildItems(items, new ArrayList<>());
        this.selectedCount = this.selectedModels.size();
        // Multi-select toggling is allowed only when the external params ask for select mode, the
        // caller is in multi mode, and the picker is not choosing group members.
        this.selectMode = this.externalParams.isSelectMode && isMultiMode && !this.externalParams.chooseGroupMember;
        this.maxSelectCount = externalParams.maxSelectCount;
        this.disabledContactIds = new ArrayList<>(externalParams.disableContactList);
    }

    /**
     * Adds ids without duplicates; a null list is ignored. Rows are not refreshed here, so the new
     * state shows on the next rebind.
     */
    public void addDisabledIds(List<String> disabledIds) {
        if (null != disabledIds) {
            for (int i = 0; i < disabledIds.size(); i++) {
                if (!disabledContactIds.contains(disabledIds.get(i))) {
                    disabledContactIds.add(disabledIds.get(i));
                }
            }
        }
    }

    @Override
    @NonNull
    public ChatContactBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for header rows; every other type gets a contact
        // row.
        if (viewType == 0) {
            return new ChatContactHeaderViewHolder(new TextView(parent.getContext()));
        } else {
            return new ChatContactItemViewHolder(new ContactStaffSelectItemView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatContactBaseViewHolder holder1, int position) {
        if (holder1 instanceof ChatContactItemViewHolder) {
            ChatContactItemViewHolder holder = (ChatContactItemViewHolder) holder1;
            ContactSelectModel model = items.get(position).contact;
            // The disabled flag and item state are worked out at bind time and captured by the
            // click lambda. A row therefore uses the state from its last bind until it is rebound.
            final boolean disableDomain = isDomainDisabled(model);
            String itemState = updateItemState(holder, model, disableDomain);
            holder.itemView.setOnClickListener(v -> handleItemClick(disableDomain, holder, model, itemState, position, v));
        } else {
            ChatContactHeaderViewHolder holder = (ChatContactHeaderViewHolder) holder1;
            // A fresh TextView has no layout params yet, so new RecyclerView params are created.
            // Reused views keep their params, with the width forced to match the parent.
            ViewGroup.LayoutParams layoutParams = holder.label.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            holder.label.setText(items.get(position).title);
            // Header rows are not clickable, so a recycled view cannot keep a listener it had
            // before.
            holder.label.setOnClickListener(null);
            holder.label.setClickable(false);
            holder.label.setLayoutParams(layoutParams);
        }
    }

    /**
     * Checks run in order: disabled domain shows a toast, then a required or disabled conversation
     * id, the "required" state, and the global select limit. Only a click that passes all of them
     * changes the selection. The limit check applies only when the model is not yet selected, so
     * deselecting is always allowed.
     */
    private void handleItemClick(boolean disableDomain, ChatContactItemViewHolder holder,
                                 ContactSelectModel model, String itemState, int position, View v) {
        if (disableDomain) {
            ToastUtil.show(holder.itemView.getContext(),holder.itemView.getContext().getString(R.string.contact_select_disable_domain_select_tips));
            return;
        }
        if (model.getConversation() != null) {
            if (externalParams.requiredContactList.contains(model.getConversation().conversationId())
                    || disabledContactIds.contains(model.getConversation().conversationId())) {
                return;
            }
        }
        if (TextUtils.equals(itemState, "required")) {
            return;
        }
        // The limit is checked for one extra item through SelectOrgStaffUtil, not against this
        // adapter's maxSelectCount.
        if (!selectedModels.contains(model) && SelectOrgStaffUtil.isExceedSelectLimit(v.getContext(), 1)) {
            SelectOrgStaffUtil.showExceedSelectLimitTips(v.getContext());
            return;
        }
        if (clickListener != null) {
            ContactSelectModel.ContactSelectObject contactSelectObject = model.getContactSelectObject();
            // from is 0 for rows that carry a contact select object and 1 for rows that hold only
            // a conversation.
            int from = contactSelectObject != null ? 0 : 1;
            boolean checked = selectedModels.contains(model);
            // outside select mode the click is always reported as a selection
            boolean wasChecked = false;
            if (selectMode) {
                if (checked) {
                    selectedModels.remove(model);
                } else {
                    // Special entrance conversations are only added to the selection when the
                    // external params allow selecting them.
                    if (!EntranceTools.isSpecialEntrance(model.getConversation())  || externalParams.enableSelectEntranceConversation) {
                        selectedModels.add(model);
                    }
                }
                wasChecked = checked;
            } else {
                if (!checked) {
                    selectedModels.add(model);
                }
            }
            // In select mode the listener gets the opposite of the earlier state. A selected row
            // clicked again reports false, and an unselected row reports true.
            clickListener.onChatContactClick(v, !wasChecked, items.get(position), from);
            // Rows are redrawn so their check state follows selectedModels. When choosing group
            // members selectMode is always false, so this also never runs then.
            if (selectMode && !chooseGroupMember) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The conversation's domain is used first and the contact object's domain code is the
     * fallback. A row is disabled when that domain is in disableDomains and entrance selection is
     * off, or when the row is a child conversation. Example: domain "d1" in disableDomains with
     * entrance selection on disables only a conversation with a non-empty parent id.
     */
    private boolean isDomainDisabled(ContactSelectModel model) {
        String domain = "";
        if (model.getConversation() != null) {
            domain = ContactUtil.getConversationDomain(model.getConversation());
        }
        if (TextUtils.isEmpty(domain)) {
            if (model.getContactSelectObject() != null) {
                domain = model.getContactSelectObject().getDomainCode();
            }
        }
        boolean isChildConv = model.getConversation() != null && !TextUtils.isEmpty(model.getConversation().getParentId());
        return !TextUtils.isEmpty(domain) && externalParams.disableDomains.contains(domain) && (!externalParams.enableSelectEntranceConversation || isChildConv);
    }

    /**
     * Returns one of "disable", "required", "select" or "unSelect" and sets the row's display to
     * match. Disabled wins over required, and required wins over the selection check.
     */
    private String updateItemState(ChatContactItemViewHolder holder, ContactSelectModel model, boolean disableDomain){
        String itemState = "select";
        // Show type 4 is used in select mode and 0 otherwise; special entrance rows get 7 in
        // select mode further down.
        holder.staffView.setShowType(selectMode ? 4 : 0);
        if (disableDomain || model.getConversation() != null &&
                disabledContactIds.contains(model.getConversation().conversationId())) {
            itemState = "disable";
        } else {
            if (model.getConversation() != null
                    && externalParams.requiredContactList.contains(model.getConversation().conversationId())) {
                itemState = "required";
            } else {
                if (selectedCount < maxSelectCount) {
                    if (selectedModels.contains(model)) {
                        itemState = "select";
                    } else {
                        itemState = "unSelect";
                    }
                } else {
                    if (selectedModels.contains(model)) {
                        itemState = "select";
                    } else {
                        itemState = "unSelect";
                    }
                }
            }
        }
        //如果当前会话是特殊入口会话，则不显示多选框控件
        if (model.getConversation() != null && EntranceTools.isSpecialEntrance(model.getConversation()) && !externalParams.enableSelectEntranceConversation) {
            holder.staffView.setShowType(selectMode ? 7 : 0);
        }

        ContactSelectModel.ContactSelectObject contactSelectObject = model.getContactSelectObject();
        // Tags are cleared first so a recycled view does not show tags from the row it held
        // before.
        holder.staffView.cleanTag();
        // Rows with no contact object and a conversation whose type is not 1 are drawn as group
        // chats, using the title, icon and member count.
        if (contactSelectObject == null && model.getConversation() != null && model.getConversation().type() != 1) {
            Conversation con = model.getConversation();
            String groupTitle = con.title();
            String groupIcon = con.icon();
            String str1 = String.format(holder.itemView.getContext().getResources().getString(R.string.group_chat_members), con.totalMembers());
            if (model.getGroupList() != null && model.getGroupList().cid.equals(con.conversationId())) {
                holder.staffView.setmHighLightName(model.getGroupList().title);
                holder.staffView.setShowType(showType);
            }
            holder.staffView.updateTag(con);
            holder.staffView.setData(groupIcon, groupTitle, str1, itemState);
            // Only conversations of type 2 get their avatar loaded through loadAvatar; other group
            // rows keep whatever setData shows.
            if (con.type() == 2) {
                loadAvatar(holder, groupIcon);
            }
        } else {
            String spokesman = "";
            String avatar = "";
            String name = "";
            String sMark = "";
            // A row with no contact object falls back to the "user not exist" name with an empty
            // avatar.
            if (contactSelectObject == null) {
                name = holder.staffView.getContext().getString(R.string.taurus_user_not_exist_user_name);
            } else {
                avatar = contactSelectObject.getAvatar();
                name = contactSelectObject.getName();
            }
            // A contact whose user id equals the login access token is shown as the user's own
            // chat, with the "me" label and the name in brackets when there is one.
            if (contactSelectObject != null
                    && TextUtils.equals(LoginManager.getInstance().getAccessToken(), contactSelectObject.getUserId())) {
                spokesman = DinggovAppContext.getApplication().getString(R.string.myself_chat_info);
                if (!TextUtils.isEmpty(contactSelectObject.getName())) {
                    sMark = DinggovAppContext.getApplication().getString(R.string.me) + " (" + contactSelectObject.getName() + ")";
                } else {
                    sMark = DinggovAppContext.getApplication().getString(R.string.me);
                }
            } else if (contactSelectObject != null) {
                sMark = contactSelectObject.getMemoName();
            }
            holder.staffView.setData(avatar, name, sMark, spokesman, itemState);
        }
        return itemState;
    }

    /**
     * A media id is used as is, and a string starting with "http" is turned into a media URL.
     * Anything else, including an empty icon, shows the default group icon.
     */
    private void loadAvatar(ChatContactItemViewHolder holder, String groupIcon) {
        String url = "";
        if (!TextUtils.isEmpty(groupIcon)) {
            if (MediaIdUtils.isMediaId(groupIcon)) {
                url = groupIcon;
            } else if (groupIcon.startsWith("http")) {
                url = MediaIdUtils.toMediaUrl(groupIcon);
            }
        }
        AvatarImageView avatarImageView = holder.staffView.getAvatar();
        if (TextUtils.isEmpty(url)) {
            avatarImageView.setImageResource(R.drawable.default_group_icon);
        } else {
            avatarImageView.setAvatar("", url);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows map to type 0 and contact rows to 1, matching onCreateViewHolder.
        return items.get(position).header ? 0 : 1;
    }

    /**
     * 修改源数据
     */
    public void updateItems(List<ContactSelectModel> items, List<ContactSelectModel> forwardItems) {
        // 更新原始数据
        this.items = buildItems(items,forwardItems);
        // Rebuilding replaces originalItems, but the current search filter is not applied to the
        // new rows.
        notifyDataSetChanged();
    }


    /**
     * 更新源数据
     */
    private List<ConversationItemVO> buildItems(List<ContactSelectModel> items, List<ContactSelectModel> recentForwardItems) {
        // Empty or null input resets originalItems and returns a new empty list, leaving the old
        // this.items list as it was.
        if (items == null || items.size() == 0) {
            originalItems = new ArrayList<>(0);
            return new ArrayList<>(0);
        }

        // The existing list is cleared and refilled in place, so the returned list is the same
        // object as this.items.
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }

        if (!grouped) {
            for (int i = 0; i < items.size(); i++) {
                ContactSelectModel item = items.get(i);
                this.items.add(new ConversationItemVO(item, ConversationItemVO.TYPE.CHAT));
            }
        } else {
            // Only the first model is checked for the user's own chat. A contact object is matched
            // by user id, and a bare conversation by comparing its peer id with the access token
            // parsed as a long.
            boolean showMe = false;
            if (items.size() > 0) {
                if (items.get(0).getContactSelectObject() != null) {
                    showMe = TextUtils.equals(LoginManager.getInstance().getAccessToken(), items.get(0).getContactSelectObject().getUserId());
                } else {
                    if(items.get(0).getConversation()!=null && items.get(0).getConversation().getPeerId()== StringUtil.parseLong(LoginManager.getInstance().getAccessToken())){
                        showMe=true;
                    }
                }
            }
            // Recent chats are listed only when there are at least two models.
            boolean hasRecent = items.size() > 1;
            if (showMe && externalParams.showMyConv) {
                this.items.add(new ConversationItemVO(true, DinggovAppContext.getApplication().getString(R.string.myself_chat_label)));
                this.items.add(new ConversationItemVO(items.get(0), ConversationItemVO.TYPE.ME));
            }
            addRecentForward(recentForwardItems);
            // The recent chat header is added even when no recent chat rows follow it.
            this.items.add(new ConversationItemVO(true, DinggovAppContext.getApplication().getString(R.string.recent_chat_label)));
            if (hasRecent && showRecentChat) {
                // When showMe is true the first model is skipped, even if the "me" section was not
                // added. Example: models [me, A, B], showMyConv on, one forward F gives 7 rows: me
                // header, me row, forward header, F, recent header, A, B.
                for (int i = showMe ? 1 : 0; i < items.size(); i++) {
                    ContactSelectModel item = items.get(i);
                    this.items.add(new ConversationItemVO(item, ConversationItemVO.TYPE.CHAT));
                }
            }
        }
        // A copy, so later clear and addAll calls on this.items do not empty the snapshot.
        originalItems = new ArrayList<>(this.items);
        return this.items;
    }

    /**
     * 应用filter
     */
    private void applyFilter(List<ConversationItemVO> list) {
        if (searchFilter != null) {
            Iterator<ConversationItemVO> iterator = list.iterator();
            while (iterator.hasNext()) {
                ConversationItemVO vo = iterator.next();
                // Header rows are always removed while a filter is active, so filtered results are
                // a flat list.
                if (!searchFilter.accept(vo.contact) || vo.header) {
                    iterator.remove();
                }
            }
        }
    }
    /**
     * 添加最近转发
     */
    private void addRecentForward(List<ContactSelectModel> recentForwardItems) {
        // The forward section is added only when the flag is on and the list is non-empty, and it
        // always sits before the recent chat header.
        if (showRecentForward && null != recentForwardItems && recentForwardItems.size() > 0) {
            items.add(new ConversationItemVO(true, DinggovAppContext.getApplication().getString(R.string.recent_chat_forward)));
            for (int i = 0; i < recentForwardItems.size(); i++) {
                items.add(new ConversationItemVO(recentForwardItems.get(i), ConversationItemVO.TYPE.FORWARD));
            }
        }
    }
    /**
     * Only read while binding group rows, so callers must refresh the rows themselves to see the
     * change.
     */
    public void setShowType(int showType){
        this.showType=showType;
    }

    /**
     * The selection is cleared only when the adapter was not in select mode before this call.
     * Leaving select mode keeps the current selection.
     */
    public void setSelectMode(boolean isSelectMode) {
        if (!this.selectMode) {
            selectedModels.clear();
            selectedCount = 0;
        }
        this.selectMode = isSelectMode;
        notifyDataSetChanged();
    }

    public void setClickListener(OnChatContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Ignored outside select mode. Otherwise the list and count are replaced with what the caller
     * passes, and the count is not checked against the list size.
     */
    public void setSelectedContacts(List<ContactSelectModel> selectedModels, int selectedCount) {
        if (!selectMode) {
            return;
        }
        this.selectedModels.clear();
        this.selectedModels.addAll(selectedModels);
        this.selectedCount = selectedCount;
        notifyDataSetChanged();
    }

    public void setSearchFilter(ChatContactSearchFilter searchFilter) {
        this.searchFilter = searchFilter;
        // 应用filter
        if (this.searchFilter != null) {
            if (items != null) {
                items.clear();
                items.addAll(originalItems);
                applyFilter(items);
                notifyDataSetChanged();
            }
        } else {
            // 恢复所有元素
            if (originalItems != null) {
                items.clear();
                items.addAll(originalItems);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Applied to each row's contact during filtering.
     */
    public interface ChatContactSearchFilter {
        // 如果不想显示改联系人，返回false，否则返回true
        boolean accept(ContactSelectModel model);
    }

    /**
     * One list row. A header has header set and a title but a null contact, while a contact row
     * has a contact and a TYPE but no title.
     */
    public static class ConversationItemVO {

        public ContactSelectModel contact;
        public int type;
        private boolean header;
        private String title;
        private static final int headerType = 0;
        private static final int itemType = 1;


        @IntDef({ TYPE.CHAT, TYPE.ME, TYPE.FORWARD })
        public @interface TYPE {
            // Row kinds used when building: CHAT for a recent chat, ME for the user's own chat,
            // FORWARD for a recent forward.
            int CHAT = 3,
                ME = 1,
                FORWARD = 2;
        }

        public ConversationItemVO(ContactSelectModel contact) {
            this.contact = contact;
        }

        public ConversationItemVO(ContactSelectModel contact, @TYPE int type) {
            this.contact = contact;
            this.type = type;
        }

        public ConversationItemVO(boolean header, String title) {
            this.header = header;
            this.title = title;
        }
    }

    /**
     * Shared holder type so the adapter can serve header and contact rows from one generic type.
     */
    static class ChatContactBaseViewHolder extends RecyclerView.ViewHolder {

        public ChatContactBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Header rows are plain TextViews styled in code, with 16dp horizontal and 6dp vertical
     * padding.
     */
    static class ChatContactHeaderViewHolder extends ChatContactBaseViewHolder {
        TextView label;

        ChatContactHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            label = (TextView) itemView;
            // The dimension is already in pixels, so the size is set in px units to avoid scaling
            // it twice.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(R.dimen.font_size_14));
            label.setTextColor(itemView.getResources().getColor(R.color.divider_title_color));
            label.setPadding(
                AndroidUtil.dpToPx(itemView.getContext(), 16.0F),
                AndroidUtil.dpToPx(itemView.getContext(), 6.0F),
                AndroidUtil.dpToPx(itemView.getContext(), 16.0F),
                AndroidUtil.dpToPx(itemView.getContext(), 6.0F)
            );
            label.setBackgroundColor(itemView.getResources().getColor(R.color.taurusColorBackground));
        }
    }

    static class ChatContactItemViewHolder extends ChatContactBaseViewHolder {
        ContactStaffSelectItemView staffView;

        ChatContactItemViewHolder(@NonNull View itemView) {
            super(itemView);
            staffView = (ContactStaffSelectItemView) itemView;
        }
    }

    /**
     * checked is true when the click counts as a selection. from is 0 for contact-object rows and
     * 1 for conversation-only rows.
     */
    public interface OnChatContactClickListener {
        void onChatContactClick(View v, boolean checked, ConversationItemVO contact, int from);
    }
}
