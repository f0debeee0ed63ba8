/*
 * Builds and shows a bottom action sheet made of plain text rows followed by a cancel row. The
 * constructor prepares the builder and keeps the click listener. buildItems must then run to add
 * the rows, attach the listener and build the sheet. Only after that can show and hide be used,
 * since both act on the built sheet. Every row reads the gravity field for its alignment and
 * padding.
 */
package com.alibaba.taurus.android.ding.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.layout.ActionLayoutManger;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.android.ding.kit.R;

import java.util.ArrayList;

public class DingActionSheetHelper {

    OnItemClickListener itemClickListener;
    private FragmentActivity activity;
    private ArrayList<BaseActionItem> actionItems;
    private String[] itemNames;
    TaurusActionSheet.Builder builder;
    /**
     * Left by default; only when it equals CENTER_HORIZONTAL do the rows drop their 24dp left
     * padding, so centred text is not pushed to the right.
     */
    private int gravity = Gravity.LEFT;
    TaurusActionSheet actionSheet;

    public DingActionSheetHelper(FragmentActivity activity, String title, OnItemClickListener itemListener) {
        this.activity = activity;
        // The title is set only when non-empty, so a null or empty title gives a sheet without a
        // header.
        builder = new TaurusActionSheet.Builder("");
        if (!TextUtils.isEmpty(title)) {
            builder.setHeaderTitle(title);
        }
        this.itemClickListener = itemListener;
    }

    /**
     * Rows follow the order of itemNames and the cancel row is added last. The listener is set
     * before build so the built sheet carries it. An empty array gives a sheet with only the
     * cancel row.
     */
    public void buildItems(String[] itemNames, final int currentFont) {
        this.actionItems = new ArrayList<>();
        this.itemNames = itemNames;
        for (int i = 0; i < itemNames.length; i++) {
            BaseActionItem item = createItem(itemNames[i]);
            actionItems.add(item);
            builder.addItem(item);
        }

        builder.addItem(createCancelItem());
        builder.setItemClickListener(itemClickListener);
        actionSheet = builder.build();
    }

    private BaseActionItem createItem(final String itemName) {
        BaseActionItem item = new BaseActionItem(itemName) {
            @Override
            public View onCreateView(Context ctx, ViewGroup parent, ActionLayoutManger layoutManager, int index) {
                // Each row is 17sp black text with 15dp padding above and below.
                TextView tv = new TextView(ctx);
                tv.setTextSize(17);
                tv.setTextColor(ctx.getResources().getColor(R.color.taurus_standard_color_black));
                tv.setText(itemName);
                tv.setGravity(gravity);
                int leftMargin = AndroidUtil.dpToPx(ctx, 24);
                tv.setPadding(gravity == Gravity.CENTER_HORIZONTAL ? 0 : leftMargin, AndroidUtil.dpToPx(ctx, 15), 0, AndroidUtil.dpToPx(ctx, 15));
                return tv;
            }
        };
        return item;
    }

    private BaseActionItem createCancelItem() {
        BaseActionItem item = new BaseActionItem("cancle") {
            @Override
            public View onCreateView(Context ctx, ViewGroup parent, ActionLayoutManger layoutManager, int index) {
                // The cancel row is a vertical stack on a gray background: a 10dp gray spacer that
                // sets it apart from the other rows, then a 100dp-high text row.
                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.VERTICAL);
                View cancel = new View(ctx);
                layout.setBackgroundResource(R.color.actionsheet_gray_color);
                cancel.setBackgroundResource(R.color.actionsheet_gray_color);
                layout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(ctx, 10)));
                TextView tv = new TextView(ctx);
                tv.setTextSize(17);
                tv.setTextColor(ctx.getResources().getColor(R.color.taurus_standard_color_black));
                // The shown label comes from the activity's string resources, not from the name
                // passed to BaseActionItem.
                tv.setText(activity.getString(R.string.im_cancel));
                // 居左或居中
                tv.setGravity(gravity);
                int leftMargin = AndroidUtil.dpToPx(ctx, 24);
                tv.setPadding(gravity == Gravity.CENTER_HORIZONTAL ? 0 : leftMargin, AndroidUtil.dpToPx(ctx, 15), 0, AndroidUtil.dpToPx(ctx, 15));
                layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(ctx, 100)));
                return layout;
            }
        };
        return item;
    }

    /**
     * Needs buildItems to have run first; before that actionSheet is null.
     */
    public void show() {
        actionSheet.show(activity);
    }

    /**
     * Dismisses through the same activity the sheet is shown with.
     */
    public void hide() {
        actionSheet.dismiss(activity);
    }
}
