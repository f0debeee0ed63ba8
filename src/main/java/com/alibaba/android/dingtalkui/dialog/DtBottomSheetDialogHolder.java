/*
 * Binds one action-sheet item to a row with an icon, content text, footnote and divider. bindData
 * first applies the item's style colors and text sizes, then sets the text, shows or hides the
 * footnote, icon and divider, and picks an alignment: start-aligned text when an icon is shown,
 * centered text when not. Disabled items then get one shared color resource on all three texts,
 * overriding the style colors, so the order of these steps matters. Because holders are reused
 * across rows, each branch sets visibility both ways.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterfaceExt;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter;

public class DtBottomSheetDialogHolder extends CommonAdapter.ViewHolder<DtActionSheetItemBuilder> {

    private FrameLayout rootLayout;
    private DtIconFontTextView iconView;
    private TextView contentView;
    private TextView footnoteView;
    private View dividerView;

    /**
     * The two alignment modes accepted by setAlignment; any other value changes nothing.
     */
    public static final int ALIGN_START = 0;
    public static final int ALIGN_CENTER = 1;
    public DtBottomSheetDialogHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.fl_item_root);
        iconView = itemView.findViewById(R.id.if_icon);
        contentView = itemView.findViewById(R.id.tv_content);
        footnoteView = itemView.findViewById(R.id.tv_footnote);
        dividerView = itemView.findViewById(R.id.v_divider);
    }

    @Override
    protected void onBindData(DtActionSheetItemBuilder data) {
        bindData(data);
    }

    public void bindData(DtActionSheetItemBuilder item){
        // A null item clears the text, hides footnote and icon and shows the divider, but keeps
        // the styles and alignment from the previous bind.
        if (item == null) {
            contentView.setText("");
            footnoteView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            return;
        }

        // Style goes first so that applyDisabledColors, which runs last, can override its colors.
        applyStyle(item.getStyle());

        // Rich content takes precedence; plain content is used only when getRichContent returns
        // null.
        if (item.getRichContent() != null) {
            contentView.setText(item.getRichContent());
        } else {
            contentView.setText(item.getContent());
        }
        if (item.hasFootnote()) {
            footnoteView.setText(item.getFootnote());
            footnoteView.setVisibility(View.VISIBLE);
        } else {
            footnoteView.setVisibility(View.GONE);
        }
        if (item.hasIconFont()) {
            iconView.setText(item.getIconFont());
            iconView.setVisibility(View.VISIBLE);
            setAlignment(ALIGN_START);
        } else {
            iconView.setVisibility(View.GONE);
            setAlignment(ALIGN_CENTER);
        }
        if (!item.hasDivider()) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        // Enabled items need no reset here, because applyStyle at the start of every bind restores
        // the style colors on a reused row.
        if (!item.isEnabled()) {
            applyDisabledColors();
        }
    }

    public void applyStyle(DtActionSheetItemStyleInterface itemStyle) {
        Context context = rootLayout.getContext();
        // Colors and sizes are applied only when the root view has a Context.
        if (context != null) {
            Resources resources = context.getResources();

            // Resource colors are set first; an Ext style then replaces the three colors with
            // direct values, while the text sizes still come from resources.
            iconView.setTextColor(resources.getColor(itemStyle.getIconFontColorRes()));
            contentView.setTextColor(resources.getColor(itemStyle.getContentTextColorRes()));
            // getDimensionPixelSize already returns pixels, so the size is applied with
            // COMPLEX_UNIT_PX to avoid a second scaling.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(itemStyle.getContentTextSizeRes()));
            footnoteView.setTextColor(resources.getColor(itemStyle.getFootnoteTextColorRes()));
            footnoteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(itemStyle.getFootnoteTextSizeRes()));

            if (itemStyle instanceof DtActionSheetItemStyleInterfaceExt) {
                DtActionSheetItemStyleInterfaceExt itemStyleExt = (DtActionSheetItemStyleInterfaceExt) itemStyle;

                iconView.setTextColor(itemStyleExt.getIconFontColor());
                contentView.setTextColor(itemStyleExt.getContentTextColor());
                footnoteView.setTextColor(itemStyleExt.getFootnoteTextColor());
            }
        }
    }

    private void setAlignment(int alignment) {
        if (alignment == ALIGN_CENTER) {
            // Centered horizontally when there is no icon; NO_GRAVITY in the other branch returns
            // the texts to their default placement.
            contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            footnoteView.setGravity(Gravity.CENTER_HORIZONTAL);

        } else if (alignment == ALIGN_START) {
            contentView.setGravity(Gravity.NO_GRAVITY);
            footnoteView.setGravity(Gravity.NO_GRAVITY);

        }
    }

    private void applyDisabledColors() {
        Context context = rootLayout.getContext();
        if (context != null) {
            Resources resources = context.getResources();

            // All three views share the same color resource, overriding any style or Ext colors
            // set earlier in the bind.
            iconView.setTextColor(resources.getColor(R.color.ui_common_level6_base_color));
            contentView.setTextColor(resources.getColor(R.color.ui_common_level6_base_color));
            footnoteView.setTextColor(resources.getColor(R.color.ui_common_level6_base_color));
        }
    }
}
