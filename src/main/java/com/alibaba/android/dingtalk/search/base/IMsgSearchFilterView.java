/*
 * Abstract LinearLayout base for a message search filter bar. Subclasses choose which filters
 * appear from a bit mask, report taps through ViewCallback, handle expand, collapse and reset, and
 * expose the chosen conversations, users and start and end time spans. The base class stores the
 * current keyword and an identifier built from a fixed prefix plus the construction time in
 * milliseconds. It gives no-op, false or null defaults for optional features such as result
 * counts, attachment clicks, menus and narrowing.
 */
package com.alibaba.android.dingtalk.search.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalkbase.utils.StringUtils;

import java.util.List;

public abstract class IMsgSearchFilterView extends LinearLayout {
    protected final String mIdentify;
    protected String mKeyword;

    public IMsgSearchFilterView(Context context) {
        super(context);
        // Each constructor repeats the same identifier recipe: the prefix concatenated with
        // System.currentTimeMillis() as text. The field is final, so it is fixed once the view is
        // built.
        mIdentify = StringUtils.concat(new String[]{"SEARCH_MSG_FILTER_VIEW_IDENTIFY", String.valueOf(System.currentTimeMillis())});
    }

    public IMsgSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIdentify = StringUtils.concat(new String[]{"SEARCH_MSG_FILTER_VIEW_IDENTIFY", String.valueOf(System.currentTimeMillis())});
    }

    public IMsgSearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIdentify = StringUtils.concat(new String[]{"SEARCH_MSG_FILTER_VIEW_IDENTIFY", String.valueOf(System.currentTimeMillis())});
    }

    /**
     * Single-bit values (bits 0 to 3), so any combination is a distinct int. For example, CONTACTS
     * | TIME = 0x01 | 0x04 = 5, and (5 & GROUP) == 0.
     */
    public static final int FLAG_SHOW_CONTACTS_FILTER = 0x01;
    public static final int FLAG_SHOW_GROUP_FILTER = 0x01 << 1;
    public static final int FLAG_SHOW_TIME_FILTER = 0x01 << 2;
    public static final int FLAG_SHOW_DISTURB_FILTER = 0x01 << 3;

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getIdentify() {
        return mIdentify;
    }

    public abstract void setShowFilters(int filterFlag);

    public abstract void setCallback(ViewCallback viewCallback);

    public interface ViewCallback {

        void onContactsFilterClick();

        void onGroupFilterClick();

        void onTimeFilterClick();

        void onDisturbFilterClick();
    }

    /**
     * Declares the same four methods as ViewCallback but is a separate type, so an object
     * implementing one is not accepted where the other is expected.
     */
    public static interface OnAttachmentClickListener {

        void onContactsFilterClick();

        void onGroupFilterClick();

        void onTimeFilterClick();

        void onDisturbFilterClick();
    }

    public abstract void expand();

    public abstract void collapse();

    public abstract void reset(boolean isNavClick);

    public abstract void setLimit(int limit);

    /**
     * Default no-op; only subclasses that show a count or react to attachment clicks need to
     * override this or the listener setter below.
     */
    public void setResultCount(int resultCount) {

    }

    public void setOnAttachmentClickListener(OnAttachmentClickListener listener) {

    }


    public abstract List<String> getFilterConversations();

    public abstract List<Long> getFilterUsers();

    public abstract long getFilterStartTimeSpan();

    public abstract long getFilterEndTimeSpan();

    /**
     * Defaults to false; subclasses that support merging messages override it.
     */
    public boolean isMsgMerge(){
        return false;
    }

    /**
     * Returns 0 in this base class; subclasses may still override it.
     */
    @Deprecated
    public long getFilterTimeSpan() {
        return 0;
    }

    public abstract void setContactChooseRequest(ContactChooseRequest contactChooseRequest);


    public boolean isFilterDisturbConversation() {
        return false;
    }


    public void setNarrowModel(MsgNarrowModel narrowModel) {

    }

    public interface OnMenuChangedListener {
        void onMenuChanged(String newMenu);
    }

    /**
     * Returns null when the subclass has no menu, so callers should expect null before any menu is
     * chosen.
     */
    public String getSelectedMenuName() {
        return null;
    }

    public void setOnMenuChangedListener(OnMenuChangedListener onMenuChangedListener) {

    }
}
