/*
 * Copies a search filter's includeItems into its excludeItems, leaving out conversation ids whose
 * encrypt box is reported unavailable. The filter name shown to the user comes from a string
 * resource. applyFilter changes the passed args in place and logs the input and output sizes.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox.search;

import com.alibaba.android.dingtalk.search.base.filter.ISearchFilter;
import com.alibaba.android.dingtalk.search.base.filter.SearchFilterArgs;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;


public class EncryptBoxSearchFilter implements ISearchFilter {
    @Override
    public String getFilterName() {
        return ContextUtils.getString(R.string.dt_search_filter_toast_box_offline);
    }

    @Override
    public void applyFilter(SearchFilterArgs filterArgs) {
        // Null args or an empty includeItems list return at once, leaving excludeItems as it was,
        // even when it is null.
        if (filterArgs == null || ListUtils.isEmpty(filterArgs.includeItems)) {
            return;
        }
        if (filterArgs.excludeItems == null) {
            filterArgs.excludeItems = new ArrayList<>();
        }

        // Every non-String item is appended. A String is looked up as a conversation id in the
        // in-memory conversation cache and is skipped only when EncryptUtilsV2 reports its box
        // unavailable. With ids a (unavailable) and b, only b is appended.
        for (Object item : filterArgs.includeItems) {
            if (item instanceof String) {
                Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory((String) item);
                if (EncryptUtilsV2.isConversationBoxUnavailable(conversation)) {
                    continue;
                }
            }
            filterArgs.excludeItems.add(item);
        }

        IMTraceUtils.trace("EncryptBoxSearchFilter","doFilter input size=",filterArgs.includeItems.size(), ", output size=", filterArgs.excludeItems.size());
    }
}
