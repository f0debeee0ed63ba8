/*
 * Binds group members to rows of an alphabetic index list and shows each one as a staff item with
 * a status: disabled, required, selected, unselected, or capped by the selection limit. The
 * adapter keeps its own set of selected ids. That set starts from the external params, and the
 * host replaces or trims it through setSelectedIds and removeSelectedIds, which redraw the list. A
 * click is checked and then passed to the listener as the opposite of the row's current
 * membership; the host decides what changes and feeds the ids back. A name filter switches the
 * shown items between the full list and the members whose names contain the query.
 */
package com.alibaba.taurus.contactselect.components.groupmember;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.ContactSelectBaseActivity;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexModel;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexViewAdapter;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexViewHolder;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactDisplayNameUtil;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 成员选取列表的适配器
 */
public class GroupMemberSelectAdapter extends AlphabeticIndexViewAdapter implements Filterable {

    private final ContactSelectExternalParams externalParams;
    private Context context;
    private boolean multiChoose = false;//选人模式：多选 or 单选
    /**
     * Holds ids as strings, compared with String.valueOf(model.getUserId()) when binding and
     * clicking.
     */
    private Set<String> selectedIds;
    /**
     * Size of selectedIds, kept in step with the set and compared with maxSelectCount to decide
     * whether unselected rows stay enabled.
     */
    private int selectedCount;
    /**
     * Set by the filter on each query: true when a non-empty query narrowed the list, false when
     * the full list was restored.
     */
    public boolean filtering = false;
    private OnGroupMemberItemClickListener itemClickListener;

    public GroupMemberSelectAdapter(Context context, List<GroupMemberListModel> items, ContactSelectExternalParams contactSelectExternalParams) {
        super(items);
        this.context = context;
        this.externalParams = contactSelectExternalParams;
        // Copying the ids into a set gives fast membership checks and counts a repeated id once.
        this.selectedIds = new HashSet<>(externalParams.selectedContactList);//已选的成员id
        this.selectedCount = selectedIds.size();
        this.multiChoose = externalParams.supportMultiChoose;
    }

    /**
     * 创建ItemViewHolder(列表的item)
     */
    @Override
    public AlphabeticIndexViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(AlphabeticIndexViewHolder holder, int position) {
        bindItem((GroupMemberListViewHolder) holder, position);
    }

    /**
     * 创建ItemViewHolder（列表的item）
     */
    protected GroupMemberListViewHolder createItemViewHolder(ViewGroup parent,
                                                             int viewType) {
        final ContactStaffSelectItemView itemView = new ContactStaffSelectItemView(parent.getContext());
        return new GroupMemberListViewHolder(itemView);
    }

    /**
     * 绑定数据
     */
    protected void bindItem(GroupMemberListViewHolder holder, int position) {
        final GroupMemberSelectModel model = (GroupMemberSelectModel) getItemData(position);
        // Every bind first resets the row to enabled, because recycled views may have been
        // disabled by the over-limit branch below.
        holder.contactItemView.setShowType(multiChoose ? 4 : 0);
        holder.contactItemView.setEnabled(true);

        String memo = model.getName();
        // The display name is recomputed only when both a user and a conversation id are known;
        // otherwise the model's name is also used as the memo text.
        if (model.getUser() != null && externalParams != null && externalParams.conversationId != null) {
            memo = ContactDisplayNameUtil.getDisplayName(model.getUser().name, model.getUser().memo, externalParams.conversationId, String.valueOf(model.getUserId()));
        }
        if (model.getUser() != null) {
            holder.contactItemView.setDomainTag(model.getUser().queryedDomainTag, model.getUser().queryedDomain, model.getUser().queryDomain);
        }
        //item点击事件
        final String staffId = String.valueOf(model.getUserId());
        final String domain = model.getUser() == null ? "" : model.getUser().queryedDomain;
        // The context must be a ContactSelectBaseActivity, because this cast fails for any other
        // context.
        final List disableStaffList = ((ContactSelectBaseActivity) context).getCurDisableStaffList();
        final String status;
        // The checks run in priority order. A disabled domain, a disabled staff id, a missing user
        // or a user marked as not existing comes first, then required, then selection state. For
        // example, a staff id that is both required and on the disable list shows as "disable".
        if (externalParams.disableDomains.contains(domain) || disableStaffList.contains(staffId) || model.getUser() == null || model.getUser().notExist) {
            status = "disable";
        } else if (externalParams.requiredStaffList.contains(staffId)) {
            status = "required";
        } else if (selectedCount < externalParams.maxSelectCount) {
            //如果未超过最大数，可判断是否选中
            status = selectedIds.contains(staffId) ? "select" : "unSelect";
        } else {
            //如果超出了最大数，只给选中的人设置可选中
            if (selectedIds.contains(staffId)) {
                holder.contactItemView.setSelected(true);
            } else {
                holder.contactItemView.setSelected(false);
                holder.contactItemView.setEnabled(false);
            }
            status = "normal";
        }
        holder.contactItemView.setData(model.getAvatar(), model.getName(), memo, "", status);
        // The listener captures this bind's disable list, id and domain, so it acts on them as
        // they were at bind time until the row is bound again.
        holder.contactItemView.setOnClickListener(v -> onItemClicked(model, disableStaffList, staffId, domain, position, v));
    }

