/*
 * Lists dentry permissions, each with a code string equal to its constant name.
 */
package com.alibaba.taurus.disk.interfaze.model

enum class DentryPermission(val code: String) {

    READ("READ"),

    DOWNLOAD("DOWNLOAD"),

    SHARE("SHARE"),

    EDIT("EDIT"),

    UPLOAD("UPLOAD"),

    ADD("ADD"),

    DELETE("DELETE"),

    MOVE("MOVE"),

    COPY("COPY")
}
