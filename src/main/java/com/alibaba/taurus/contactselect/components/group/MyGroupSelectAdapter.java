/*
 * Shows the user's group conversations as a flat list of title headers and conversation rows. Each
 * row's checkbox state comes from the selected contacts list held by the view model and from the
 * domain, required and multi-choose settings in ContactSelectExternalParams. getItemViewType uses
 * each item's header flag to choose between a plain TextView header and a
 * ContactStaffSelectItemView row. A tap on a row runs the domain and selection-limit checks before
 * handing the model to OnGroupClickListener. The adapter only reads selectedContacts and never
 * changes it; setItems swaps the whole list and redraws.
 */
package com.alibaba.taurus.contactselect.components.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.contactselect.utils.MediaIdUtils;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public class MyGroupSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private Context context;
    private List<MyGroupSelectVO.Item> items;
    private OnGroupClickListener groupClickListener;
    private ContactSelectExternalParams params;
    private ContactSelectViewModel viewModel;
    /**
     * Taken from the view model's LiveData value once, at construction, and only read by contains
     * checks here.
     */
    private List<ContactSelectModel> selectedContacts;
    private int maxSelectCount;
    private boolean chooseGroupMember;
    private boolean supportMultiChoose;

    public MyGroupSelectAdapter(Context context, List<MyGroupSelectVO.Item> items,
                                ContactSelectExternalParams params, ContactSelectViewModel viewModel) {
        this.items = items;
        this.context = context;
        this.params = params;
        this.viewModel = viewModel;
        // The LiveData must already hold a list, because later contains calls run on this
        // reference.
        this.selectedContacts = viewModel.getContactSelectData().getValue();
        this.maxSelectCount = params.maxSelectCount;
        this.chooseGroupMember = params.chooseGroupMember;
        this.supportMultiChoose = params.supportMultiChoose;
    }

    public void setItems(List<MyGroupSelectVO.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView headerText = new TextView(context);
            return new HeaderViewHolder(headerText);
        } else {
            ContactStaffSelectItemView itemView = new ContactStaffSelectItemView(context);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        MyGroupSelectVO.Item item = items.get(position);
        // Headers become bare TextViews; every other entry must carry a model, because binding
        // reads it directly.
        return item.header ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyGroupSelectAdapter.ItemViewHolder) {
            final MyGroupSelectAdapter.ItemViewHolder itemHolder = (MyGroupSelectAdapter.ItemViewHolder) holder;
            final ContactSelectModel item = items.get(position).model;
            // A blocked domain only disables a row when group members are not being picked.
            boolean isDisabledDomain = isDisabledDomainGroup(item) && !params.chooseGroupMember;
            bindItem(itemHolder, item, isDisabledDomain);
            itemHolder.itemView.setOnClickListener(view -> onGroupItemClick(isDisabledDomain, itemHolder, item, position, view));
        } else {
            MyGroupSelectAdapter.HeaderViewHolder headerHolder = (MyGroupSelectAdapter.HeaderViewHolder) holder;
            // A new TextView has no layout params yet, so they are created here to make the header
            // span the full width.
            ViewGroup.LayoutParams layoutParams = headerHolder.headerText.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            headerHolder.headerText.setText(items.get(position).title);
            // Clears any click handling so the header never reacts to taps.
            headerHolder.headerText.setOnClickListener(null);
            headerHolder.headerText.setClickable(false);
            headerHolder.headerText.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rows in a blocked domain show a tip and stop there. Adding a group that is not yet selected
     * counts as one item against the shared limit. A deselect tap skips the limit check, and the
     * listener decides what changes.
     */
    private void onGroupItemClick(boolean isDisabledDomain, ItemViewHolder itemHolder, ContactSelectModel item, int position, View view) {
        if (isDisabledDomain) {
            ToastUtil.showToast(itemHolder.itemView.getContext(),
                    itemHolder.itemView.getContext().getString(R.string.contact_select_disable_domain_group_tips));
            return;
        }
        if (!selectedContacts.contains(item)) {
            if (SelectOrgStaffUtil.isExceedSelectLimit(view.getContext(), 1)) {
                SelectOrgStaffUtil.showExceedSelectLimitTips(view.getContext());
                return;
            }
        }
        if (groupClickListener != null) {
            groupClickListener.onGroupClick(item, itemHolder.itemView, position);
        }
    }

    /**
     * 判断该组是否是不可点击的
     */
    private boolean isDisabledDomainGroup(ContactSelectModel model) {
        // The domain is read from the conversation first and falls back to the contact object's
        // domain code. A group is blocked when that domain is non-empty and listed in
        // disableDomains, and either entrance conversations are not selectable or the conversation
        // has a parent id.
        String domainCode = "";
        if (model.getConversation() != null) {
            domainCode = ContactUtil.getConversationDomain(model.getConversation());
        }
        if (TextUtils.isEmpty(domainCode)) {
            domainCode = (model.getContactSelectObject() != null) ? model.getContactSelectObject().getDomainCode() : "";
        }
        boolean isCollabMeetGroup = model.getConversation() != null &&
                !TextUtils.isEmpty(model.getConversation().getParentId());

        return !TextUtils.isEmpty(domainCode) &&
                params.disableDomains.contains(domainCode) &&
                (!params.enableSelectEntranceConversation || isCollabMeetGroup);
    }

    /**
     * Status precedence is disable, then required (the conversation id is in requiredContactList),
     * then select, then unSelect. Rows must carry a conversation, because title, icon and member
     * count are read from it directly.
     */
    private void bindItem(final ItemViewHolder holder, final ContactSelectModel item, boolean isDisabledDomain) {
        // Show type 4 is used only for multi-choose when not picking group members; otherwise it
        // is 0.
        holder.contactItemView.setShowType((supportMultiChoose && !chooseGroupMember) ? 4 : 0);
        String status = "unSelect";
        if (isDisabledDomain) {
            status = "disable";
        } else if (item.getConversation() != null &&
                params.requiredContactList.contains(item.getConversation().conversationId())) {
            status = "required";
        } else if (selectedContacts.contains(item)) {
            status = "select";
        }
        Conversation conversation = item.getConversation();
        final String title = conversation.title();
        final String icon = conversation.icon();
        String subTitle = String.format(holder.itemView.getContext().getResources().getString(R.string.group_chat_members), conversation.totalMembers());
        holder.contactItemView.updateTag(conversation);
        holder.contactItemView.setData(icon, title, subTitle, status);
        loadAvatar(holder, icon);
    }

    /**
     * A media id is used as-is, an http URL is resolved through MediaIdUtils, and any other
     * non-empty icon is dropped. An empty result shows the default group icon.
     */
    private void loadAvatar(final ItemViewHolder holder, String icon) {
        String iconUrl = "";
        if (!TextUtils.isEmpty(icon)) {
            iconUrl = icon;
            if (!MediaIdUtils.isMediaId(iconUrl)) {
                if (iconUrl.startsWith("http")) {
                    iconUrl = MediaIdUtils.resolveMediaUrl(iconUrl);
                } else {
                    iconUrl = "";
                }
            }
        }

        AvatarImageView avatarView = holder.contactItemView.getAvatar();
        if (TextUtils.isEmpty(iconUrl)) {
            avatarView.setImageResource(R.drawable.default_group_icon);
        } else {
            avatarView.setAvatar("", iconUrl);
        }
    }


    @Override
    public int getItemCount() {
        // items must be non-null, from the constructor or setItems.
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ContactStaffSelectItemView contactItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contactItemView = (ContactStaffSelectItemView) itemView;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        /**
         * Styling is applied once when the holder is created; binding only sets the text and
         * layout params.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerText = (TextView) itemView;
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(R.dimen.font_size_14)); //title字级
            headerText.setTextColor(itemView.getResources().getColor(R.color.divider_title_color));
            headerText.setPadding(AndroidUtil.dpToPx(itemView.getContext(), 16.0F), AndroidUtil.dpToPx(itemView.getContext(), 6.0F), AndroidUtil.dpToPx(itemView.getContext(), 16.0F), AndroidUtil.dpToPx(itemView.getContext(), 6.0F));
            headerText.setBackgroundColor(itemView.getResources().getColor(R.color.taurusColorBackground));//背景色
        }
    }

    public interface OnGroupClickListener {
        void onGroupClick(ContactSelectModel model, View view, int position);
    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

}
