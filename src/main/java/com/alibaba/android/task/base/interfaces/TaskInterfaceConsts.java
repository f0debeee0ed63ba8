/*
 * String keys for passing task data and the source page.
 */
package com.alibaba.android.task.base.interfaces;

public class TaskInterfaceConsts {
    public static final String KEY_DATA = "key_data";
    public static final String FROM = "from";
    public static final String HOME_PAGE = "homePage";
}
