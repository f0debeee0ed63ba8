/*
 * Renders Organization items from the base adapter as rows that show the name and one of two
 * avatars, chosen by the lineStyle string, and passes a tapped row's organization to the listener.
 * With the default "StripLine" style the icon-font avatar is shown. Any other value shows an
 * AvatarImageView loaded from the organization's logo media id.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter;
import com.alibaba.taurus.user.kit.R;

public class LineListAdapter extends BaseRecyclerAdapter {


    private OnItemClickListener itemClickListener;
    /**
     * Compared with TextUtils.equals, so null or any other string selects the logo avatar branch.
     */
    String lineStyle = "StripLine";

    @Override
    public void onBindHolder(BaseHolder holder, int position) {
        bindHolder((LineItemHolder) holder, position);
    }

    @Override
    public BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }


    public LineListAdapter(Context context) {
        super(context);
    }

    public void setLineStyle(String lineStyle) {
        // Does not trigger a redraw; only rows bound after the call pick up the new style.
        this.lineStyle = lineStyle;
    }

    public LineItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line_contact_new, parent, false);
        return new LineItemHolder(view);
    }

    public void bindHolder(LineItemHolder itemHolder, int position) {
        // Assumes every item in the base adapter is an Organization; any other type fails the
        // cast.
        itemHolder.bind((Organization) getItem(position));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class LineItemHolder extends BaseHolder {
        private IconFontImageView lineAvatar;
        private AvatarImageView cooperationAvatar;
        private TextView cooperationText;

        LineItemHolder(View itemView) {
            super(itemView);
            lineAvatar = itemView.findViewById(R.id.line_avatar);
            cooperationAvatar = itemView.findViewById(R.id.cooperation_avatar);
            cooperationText = itemView.findViewById(R.id.cooperation_text);
        }

        public void bind(Organization line) {
            cooperationText.setText(line.name);
            // Both branches set the visibility of both avatars, so a recycled row never keeps the
            // avatar from its previous style.
            if (TextUtils.equals(lineStyle, "StripLine")) {
                lineAvatar.setVisibility(View.VISIBLE);
                cooperationAvatar.setVisibility(View.GONE);
            } else {
                lineAvatar.setVisibility(View.GONE);
                cooperationAvatar.setVisibility(View.VISIBLE);
                cooperationAvatar.setAvatar(null, line.logoMediaId);
            }
            // Replaced on each bind so the captured organization always matches the row's current
            // item.
            itemView.setOnClickListener(view -> dispatchClick(line, view));
        }

        private void dispatchClick(Organization line, View view) {
            // Taps are ignored while no listener is set.
            if (itemClickListener != null) {
                itemClickListener.onLineClick(line);
            }
        }
    }

    public interface OnItemClickListener {
        void onLineClick(Organization line);
    }
}
