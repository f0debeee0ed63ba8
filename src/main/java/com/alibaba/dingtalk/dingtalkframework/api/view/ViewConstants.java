/*
 * String keys shared by the view plugins: plugin names, slot names, a bind key and a base URL.
 */
package com.alibaba.dingtalk.dingtalkframework.api.view;

public class ViewConstants {

    public static final String BASE_URL = "http://android.dingtalk.com/";

    public static final String BIND = "bind";

    public static final String VIEW = "view";

    /**
     * The view classes read the literal "visible", which must stay equal to this value.
     */
    public static final String VISIBLE = "visible";

    public static final String DEPENDENT_VIEW = "dependentView";

    public static final String DEPEND = "depend";
}
