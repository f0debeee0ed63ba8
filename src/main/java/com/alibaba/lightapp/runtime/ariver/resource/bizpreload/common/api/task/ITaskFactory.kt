/*
 * Declares a factory that builds an ITask from a string-to-string config map. It also names the
 * config keys (type, url, method, apiType) and the type and apiType values that an implementation
 * can match on to pick which task to return.
 */
package com.alibaba.lightapp.runtime.ariver.resource.bizpreload.common.api.task

interface ITaskFactory {
    /**
     * factory中的方法，传参使用config，内有任务所需的相关配置参数。
     * @param config 内所包含的信息包括所需的配置参数，当前任务的类型（type），api的类型（apiType）
     * @return ITask 具体的task实现，业务方通过config中不同的type和apiType进行返回对应的task实现
     */
    fun newTask(config: Map<String, String>): ITask

    companion object Consts {
        const val CONFIG_KEY_TYPE = "type"
        const val CONFIG_KEY_URL = "url"
        const val CONFIG_KEY_METHOD = "method"
        const val CONFIG_KEY_API_TYPE = "apiType"

        /**
         * getBatchStorage类型的任务
         */
        const val CONFIG_TYPE_GET_BATCH_STORAGE = "getBatchStorage"
        const val CONFIG_TYPE_LOCATION = "location"
        const val CONFIG_TYPE_LWP = "lwp"
        const val CONFIG_API_TYPE_DD_JSAPI = "ddjsapi"
    }
}
