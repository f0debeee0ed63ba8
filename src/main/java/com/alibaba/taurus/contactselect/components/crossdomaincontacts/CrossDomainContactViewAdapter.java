/*
 * Shows a vertical list of contact domains, one row per ContactDomain, where each row is a
 * SettingItemView inside a FrameLayout container. The domain list and the list of disabled domain
 * codes are held together. Both updateData and setDisabledDomainCodes replace them and redraw
 * every row. A disabled row is dimmed with a foreground overlay, and clicking it shows a toast
 * instead of reaching the listener. Clicks on other rows are passed, with their domain, to the
 * OnContactDomainItemClickListener set by setItemClickListener.
 */
package com.alibaba.taurus.contactselect.components.crossdomaincontacts;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.ui.components.SettingItemView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;

import java.util.List;

public class CrossDomainContactViewAdapter extends RecyclerView.Adapter {

    /**
     * Rows are shown in list order. A null list is allowed and gives zero items in getItemCount.
     */
    private List<ContactDomain> domains;
    private OnContactDomainItemClickListener itemClickListener;
    /**
     * Codes are compared with ContactDomain.domainCode. A null list means that no row is disabled.
     */
    private List<String> disabledDomainCodes;

    public CrossDomainContactViewAdapter(List<ContactDomain> domains, List<String> disabledDomainCodes) {
        this.domains = domains;
        this.disabledDomainCodes = disabledDomainCodes;
    }

    /**
     * Replaces both lists together and redraws all rows, because a change to either list can
     * change any row's overlay.
     */
    public void updateData(List<ContactDomain> domains, List<String> disabledDomainCodes) {
        this.domains = domains;
        this.disabledDomainCodes = disabledDomainCodes;
        notifyDataSetChanged();
    }

    public void setDisabledDomainCodes(List<String> disabledDomainCodes) {
        this.disabledDomainCodes = disabledDomainCodes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((CrossDomainContactViewHolder) holder, position);
    }

    public CrossDomainContactViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, so the root FrameLayout is returned; the ViewHolder
        // constructor then sets its layout params.
        FrameLayout layout = (FrameLayout) FrameLayout.inflate(parent.getContext(), R.layout.view_contact_item_container, null);
        // The SettingItemView must be the first child, because CrossDomainContactViewHolder finds
        // it with getChildAt(0).
        layout.addView(new SettingItemView(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CrossDomainContactViewHolder(layout);
    }

    public void bindItem(CrossDomainContactViewHolder holder, int position) {
        ContactDomain domain = domains.get(position);

        holder.settingItemView.setTextTitlePrimary(domain.getShowDesc());

        // An overlay is set on every bind, either the disable colour or a transparent
        // ColorDrawable(0), so a recycled container does not keep the dim overlay from a disabled
        // row it showed before.
        if (disabledDomainCodes != null && disabledDomainCodes.contains(domain.domainCode)) {
            ((FrameLayout) holder.itemView).setForeground(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.contact_item_disable_overlay)));
        } else {
            ((FrameLayout) holder.itemView).setForeground(new ColorDrawable(0));
        }

        // The lambda captures this row's domain, and each rebind installs a new listener, so a
        // recycled holder's clicks follow the domain it currently shows.
        holder.itemView.setOnClickListener(v -> this.onItemClick(domain, holder, v));

        // Only the domain code "dingding" gets the drawable icon; every other code gets the blue
        // friend icon font at 36dp.
        if (domain.domainCode.equals("dingding")) {
            holder.settingItemView.setLeftImg(R.drawable.contact_icon_dingtalk);
        } else {
            holder.settingItemView.setLeftIconFont(holder.itemView.getResources().getString(R.string.taurus_icon_friend_fill));
            holder.settingItemView.setLeftIconFontColor(holder.itemView.getResources().getColor(R.color.taurusColorBlue));
            holder.settingItemView.setLeftIconFontSize(AndroidUtil.dpToPx(holder.settingItemView.getContext(), 36.0F));
        }
    }

    private void onItemClick(ContactDomain domain, CrossDomainContactViewHolder holder, View v) {
        // The disabled state is checked again at click time against the current list, so it
        // matches the overlay after setDisabledDomainCodes.
        if (disabledDomainCodes != null && disabledDomainCodes.contains(domain.domainCode)) {
            ToastUtil.showToast(holder.settingItemView.getContext(),
                holder.settingItemView.getContext().getString(R.string.contact_select_disable_domain_select_tips)
            );
        } else if (itemClickListener != null) {
            this.itemClickListener.onContactDomainItemClick(v, domain);
        }
    }

    public void setItemClickListener(OnContactDomainItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.domains == null ? 0 : this.domains.size();
    }

    /**
     * Expects the item view to be a FrameLayout with a SettingItemView as child 0, as
     * createItemViewHolder builds it. It gives that child 16dp of left and right padding and gives
     * the container full-width, wrap-content layout params.
     */
    static class CrossDomainContactViewHolder extends RecyclerView.ViewHolder {
        SettingItemView settingItemView;

        public CrossDomainContactViewHolder(View itemView) {
            super(itemView);
            FrameLayout container = (FrameLayout) itemView;
            settingItemView = (SettingItemView) container.getChildAt(0);

            settingItemView.setPadding(
                AndroidUtil.dpToPx(itemView.getContext(), 16.0F),
                0,
                AndroidUtil.dpToPx(itemView.getContext(), 16.0F),
                0
            );

            itemView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnContactDomainItemClickListener {
        void onContactDomainItemClick(View v, ContactDomain domain);
    }
}
