// Stand-in for the maker's Nebula H5Service: the container's sessions; the top page is the last page of the last session
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;

import java.util.Stack;

public class H5Service implements H5CoreNode {
    private final Stack<H5Session> sessions = new Stack<>();

    public Stack<H5Session> getSessions() {
        return sessions;
    }

    public H5Page getTopH5Page() {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            Stack<H5Page> pages = sessions.get(i).getPages();
            if (!pages.isEmpty()) {
                return pages.peek();
            }
        }
        return null;
    }
}
