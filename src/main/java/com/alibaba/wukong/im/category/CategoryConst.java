/*
 * Fixed ids for the built-in conversation categories, plus the threshold for ids of user-created
 * ones. CategoryTools checks conversation category ids against these values, and id 6 is shared by
 * subscription and function.
 */
package com.alibaba.wukong.im.category;

public class CategoryConst {

    // 未分类
    public static final long CATEGORY_UNCATEGORIZED    = 0L;
    // 自定义的置顶分类id
    public static final long CATEGORY_TOP              = 1L;
    // 自定义的聊天分类id
    public static final long CATEGORY_CHAT             = 2L;
    // 自定义的业务分类id
    public static final long CATEGORY_SMART            = 3L;
    // 自定义的群组分类id
    public static final long CATEGORY_GROUP            = 4L;
    // 自定义的其它分类id
    public static final long CATEGORY_OTHER            = 5L;
    // 自定义的订阅分类id
    public static final long CATEGORY_SUBSCRIPTION     = 6L;
    // 自定义的订阅分类id，跟CATEGORY_SUBSCRIPTION 指向同一个分类
    public static final long CATEGORY_FUNCTION         = 6L;
    // 用户创建的首个会话分类id从1000开始递增
    public static final long CATEGORY_CUSTOM_LIMIT     = 1000L;

    public static final String CATEGORY_SERVICE_ID     = "130032";
}
