// Stand-in for the maker's AntUI MessagePopItem: one entry of an action sheet (its title and extra settings)
package com.alipay.mobile.antui.iconfont.model;

import java.util.HashMap;

public class MessagePopItem {
    public String title;
    public HashMap<String, Object> externParam;
}