    /**
     * A disabled domain, or a member that does not exist or is on the disable list, shows a toast
     * and stops; a required member is ignored without a message. Otherwise the listener gets the
     * opposite of the current membership, so a selected id is reported as deselected. selectedIds
     * itself is not changed here; the host must call setSelectedIds or removeSelectedIds to update
     * it.
     */
    private void onItemClicked(GroupMemberSelectModel model, List disableStaffList, String staffId, String domain, int position, View v) {
        if (!model.getUser().notExist && !disableStaffList.contains(staffId)) {
            if (externalParams.disableDomains.contains(domain)) {
                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.contact_select_disable_domain_select_tips));
                return;
            }
            if (externalParams.requiredStaffList.contains(staffId)) {
                return;
            }
            if (itemClickListener != null) {
                if (externalParams.selectType == 8) {
                    //再次判断不可点击名单
                    if (disableStaffList.contains(staffId)) {
                        ToastUtil.show(DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication().getString(R.string.contact_disable_tip));
                        return;
                    }
                }
                boolean isSelected = !selectedIds.contains(staffId);
                itemClickListener.onItemSelectChanged(v, isSelected, new ContactSelectModel(((GroupMemberSelectModel) getItemData(position)).getUser()));
            }
        } else {
            ToastUtil.show(DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.contact_disable_tip));
        }
    }

    public void setItemClickListener(OnGroupMemberItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * A null list clears the selection, and the redraw lets every row recompute its status against
     * the new set and count.
     */
    public void setSelectedIds(List selectedIds) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>(0);
        }
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        // The count is taken from the deduplicated set.
        selectedCount = this.selectedIds.size();
        notifyDataSetChanged();
    }

    /**
     * Ids that are not in the set are ignored; a null list removes nothing but still redraws.
     */
    public void removeSelectedIds(List<String> removeIds) {
        if (removeIds == null) {
            removeIds = new ArrayList<>(0);
        }
        this.selectedIds.removeAll(removeIds);
        selectedCount = selectedIds.size();
        notifyDataSetChanged();
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
        notifyDataSetChanged();
    }

    public boolean isFiltering() {
        return filtering;
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    public List<AlphabeticIndexModel<GroupMemberSelectModel>> getItems() {
        return items;
    }

    @Override
    public Filter getFilter() {
        // Each query is matched against allItems, so it starts from the full list and not from the
        // last result. The match is a case-sensitive substring of each member's name; for example,
        // "Li" keeps "Li Ming" but not "li ming". An empty query restores allItems.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                FilterResults filterResults = new FilterResults();
                if (TextUtils.isEmpty(query)) {
                    filterResults.values = allItems;
                    filtering = false;
                } else {
                    List<AlphabeticIndexModel> nameFilteredList = new ArrayList<>();
                    for (AlphabeticIndexModel model : (List<AlphabeticIndexModel>) allItems) {
                        GroupMemberSelectModel selectModel = (GroupMemberSelectModel) model.getModel();
                        if (selectModel != null && selectModel.getName().contains(query)) {
                            nameFilteredList.add(model);
                        }
                    }
                    filterResults.values = nameFilteredList;
                    filtering = true;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Replaces the list that getItems returns, then redraws so rows bind against the
                // filtered items.
                items = (List<AlphabeticIndexModel<GroupMemberSelectModel>>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnGroupMemberItemClickListener {

        void onItemSelectChanged(View view, boolean selected, ContactSelectModel selectModel);

        void onAvatarClick(View view, String staffId);

    }

    class GroupMemberListViewHolder extends AlphabeticIndexViewHolder {
        private ContactStaffSelectItemView contactItemView;

        public GroupMemberListViewHolder(ContactStaffSelectItemView itemView) {
            super(itemView);
            this.contactItemView = itemView;
        }


    }

}
