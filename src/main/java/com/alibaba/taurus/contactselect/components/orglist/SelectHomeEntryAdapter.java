/*
 * Backs a RecyclerView list of selection home entries, where each item is a SelectPanelModel.
 * createHolder inflates one row and bindHolder fills it in. Binding sets the title, picks an icon
 * through the Panels code lookup, and routes row clicks to an optional listener together with the
 * item's model. For the two organization panel codes it also asks ContactGuideUtil to show a
 * numbered guide anchored on the row's icon.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.home.panel.Panels;
import com.alibaba.taurus.contactselect.models.SelectPanelModel;
import com.alibaba.taurus.contactselect.utils.ContactGuideUtil;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter;

public class SelectHomeEntryAdapter extends BaseRecyclerAdapter {
    /**
     * Package-private and null until setOnItemClickListener is called; while it is null, row
     * clicks do nothing.
     */
    OnItemClickListener onItemClickListener;
    // 全局组织
    private static final String GLOBAL_ORG_PANEL_CODE = "1";
    // 我的组织
    private static final String MY_ORG_PANEL_CODE = "9";

    @Override
    public void bindHolder(BaseHolder holder, int position) {
        // The cast holds because createHolder only ever produces SelectHomeEntryHolder instances.
        bindEntry((SelectHomeEntryHolder) holder, position);
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public SelectHomeEntryAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SelectHomeEntryHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_select_home_entry, parent, false);
        return new SelectHomeEntryHolder(view);
    }

    public void bindEntry(final SelectHomeEntryHolder holder, final int position) {
        holder.titleView.setText(((SelectPanelModel) this.getItem(position)).name);
        Panels panel = Panels.getPanelByCode(((SelectPanelModel) this.getItem(position)).panelType);
        // The icon is set only when panelType maps to a known Panels value. Otherwise the icon is
        // cleared.
        if (panel!=null){
            holder.iconView.setIconFont(DinggovAppContext.getApplication().getResources().getString(panel.iconRes));
        } else {
            holder.iconView.setIconFont("");
        }
        // Holders are recycled, so each bind replaces the click listener. The click looks up the
        // item again through the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the click happens, not at bind time, so a listener
                // set after binding still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v,(SelectPanelModel) SelectHomeEntryAdapter.this.getItem(position));
                }
            }
        });

        // Code "9" (my organization) shows guide step 1 and code "1" (global organization) shows
        // step 2. Both guides use the icon as their anchor, with title, body and next-step text
        // taken from string resources. Any other panel code shows no guide.
        if (((SelectPanelModel) this.getItem(position)).panelType.equals(MY_ORG_PANEL_CODE)){
            ContactGuideUtil.getInstance().showGuide(1,holder.iconView,context.getResources().getString(R.string.contact_select_my_org),context.getResources().getString(R.string.contact_select_my_org_content), context.getResources().getString(R.string.contact_select_next_step));
        }else if (((SelectPanelModel) this.getItem(position)).panelType.equals(GLOBAL_ORG_PANEL_CODE)){
            ContactGuideUtil.getInstance().showGuide(2,holder.iconView,context.getResources().getString(R.string.contact_select_global_org),context.getResources().getString(R.string.contact_select_global_org_content), context.getResources().getString(R.string.contact_select_next_step));
        }
    }

    /**
     * Looks up the title and icon views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class SelectHomeEntryHolder extends BaseHolder {
        public TextView titleView;
        public IconFontImageView iconView;

        public SelectHomeEntryHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            iconView = (IconFontImageView) itemView.findViewById(R.id.icon_view);
        }

        public void onPositionChanged(int curPosition) {

        }
    }

    /**
     * Receives the clicked row view and the SelectPanelModel bound to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view,SelectPanelModel panelModel);
    }
}
