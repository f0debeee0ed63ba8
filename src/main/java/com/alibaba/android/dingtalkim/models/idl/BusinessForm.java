package com.alibaba.android.dingtalkim.models.idl;

/**
 * A business form shown as one cell of a channel grid (ChannelGridItemObject.TYPE_BUSINESS_FORM).
 * Its callers only hold it, so it carries no fields yet.
 */
public final class BusinessForm {
}
