/*
 * A plain holder for a list of portal items, read and written through its public field.
 */
package com.alibaba.taurus.web.kit.work;

import com.alibaba.taurus.web.core.utils.PortalItem;

import java.util.List;

public class PortalListResultBean {
    public List<PortalItem> portals;
}
