/*
 * Displays organizations from the paging base adapter's data list as tappable rows and reports the
 * tapped organization to the listener. Whether more pages can load is a flag fixed when the
 * adapter is built. Optionally, the row equal to the last list item draws its divider as a
 * full-width 8dp band in the window background color. Each holder saves the divider's original
 * height, start margin and background when it is created, so rows can be restored after a recycled
 * view served as the last row.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

public class OrgAdapter extends BaseAdapter<Organization> {

    /**
     * Returned by canLoadMore; true unless the two-argument constructor passes false.
     */
    private boolean hasMore = true;
    /**
     * Read at bind time; changing it does not redraw rows already bound.
     */
    private boolean lastDividerFullWidth = false;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder<Organization>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public OrgAdapter(PageableRecyclerView pageableRecyclerView) {
        super(pageableRecyclerView);
    }

    public OrgAdapter(boolean hasMore, PageableRecyclerView pageableRecyclerView) {
        super(pageableRecyclerView);
        this.hasMore = hasMore;
    }

    public void setLastDividerFullWidth(boolean lastDividerFullWidth) {
        this.lastDividerFullWidth = lastDividerFullWidth;
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_unit, parent, false);
        return new OrgContentViewHolder(view);
    }

    public void bindHolder(BaseViewHolder<Organization> itemHolder, int position) {
        itemHolder.bind(getDataList().get(position));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class OrgContentViewHolder extends BaseViewHolder<Organization> {
        TextView unitView;
        IconFontImageView arrowView;
        View dividerView;
        int defaultDividerHeight;
        int defaultDividerMarginStart;
        Drawable defaultDividerBackground;

        OrgContentViewHolder(View itemView) {
            super(itemView);
            unitView = itemView.findViewById(R.id.unit);
            arrowView = itemView.findViewById(R.id.icon_arrow);
            dividerView = itemView.findViewById(R.id.view_divider);
            ViewGroup.LayoutParams dividerParams = dividerView.getLayoutParams();
            // Captured from the freshly inflated layout before any bind changes it; these three
            // values are what the else branch in bind restores.
            defaultDividerHeight = dividerParams.height;
            if (dividerParams instanceof ViewGroup.MarginLayoutParams) {
                // Stays 0 when the divider's params carry no margins.
                defaultDividerMarginStart = ((ViewGroup.MarginLayoutParams) dividerParams).getMarginStart();
            }
            defaultDividerBackground = dividerView.getBackground();
        }

        @Override
        public void bind(Organization organization) {
            // A null organization returns before the listener, text or divider are touched.
            if (organization == null) {
                return;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onOrgClick(organization);
                    }
                }
            });
            unitView.setText(organization.getName());

            // 设置最后一条分割线全屏展示
            if (lastDividerFullWidth
                    && OrgAdapter.this.getDataList() != null && OrgAdapter.this.getDataList().size() > 0
                    && organization.equals(OrgAdapter.this.getDataList().get(OrgAdapter.this.getDataList().size() - 1))) {
                // The last row is found with equals against the final list element, so any earlier
                // organization equal to it also gets the full-width divider.
                Context context = itemView.getContext();
                ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                // The cast requires the divider's parent in item_contact_unit to be a
                // RelativeLayout; any other params type throws ClassCastException.
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                // An 8dp height and zero start margin turn the divider into a band across the
                // whole row width.
                relativeLayoutParams.height = AndroidUtil.dpToPx(context, 8.0F);
                relativeLayoutParams.setMarginStart(0);
                dividerView.setLayoutParams(relativeLayoutParams);

                dividerView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.windowBackground)));
            } else {
                // Every other row gets the saved values back, since a recycled holder may earlier
                // have been the last row and still carry the full-width settings.
                ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                params.height = defaultDividerHeight;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMarginStart(defaultDividerMarginStart);
                }
                dividerView.setLayoutParams(params);
                dividerView.setBackground(defaultDividerBackground);
            }
        }
    }

    public interface OnItemClickListener {

        void onOrgClick(Organization organization);
    }
}
