/*
 * Lists the built-in template ids, one for each recognised group kind. ChatTemplateUtils maps
 * group checks to these, and preloadAllChatTemplate iterates all of them to warm the cache.
 */
package com.alibaba.android.dingtalkim.chat.template

/**
 * 模板类型
 */
enum class ChatTemplateIdTypes(var templateId: String) {
    TEMPLATE_OFFICIAL_CLASS("official_template_official_class"),
    TEMPLATE_SELF_CLASS("official_template_self_class"),
    TEMPLATE_TEACHER_CLASS("official_template_official_teacher_student"),
    TEMPLATE_SELF_TEACHER_CLASS("official_template_self_teacher_student"),
    TEMPLATE_TOB("official_template_tob"),
    TEMPLATE_TOC("official_template_toc"),
    TEMPLATE_B2B("official_template_b2b"),
    TEMPLATE_B2C("official_template_b2c"),
    TEMPLATE_O2O_COMMON("official_template_oto_common");
}
