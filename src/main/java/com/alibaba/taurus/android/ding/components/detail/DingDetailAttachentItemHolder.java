/*
 * View holder for one attachment row in the ding detail list. It looks up the name, file type and
 * icon views once so the adapter can fill them on each bind; rootView is the whole row and takes
 * the click listener.
 */
package com.alibaba.taurus.android.ding.components.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.ding.kit.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

class DingDetailAttachentItemHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView nameView;
    public TUrlImageView iconView;
    public TextView typeView;

    public DingDetailAttachentItemHolder(View convertView) {
        super(convertView);
        rootView = convertView;
        nameView = convertView.findViewById(R.id.ding_attachment_name);
        iconView = convertView.findViewById(R.id.ding_attachment_icon);
        typeView = convertView.findViewById(R.id.ding_attachment_type);
    }
}
