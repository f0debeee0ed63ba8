/*
 * Binds contact-request view models from the paging base adapter's data list into rows showing an
 * avatar, name, optional organization and domain tags, a message line, and a status or action
 * label. What appears depends on whether the viewer is the applicant (queryIsApplyer) and on the
 * statusCode string. "success" shows the status description, and "applyed" shows an action label
 * whose text differs by side. Row taps, long presses, avatar taps and action-label taps are each
 * forwarded to one listener with the row's model.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

public class NewContactApplyAdapter extends BaseAdapter<ContactApplyViewModel> {

    private OnItemClickListener itemClickListener;

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast; createItemHolder only builds ContentViewHolder, which is a
        // BaseViewHolder of this model type.
        bindHolder((BaseViewHolder<ContactApplyViewModel>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public NewContactApplyAdapter(PageableRecyclerView pageableRecyclerView) {
        super(pageableRecyclerView);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_contact_req, parent, false);
        return new ContentViewHolder(view);
    }

    public void bindHolder(BaseViewHolder<ContactApplyViewModel> itemHolder, int position) {
        itemHolder.bind(getDataList().get(position));
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ContentViewHolder extends BaseViewHolder<ContactApplyViewModel> {

        AvatarImageView avatar;

        TextView readedView;

        TextView nameView;
        TextView domainTagView;
        TextView orgNameView;
        TextView applyMsgView;
        TextView statusDescView;
        TextView receiveView;

        ContentViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            readedView = itemView.findViewById(R.id.tv_readed);
            nameView = itemView.findViewById(R.id.tv_name);
            domainTagView = itemView.findViewById(R.id.tv_domainTag);
            orgNameView = itemView.findViewById(R.id.tv_orgName);
            applyMsgView = itemView.findViewById(R.id.tv_applyMsg);
            statusDescView = itemView.findViewById(R.id.tv_statusDesc);
            receiveView = itemView.findViewById(R.id.tv_receive);
        }

        @Override
        public void bind(ContactApplyViewModel applyModel) {

            // A null model returns before any view is reset or listener set, so the row keeps
            // whatever it was last bound to.
            if (applyModel == null) {
                return;
            }

            // Each optional view is first set to GONE so a recycled row keeps no state from
            // another request. The unread marker is then shown only for an unread request the
            // viewer received, never for one the viewer sent.
            readedView.setVisibility(View.GONE);
            if (!applyModel.readed) {
                if (!applyModel.queryIsApplyer) {
                    readedView.setVisibility(View.VISIBLE);
                }
            }

            IMMediaService iMMediaService = BundlePlatform.getService(IMMediaService.class);
            String mediaId = "";
            // The avatar gets the stored media id only when the media service exists and reports
            // that id cached; otherwise it gets an empty id along with the name.
            if (iMMediaService != null) {
                if (iMMediaService.isMediaCached(applyModel.userImgMediaId)) {
                    mediaId = applyModel.userImgMediaId;
                }
            }
            avatar.setAvatar(applyModel.name, mediaId);

            nameView.setText(applyModel.getShowName());

            orgNameView.setText(applyModel.orgName);
            // Hidden for a null or empty organization name.
            orgNameView.setVisibility(TextUtils.isEmpty(applyModel.orgName) ? View.GONE : View.VISIBLE);

            domainTagView.setVisibility(View.GONE);
            if (applyModel.queryedDomainIsDing) {
                domainTagView.setVisibility(View.VISIBLE);
                // The tag text is the contact_domain_tag format string with domainTag substituted.
                domainTagView.setText(String.format(DinggovAppContext.getApplication().getString(R.string.contact_domain_tag), applyModel.domainTag));
            }

            receiveView.setVisibility(View.GONE);
            statusDescView.setVisibility(View.GONE);

            String remark = "";
            // For example, a sender whose request has statusCode "applyed" sees the
            // contact_applyed_tip text, and a sender in any other status gets an empty remark so
            // the line is hidden. A receiver sees the sender's applyMsg whenever it is non-empty.
            if (applyModel.queryIsApplyer) {
                if ("applyed".equals(applyModel.statusCode)) {
                    remark = DinggovAppContext.getApplication().getString(R.string.contact_applyed_tip);
                }
            } else {
                remark = applyModel.applyMsg;
            }
            applyMsgView.setText(remark);
            applyMsgView.setVisibility(!TextUtils.isEmpty(remark) ? View.VISIBLE : View.GONE);

            // Only "success" and "applyed" change these two views; any other status leaves both
            // hidden from the reset above.
            if ("success".equals(applyModel.statusCode)) {
                statusDescView.setVisibility(View.VISIBLE);
            } else if ("applyed".equals(applyModel.statusCode)) {
                if (applyModel.queryIsApplyer) {
                    receiveView.setVisibility(View.VISIBLE);
                    receiveView.setText(R.string.contact_addition);
                } else {
                    receiveView.setVisibility(View.VISIBLE);
                    receiveView.setText(R.string.contact_accept);
                }
            }

            // Listeners are reattached on each bind so the lambdas capture the current model
            // rather than one from an earlier use of the holder.
            itemView.setOnClickListener(view -> onItemClick(applyModel, view));
            itemView.setOnLongClickListener(view -> onItemLongClick(applyModel, view));

            avatar.setOnClickListener(view -> onAvatarClick(applyModel, view));

            receiveView.setOnClickListener(view -> onReceiveClick(applyModel, view));
        }

        private void onItemClick(ContactApplyViewModel model, View view) {
            if (itemClickListener != null) {
                itemClickListener.onApplyClick(model);
            }
        }

        private boolean onItemLongClick(ContactApplyViewModel model, View view) {
            if (itemClickListener != null) {
                itemClickListener.onApplyLongClick(model);
            }
            // Returns true so the long press counts as handled even with no listener set, and no
            // ordinary click fires after it.
            return true;
        }

        private void onAvatarClick(ContactApplyViewModel model, View view) {
            if (itemClickListener != null) {
                itemClickListener.onAvatarClick(model);
            }
        }

        private void onReceiveClick(ContactApplyViewModel model, View view) {
            if (itemClickListener != null) {
                itemClickListener.onReceiveClick(model);
            }
        }
    }

    public interface OnItemClickListener {

        void onApplyClick(ContactApplyViewModel contactApplyViewModel);

        void onReceiveClick(ContactApplyViewModel contactApplyViewModel);

        void onApplyLongClick(ContactApplyViewModel contactApplyViewModel);

        void onAvatarClick(ContactApplyViewModel contactApplyViewModel);
    }
}
