/*
 * Static helpers for comparing portal lists, plus string constants for module names and data keys
 * shared within the package. Both comparison methods rely on PortalItem.equals rather than
 * identity.
 */
package com.alibaba.taurus.web.kit.work;

import com.alibaba.taurus.web.core.utils.PortalItem;

import java.util.List;

public class WorkUtils {
    public static final String APP_OPEN_TIME = "appOpenTime";
    public static final String TRACE_ID = "traceId";

    /**
     * Order-sensitive equality: two nulls are equal, a single null is not, and otherwise sizes
     * must match and each index must hold equal items. For example, [A,B] and [B,A] return false.
     */
    public static boolean isSamePortalList(List<PortalItem> list1, List<PortalItem> list2) {
        if (list1 == null && list2 == null) {
            return true;
        } else if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        // Returns at the first index whose items differ.
        for (int i = 0; i < list1.size(); i++) {
            PortalItem portal1 = list1.get(i);
            PortalItem portal2 = list2.get(i);
            if (!portal1.equals(portal2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断list中是否包含相同的portal
     */
    public static boolean containsPortal(List<PortalItem> list, PortalItem portal) {
        // A null or empty list, or a null portal, gives false without scanning.
        if (list == null || list.size() == 0 || portal == null) {
            return false;
        }
        for (PortalItem item : list) {
            if (item.equals(portal)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Module names kept beside the key names below for shared use in the package.
     */
    public static final String GOV_WORK_MODULE = "gov_work";
    public static final String MOBILE_PORTAL_MODULE = "mobile_portal";

    /**
     * Keys and values referenced by name elsewhere; REQUEST_ID matches the "requestId" key that
     * WorkServiceImpl.getPortalList writes into its Bundle.
     */
    public static final String PORTAL_LIST = "portalList";
    public static final String ONLY_UPLOAD_PORTAL_LIST = "onlyUploadPortalList";
    public static final String START_LOAD_URL = "startLoadUrl";
    public static final String LOAD_URL = "loadUrl";
    public static final String COST_TIME = "costTime";
    public static final String SUCCESS = "success";
    public static final String REQUEST_ID = "requestId";
    public static final String SOURCE = "source";
    public static final String START_URL_SOURCE = "start_url_source";
    public static final String USE_CACHE = "useCache";
    public static final String DESCRIPTION = "description";
    public static final String INITIAL = "initial";
    public static final String VIEW_APPEAR = "viewAppear";
    public static final String ERROR_RELOAD = "errorReload";
    public static final String LIST = "list";
    public static final String DOUBLE_CLICK = "doubleClick";
    public static final String SWITCH = "switch";
    public static final String CONTAINER_EXCEPTION = "containerException";
    public static final String WORK_URL = "workUrl";
    public static final String URL = "url";

}
