package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.model.ContactComplexModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an organization's contact page: staff (with StaffAdapter's open, call and chat
 * actions), sub-organizations (a tap goes to the organization listener), the divider between the
 * two groups, and the pull-to-refresh footer last. The adapter shows the list it was given, so the
 * page changes that list in place and then calls refreshData or notifyDataSetChanged.
 */
public class ContactComplexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final Context context;
    /** Makes and fills the staff rows, which act as on the staff list pages. */
    private final StaffAdapter staffRows;
    private List<ContactComplexModel> dataList = new ArrayList<>();
    private View footerView;
    private Consumer<Organization> organizationClickListener;

    /**
     * The organization's code and type name the page that the rows belong to; the rows look the
     * same for every organization.
     */
    public ContactComplexAdapter(Context context, String pageName, String refOrganizationCode, String organizationType) {
        this.context = context;
        this.staffRows = new StaffAdapter(null, pageName);
    }

    public void setData(List<ContactComplexModel> data) {
        dataList = data != null ? data : new ArrayList<>();
    }

    public void refreshData(List<ContactComplexModel> data) {
        setData(data);
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setOnOrganizationClickListener(Consumer<Organization> listener) {
        this.organizationClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= dataList.size()) {
            return TYPE_FOOTER;
        }
        return dataList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context != null ? context : parent.getContext());
        switch (viewType) {
            case TYPE_FOOTER:
                // The footer belongs to the pull-to-refresh view: it is taken out of any earlier
                // parent before the list shows it.
                if (footerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                return new RecyclerView.ViewHolder(footerView) {
                };
            case ContactComplexModel.TYPE_STAFF:
                return staffRows.createContentViewHolder(parent, viewType);
            case ContactComplexModel.TYPE_ORGANIZATION:
                return new OrganizationViewHolder(inflater.inflate(R.layout.item_contact_unit, parent, false));
            default:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.navigator_divider_item_view, parent, false)) {
                };
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= dataList.size()) {
            return;
        }
        ContactComplexModel model = dataList.get(position);
        if (model.getType() == ContactComplexModel.TYPE_STAFF) {
            ((BaseViewHolder) holder).bind(model.getStaff());
        } else if (model.getType() == ContactComplexModel.TYPE_ORGANIZATION) {
            ((OrganizationViewHolder) holder).bind(model.getOrganization());
        }
    }

    class OrganizationViewHolder extends RecyclerView.ViewHolder {
        private final TextView unitView;

        OrganizationViewHolder(View itemView) {
            super(itemView);
            unitView = itemView.findViewById(R.id.unit);
        }

        void bind(final Organization organization) {
            unitView.setText(organization == null ? null : organization.getName());
            itemView.setOnClickListener(v -> {
                if (organizationClickListener != null && organization != null) {
                    organizationClickListener.accept(organization);
                }
            });
        }
    }
}
