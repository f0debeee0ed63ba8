package com.alibaba.android.dingtalk.extension.permission

/**
 * desc："权限字符串集合"
 */
object Permissions {

    /**读取个人手机号权限*/
    const val PERMISSION_READ_PERSONAL_MOBILE = "dingtalk.permission.READ_PERSONAL_MOBILE"

    /**读取全员手机号权限*/
    const val PERMISSION_READ_EMP_MOBILE = "dingtalk.permission.READ_EMP_MOBILE"

    /**读取部门权限*/
    const val PERMISSION_READ_DEPT_DETAIL = "dingtalk.permission.READ_DEPT_DETAIL"

    /**读取个人信息权限*/
    const val PERMISSION_READ_PERSONAL_DETAIL = "dingtalk.permission.READ_PERSONAL_DETAIL"

    /**读取员工信息权限*/
    const val PERMISSION_READ_PERSONAL_EMP_DETAIL = "dingtalk.permission.READ_PERSONAL_EMP_DETAIL"

    /**读取员工信息权限*/
    @Suppress("SpellCheckingInspection")
    const val PERMISSION_QUERY_EMP_DETAIL = "dingtalk.permission.QUERY_EMP_DETAIL"

    /**查询人员关系权限*/
    const val PERMISSION_QUERY_RELATION = "dingtalk.permission.QUERY_RELATION"

}
