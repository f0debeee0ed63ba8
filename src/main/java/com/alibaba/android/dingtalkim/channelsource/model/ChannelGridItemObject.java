/*
 * Describes one cell of a channel grid: itemType holds a TYPE_ code, and app, businessForm and
 * businessTitle carry the data for the app, form and title kinds.
 */
package com.alibaba.android.dingtalkim.channelsource.model;

import com.alibaba.android.dingtalkim.models.idl.BusinessForm;

public class ChannelGridItemObject {
    public static final int TYPE_APP = -4;
    public static final int TYPE_BUSINESS_FORM = -6;
    public static final int TYPE_BUSINESS_TITLE = -5;
    public static final int TYPE_EMPTY = -7;
    public ChannelAppModel app;
    public BusinessForm businessForm;
    public BusinessTitleModel businessTitle;
    public int itemType;

    /**
     * Because this is a non-static inner class, an instance can only be created through an
     * enclosing ChannelGridItemObject.
     */
    public class BusinessTitleModel {
        public String actionUrl;
        public Long orgId;
        public String subtitle;
        public String title;
    }
}
