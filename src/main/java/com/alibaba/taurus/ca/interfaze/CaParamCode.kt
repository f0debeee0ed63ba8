/*
 * Supplies the fixed key strings for the CA name, phone, ID card and verify-type parameters
 * through companion getters, so callers use them like static constants.
 */
package com.alibaba.taurus.ca.interfaze

/**
 * CA参数常量类
 * 定义CA服务中使用的各种参数键名
 */
class CaParamCode {
    /**
     * The backing vars are private and nothing here reassigns them, so each getter returns the
     * same literal on every call; for example, getPhoneParam() gives "ca_phone".
     */
    companion object {
        /**
         * 姓名参数键名
         */
        private var nameParam: String = "ca_name"
        
        /**
         * 手机号参数键名
         */
        private var phoneParam: String = "ca_phone"
        
        /**
         * 身份证号参数键名
         */
        private var idCardParam: String = "ca_id_card"
        
        /**
         * 验证类型参数键名
         */
        private var verifyTypeParam: String = "ca_verify_type"
        
        /**
         * 获取姓名参数键名
         *
         * @return 姓名参数键名
         */
        fun getNameParam(): String {
            return nameParam
        }
        
        /**
         * 获取手机号参数键名
         *
         * @return 手机号参数键名
         */
        fun getPhoneParam(): String {
            return phoneParam
        }
        
        /**
         * 获取身份证号参数键名
         *
         * @return 身份证号参数键名
         */
        fun getIdCardParam(): String {
            return idCardParam
        }
        
        /**
         * 获取验证类型参数键名
         *
         * @return 验证类型参数键名
         */
        fun getVerifyTypeParam(): String {
            return verifyTypeParam
        }
    }
}
