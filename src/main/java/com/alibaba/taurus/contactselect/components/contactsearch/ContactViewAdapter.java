/*
 * Lists searched contacts as selectable rows and keeps each row's selection state in step with the
 * caller's selection. The constructor seeds selectedUserIds from the params; setSelectedContacts
 * later rebuilds that set and selectedCount from a ContactSelectModel list. bindItemViewHolder
 * builds the display name, picks the action tag and derives the selected and enabled state from
 * the disable lists, the required lists and maxSelectCount. Row clicks pass through the
 * disabled-staff and disabled-domain checks before reaching OnContactItemClickListener. In select
 * mode, every selection change rebinds all rows so the max-count state is recomputed.
 */
package com.alibaba.taurus.contactselect.components.contactsearch;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactViewAdapter extends RecyclerView.Adapter {
    /**
     * Rows to show; may be null, which getItemCount treats as an empty list.
     */
    private List<ContactModel> contacts;

    private Activity activity;

    private final ContactSelectExternalParams externalParams;

    /**
     * User ids currently selected; holds ContactModel.userId or Staff account ids, so both kinds
     * of selection are matched against model.userId.
     */
    private Set<String> selectedUserIds;

    /**
     * Distinct selected count used for the max-select rule; it stays 0 until setSelectedContacts
     * runs, so before that the under-limit branch is taken whenever maxSelectCount is above 0.
     */
    private int selectedCount;

    private OnContactItemClickListener itemClickListener;

    /**
     * Ids whose rows are tagged "disable" and whose clicks only show a toast.
     */
    private List<String> disabledStaffIds;

    ContactViewAdapter(Activity activity, List<ContactModel> contacts, ContactSelectExternalParams params) {
        externalParams = params;
        disabledStaffIds = externalParams.disableStaffList;
        this.contacts = contacts;
        this.activity = activity;
        // A new HashSet collapses duplicate ids, and clearing or removing from it leaves the
        // params list as it was.
        this.selectedUserIds = new HashSet<>(params.selectedContactList);
    }

    void setOnItemClickListener(OnContactItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setContacts(List<ContactModel> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    /**
     * Each entry contributes its ContactModel userId if present, otherwise its Staff account id;
     * entries with neither are ignored.
     */
    public void setSelectedContacts(List<ContactSelectModel> selectedList) {
        this.selectedUserIds.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            ContactModel contactModel = selectedList.get(i).getContactModel();
            if (contactModel != null) {
                this.selectedUserIds.add(contactModel.userId);
            } else {
                Staff staff = selectedList.get(i).getStaff();
                if (staff != null) {
                    this.selectedUserIds.add(staff.getAccountId());
                }
            }
        }
        // Counts distinct ids, so two entries sharing one userId count as 1.
        selectedCount = this.selectedUserIds.size();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        bindItemViewHolder(contactViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return (contacts == null) ? 0 : contacts.size();
    }

    public ContactViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ContactStaffSelectItemView view = new ContactStaffSelectItemView(parent.getContext());
        return new ContactViewHolder(view);
    }

    /**
     * Order matters: the enabled state is reset first because holders are recycled and earlier
     * binds may have disabled them.
     */
    public void bindItemViewHolder(ContactViewHolder holder, int position) {
        ContactModel model = contacts.get(position);
        String originName = model.memoName;
        // Reset views
        holder.selectItemView.setEnabled(true);

        // Set name with domain tag and set the span.
        boolean isOutDomain = !model.domainCode.equals(model.queryDomainCode);
        // A row is out-domain when its domainCode differs from the query's domain; domainCode must
        // be non-null for the equals call.
        SpannableString spannableString = null;
        if (isOutDomain) {
            if (!TextUtils.isEmpty(model.name)) {
                // The shown name combines memoName and name through a format string when name is
                // present.
                originName = String.format(activity.getString(R.string.my_contact_show_name), originName, model.name);
            }
            // nameLength marks where the appended domain tag starts; for a 5-character name and a
            // 6-character tag text, both spans cover indices 5 to 11.
            int nameLength = TextUtils.isEmpty(originName) ? 0 : originName.length();
            if (!TextUtils.isEmpty(model.domainTag)) {
                String completeName = originName + activity.getString(R.string.atdingding, model.domainTag);
                spannableString = new SpannableString(completeName);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.dp13));
                spannableString.setSpan(absoluteSizeSpan, nameLength, completeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.taurusColorBlue));
                spannableString.setSpan(colorSpan, nameLength, completeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Only in-domain rows turn on multi-name display; out-domain rows use the spannable
            // name instead.
            holder.selectItemView.setMultiNameShow(true);
        }

        String actionTag = "select";
        // A row is tagged "disable" only when it is out-domain and its domain is listed in
        // disableDomains.
        if (isOutDomain && externalParams.disableDomains.contains(model.domainCode)) {
            actionTag = "disable";
        }
        holder.selectItemView.setData(model, actionTag);
        // Set after setData, so the styled name is the last name assignment made here.
        if (spannableString != null) {
            holder.selectItemView.setSpannableStringName(spannableString, TextUtils.TruncateAt.MIDDLE);
        }
        // Precedence: disabled contacts first, then required contacts or staff, then the max-count
        // rule.
        if (externalParams.disableContactList.contains(model.userId)) {
            // Contact cannot be selected
            holder.selectItemView.setSelectable(false);
        } else if (externalParams.requiredContactList.contains(model.userId) ||
                externalParams.requiredStaffList.contains(model.userId)) {
            // Required contact
            holder.selectItemView.setSelected(true);
            // Required rows show as selected and disabled, whatever selectedUserIds holds.
            holder.selectItemView.setEnabled(false);
        } else {
            // Set selected status according to the max select count
            if (selectedCount < externalParams.maxSelectCount) {
                // Below the limit, a row's selected state follows set membership and the row stays
                // enabled.
                if (selectedUserIds.contains(model.userId)) {
                    holder.selectItemView.setSelected(true);
                } else {
                    holder.selectItemView.setSelected(false);
                }
            } else {
                //isSelected
                if (selectedUserIds.contains(model.userId)) {
                    // At the limit, selected rows stay enabled so they can be unselected; for
                    // example, with maxSelectCount 3 and selectedCount 3, only the three selected
                    // rows remain enabled.
                    holder.selectItemView.setSelected(true);
                } else {
                    //NotSelected,Disable
                    holder.selectItemView.setSelected(false);
                    holder.selectItemView.setEnabled(false);
                }
            }
        }

        // Listeners are reattached on every bind so a recycled holder's lambdas capture this
        // position's model.
        holder.selectItemView.setOnItemClickListener((view, attr) -> onContactItemClick(model, view, attr));
        holder.selectItemView.setOnClickListener(view -> onContactSelectClick(model, view));

        // Applied last, so a disabled staff id overrides the action tag chosen above.
        if (disabledStaffIds.contains(model.userId)) {
            holder.selectItemView.setData(model, "disable");
        }
    }

    /**
     * Detail clicks on disabled staff show a tip instead of reaching the listener.
     */
    private void onContactItemClick(ContactModel model, View view, String attr) {
        if (disabledStaffIds.contains(model.userId)) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.contact_disable_tip));
            return;
        }
        if (null != itemClickListener) {
            itemClickListener.onContactClick(view, model);
        }
    }

    /**
     * Checks run in order: disabled staff, then disabled out-domain, then the listener; each
     * failing check shows a tip and stops.
     */
    private void onContactSelectClick(ContactModel model, View view) {
        if (disabledStaffIds.contains(model.userId)) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.contact_disable_tip));
            return;
        }
        boolean isOutDomain = !model.domainCode.equals(model.queryDomainCode);
        if (isOutDomain && externalParams.disableDomains.contains(model.domainCode)) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.contact_select_disable_domain_select_tips));
            return;
        }
        // Without a listener the click changes nothing, not even the local set.
        if (null != itemClickListener) {
            boolean isSelected = selectedUserIds.contains(model.userId);
            // Here deselection removes the id from the local set; when a contact is selected, the
            // id is not added here, and the set is otherwise rebuilt by setSelectedContacts.
            if (isSelected) {
                selectedUserIds.remove(model.userId);
            } else {
                // The limit check asks for room for one more and runs only when adding a contact.
                if (SelectOrgStaffUtil.isExceedSelectLimit(activity, 1)) {
                    SelectOrgStaffUtil.showExceedSelectLimitTips(activity);
                    return;
                }

            }
            // The listener receives the new state, the opposite of isSelected.
            itemClickListener.onContactSelectChanged(view, !isSelected, model);

            // Rebinding every row re-evaluates selected and enabled states for all contacts.
            if (externalParams.isSelectMode) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inner class so it can read externalParams when each holder is created.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        private ContactStaffSelectItemView selectItemView;

        /**
         * The show type is fixed when the holder is created and is not changed on rebind.
         */
        public ContactViewHolder(ContactStaffSelectItemView itemView) {
            super(itemView);
            selectItemView = itemView;
            // 6: multi select, 5: single select, 1: normal show
            selectItemView.setShowType(externalParams.isSelectMode ? ((externalParams.supportMultiChoose ? 6 : 5)) : 1);
        }
    }

    /**
     * onContactSelectChanged is called before the select-mode refresh in onContactSelectClick.
     */
    public interface OnContactItemClickListener {
        // contact item
        void onContactClick(View view, ContactModel contact);
        // select state changed
        void onContactSelectChanged(View view, boolean selected, ContactModel contact);
    }

}
