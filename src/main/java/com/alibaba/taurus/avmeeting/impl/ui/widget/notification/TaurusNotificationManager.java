/*
 * Keeps a vertical LinearLayout of notification rows in step with a list of item models, newest
 * first. Builder sets row height and a maximum count, then build binds the layout and turns on
 * LayoutTransition so adds and removals animate. addItem puts the new model at list index 0 and
 * its view at child index 0, keeping list index and child index equal; each item stores that index
 * as its position, which removeItemAt uses when an item removes itself.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget.notification;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.dinggov.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaurusNotificationManager {
    private ViewGroup container;
    private Builder builder;


    private List<BaseNotificationItem> items = new ArrayList<>();

    private TaurusNotificationManager() {
    }


    interface NotificationActionListener {
        void onItemClick(View view);
        void onItemToggle(View view, boolean collapse);
    }

    public static class Builder {
        Context context;
        int itemHeight;

        int maxItems = Integer.MAX_VALUE;
        private TaurusNotificationManager notificationGroupManager;

        public Builder(Context context) {
            this.context = context;
            this.notificationGroupManager = new TaurusNotificationManager();
            // 44 dp converted to pixels for this context, used as each row's fixed height.
            itemHeight = AndroidUtil.dpToPx(this.context, 44);
        }

        /**
         * default 44dp
         *
         * @param itemHeight px
         */
        public Builder setItemHeight(final int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        /**
         * default Integer.MAX_VALUE
         */
        public Builder setMaxItems(final int maxItems) {
            this.maxItems = maxItems;
            return this;
        }


        public TaurusNotificationManager build(LinearLayout container) {
            LayoutTransition layoutTransition = new LayoutTransition();
            container.setLayoutTransition(layoutTransition);
            container.setOrientation(LinearLayout.VERTICAL);
            notificationGroupManager.container = container;
            notificationGroupManager.builder = this;
            int position = 0;
            BaseNotificationItem itemModel;
            Iterator<BaseNotificationItem> iterator = notificationGroupManager.items.iterator();
            while (iterator.hasNext()) {
                itemModel=iterator.next();
                position++;
                notificationGroupManager.insertItemView(position, container,itemModel);
            }
            return notificationGroupManager;
        }
    }


    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * add a item
     *
     * @param itemModel item model
     */
    public void addItem(BaseNotificationItem itemModel) {
        // At the limit the last, oldest row is dropped before adding, and onRemoved lets it cancel
        // any pending timer. Example: with maxItems 3 and rows C, B, A, adding D drops A and
        // leaves D, C, B at positions 0, 1, 2.
        if (items.size() >= this.builder.maxItems) {
            BaseNotificationItem deletedItem = items.get(items.size() - 1);
            items.remove(deletedItem);
            deletedItem.onRemoved();
            container.removeViewAt(container.getChildCount() - 1);
        }
        items.add(0, itemModel);
        // The newest item holds position 0, and older items move down by one position.
        for (int i = 1; i < items.size(); i++) {
            items.get(i).setPosition(i);
        }
        insertItemView(0, container,itemModel);
    }

    /**
     * Gives the item the manager and its position before bindView, so removal clicks work, and
     * tags the view with its model; the row fills the width at builder.itemHeight.
     */
    private void insertItemView(int position, ViewGroup container, final BaseNotificationItem itemModel) {
        itemModel.setPosition(position);
        View itemView = itemModel.attachAndCreateView(builder.context, container ,this);
        itemModel.bindView(itemView);
        itemView.setTag(itemModel);
        container.addView(itemView,0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, builder.itemHeight));
    }


    public View getContainer() {
        return this.container;
    }

    public void removeAll() {
        this.container.removeAllViews();
        this.items.clear();
    }

    /**
     * Indexes past the end are ignored. After removal every remaining item is renumbered to its
     * new index, so from D, C, B removing position 1 leaves D at 0 and B at 1, matching the child
     * views.
     */
    void removeItemAt(int position) {
        if (position < this.items.size()) {
            this.items.remove(position);
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setPosition(i);
            }
            this.container.removeViewAt(position);
        }
    }
}
