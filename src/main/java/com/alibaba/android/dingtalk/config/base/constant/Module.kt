/*
 * Maps each feature area to the lowercase string used as its module identifier; most constants
 * match their own name, but TELE_CONF uses "conf" and CMAIL uses "mail".
 */
package com.alibaba.android.dingtalk.config.base.constant

enum class Module(val value: String) {
    IM(value = "im"),
    HYBRID(value = "hybrid"),
    DING(value = "ding"),
    CUSTOMIZE(value = "customize"),
    SCAN(value = "scan"),
    CONTACT(value = "contact"),
    CSPACE(value = "cspace"),
    GENERAL(value = "general"),
    SEARCH(value = "search"),
    LIVE(value = "live"),
    I18N(value = "i18n"),
    TELE_CONF(value = "conf"),
    SWORK(value = "swork"),
    DOC(value = "doc"),
    SDEVICE(value = "sdevice"),
    HOLMES(value = "holmes"),
    CMAIL(value = "mail"),
    CIRCLE(value = "circle"),
    FLASHMINUTES(value = "flashminutes")
}
