/*
 * Holds the string keys for sort data, the sort flag, back navigation, the sort event handler and
 * the sort guidance options.
 */
package com.alibaba.taurus.contactselect.constant;

public class ContactSortConstant {

    public static final String sortDataKey = "sort_data";

    public static final String sortFlagKey = "sortFlag";

    public static final String canGoBackKey = "canGoBack";

    public static final String sortEventHandlerKey = "sortEventHandler";

    public static final String sortShowGuidancePageKey = "sort_showGuidancePage";

    public static final String sortGuidanceKey = "sort_Guidance";

}
