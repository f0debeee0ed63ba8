/*
 * Lazily created singleton that turns a list of ConversationFilterType values into one
 * IMInterface.ConversationFilter. Each type is mapped to a new concrete filter, and types with no
 * mapping are dropped. The remaining filters are wrapped in a ConversationFilterContainer, so the
 * caller gets back a single filter.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType;

import java.util.ArrayList;
import java.util.List;

public class ConversationFilterFactory {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ConversationFilterFactory instance;

    public static ConversationFilterFactory getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check, under
        // the lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ConversationFilterFactory.class) {
                if (instance == null) {
                    instance = new ConversationFilterFactory();
                }
            }
        }
        return instance;
    }

    private ConversationFilterFactory() {}

    public IMInterface.ConversationFilter createContainerFilter(List<ConversationFilterType> conversationFilterTypes) {
        // Null or empty input gives null rather than an empty container, so callers must handle a
        // null filter.
        if (conversationFilterTypes == null || conversationFilterTypes.isEmpty()) {
            return null;
        }
        List<IMInterface.ConversationFilter> conversationFilters = new ArrayList<>();
        for (ConversationFilterType conversationFilterType : conversationFilterTypes) {
            IMInterface.ConversationFilter conversationFilter = createFilterForType(conversationFilterType);
            if (conversationFilter != null) {
                conversationFilters.add(conversationFilter);
            }
        }
        // If no type maps to a filter, a container with an empty list is still returned, unlike
        // the empty-input case above.
        return wrapInContainer(conversationFilters);
    }

    private IMInterface.ConversationFilter wrapInContainer(List<IMInterface.ConversationFilter> filters) {
        return new ConversationFilterContainer(filters);
    }

    /**
     * Types are compared by reference with ==, and each call builds a new filter instance. A null
     * type, or any type not listed here, yields null.
     */
    private IMInterface.ConversationFilter createFilterForType(ConversationFilterType type) {
        if (type == ConversationFilterType.Shopping) {
            return new ShoppingFilter();
        } else if (type == ConversationFilterType.CampusHr) {
            return new CampusHrFilter();
        } else if (type == ConversationFilterType.CampusStudent) {
            return new CampusStudentFilter();
        } else if (type == ConversationFilterType.BurnChat) {
            return new BurnChatFilter();
        } else if (type == ConversationFilterType.CommonSecondaryConversation) {
            return new SecondaryConversationFilter();
        } else if (type == ConversationFilterType.VideoConfGroup) {
            return new VideoConfGroupFilter();
        } else {
            return null;
        }
    }
}
