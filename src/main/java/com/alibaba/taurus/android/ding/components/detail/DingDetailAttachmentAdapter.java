/*
 * Adapter for the attachment list in the ding detail view. Each row shows a file's base name, its
 * extension in upper case and an icon chosen from the name, and a tap goes to the listener set
 * with setOnItemClickListener.
 */
package com.alibaba.taurus.android.ding.components.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.dingvo.DingAttachment;

import java.util.ArrayList;
import java.util.List;

class DingDetailAttachmentAdapter extends RecyclerView.Adapter {

    private Context context;
    DingDetailComponentView.OnItemClickListener itemClickListener;
    private List<DingAttachment> attachments;

    /**
     * The given list is kept by reference, not copied, so setAttachments later clears and refills
     * that same list, and the caller's list changes with it; null becomes a new empty list.
     */
    public DingDetailAttachmentAdapter(Context context, List<DingAttachment> attachmets) {
        this.attachments = attachmets;
        if (this.attachments == null) {
            this.attachments = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public DingDetailAttachentItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ding_detail_attalist_item_ding, parent, false);
        DingDetailAttachentItemHolder itemHolder = new DingDetailAttachentItemHolder(v);
        return itemHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((DingDetailAttachentItemHolder)holder, position);
    }

    public void bindItemHolder(DingDetailAttachentItemHolder holder,final int position) {
        final DingAttachment attachment = attachments.get(position);
        // Rows with an empty file name are skipped entirely, including the click listener.
        if (!TextUtils.isEmpty(attachment.fileName)) {
            String[] split = attachment.fileName.split("\\.");
            // The name is cut at the last dot and the text after it becomes the type: "a.b.pdf"
            // gives "a.b" and "PDF". "notes." splits into one part because trailing empty parts
            // are dropped, so it shows whole with the unknown-type label.
            if (split.length > 1) {
                holder.nameView.setText(attachment.fileName.substring(0, attachment.fileName.lastIndexOf(".")));
                holder.typeView.setText(split[split.length - 1].toUpperCase());
            } else {
                holder.nameView.setText(attachment.fileName);
                holder.typeView.setText(context.getString(R.string.ding_attachent_type_unknow));
            }
            holder.iconView.setImageResource(DingUtils.getFileIconId(attachment.fileName));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position, attachment);
                }
            });
        }
    }

    public void setOnItemClickListener(DingDetailComponentView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public void setAttachments(List<DingAttachment> attachments) {
        this.attachments.clear();
        this.attachments.addAll(attachments);
    }

}
