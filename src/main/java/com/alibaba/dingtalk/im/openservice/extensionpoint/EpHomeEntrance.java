package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.im.openservice.model.HomeEntranceItem;

public interface EpHomeEntrance {

    /**
     * Width modes for the entrance view. getValue exposes the int code: NORMAL is 0, NARROW is 1.
     */
    enum WidthCalculateMode {
        NORMAL(0), NARROW(1);

        private int mValue;
        WidthCalculateMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Binds this entrance's data to the content view supplied by the host.
     */
    void bindView(View contentView);

    void setHost(EpHomeEntrance.Host host);

    /**
     * Calculate width for the view when to be layouted.
     * <p/>
     * Deprecated: use setWidthCalculateMode instead.
     *
     * @param parentWidth the width of parent
     *
     * @return the final width of this entrance view
     *
     * @see #setWidthCalculateMode(WidthCalculateMode)
     */
    @Deprecated
    int calculateWidth(int parentWidth);

    /**
     * Set width calculate mode for entrance view
     *
     * @param mode Calculate mode: Normal/Narrow
     */
    void setWidthCalculateMode(WidthCalculateMode mode);

    /**
     * entrance view's enable flag
     *
     * @return true: enable the view view(view is visible); false: disable(view is gone)
     */
    boolean isEnabled();

    /**
     * Item with the title, subtitle, icon and priority shown for this entrance.
     */
    HomeEntranceItem getEntranceItem();

    void refresh();

    void onClick(View view);

    /**
     * Gives the entrance its host activity and tells it when the host is destroyed.
     */
    interface Host {

        Activity getActivity();

        void onHostDestroy();

    }

}
