package com.alibaba.dingtalk.holmesinterface

import android.app.Application
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * 提供Holmes日志系统的接口
 */
@RegisterPlugin("module_holmes")
open class HolmesInterface : BaseInterface() {

    //region Interface method//接口方法

    override fun init(application: Application) {
    }

    /**
     * 设置Holmes日志实例的公共参数
     *
     * @param holmesCommonParam Holmes 所需公共参数
     * @see HolmesCommonParam
     */
    open fun setHolmesInstanceCommonParams(holmesCommonParam: HolmesCommonParam?) {

    }

    /**
     * 设置Holmes日志实例的公共参数
     *
     * @param keyValues Holmes日志实例的公共参数键值对
     * @see HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("setHolmesInstanceCommonParams(keyValues: Map<String, Any>?)")
    )
    /**
     * Three overloads share this name, so a bare null argument is ambiguous in Kotlin. Cast it to
     * the intended parameter type. This List form is the deprecated one.
     */
    open fun setHolmesInstanceCommonParams(keyValues: List<HolmesKeyValuePair>?) {

    }

    /**
     * 获取Holmes日志实例的全局公共参数
     *
     * @return 公共参数的key-value对
     * @see HolmesCommonParam
     */
    open fun getHolmesInstanceCommonParams(): Map<String, String>? {
        // The base class returns null rather than an empty map, so callers must treat null as
        // having no parameters.
        return null
    }

    /**
     * 添加Holmes日志实例的公共参数
     *
     * @param keyValues Holmes日志实例的公共参数键值对
     */
    open fun setHolmesInstanceCommonParams(keyValues: Map<String, String>?) {

    }

    /**
     * 设置Holmes日志文件的工作目录及压缩日志文件的前缀名
     *
     * @param dir    Holmes日志工作目录
     * @param prefix 压缩文件前缀名
     */
    open fun setWorkDirectory(dir: String, prefix: String) {

    }

    /**
     * 初始化Holmes日志系统
     */
    open fun initHolmes() {

    }

    /**
     * 反初始化holmes日志系统
     */
    open fun unInitHolmes() {

    }

    /**
     * 初始化Holmes日志系统时，判断是否需要测试环境。
     * 在initHolmes()调用前确定是测试环境还是线上环境。
     *
     * @param debuggable true：测试环境
     *                   false：线上环境
     */
    open fun setDebuggable(debuggable: Boolean) {

    }

    /**
     * 注册Holmes日志的等级过滤器
     *
     * @param holmesLevel Holmes日志等级
     */
    open fun setHolmesLevel(holmesLevel: HolmesLevel?) {

    }

    /**
     * 异步-获得实时订阅对象，每个订阅对象用于管理订阅侦探的生命周期。
     *
     * @param bizType      指定订阅列表
     * @param extensions   订阅时指定的参数
     * @return 订阅对象
     */
    open fun createRealtimeSubscription(bizType: String, extensions: Map<String, String>?): IHolmesSubscription? {
        // The base class returns null. Callers must handle a missing subscription, which is what
        // they get when getInterfaceImpl falls back to this class.
        return null
    }

    /**
     * 异步-获得记录订阅对象，每个订阅对象用于管理订阅侦探的生命周期。
     *
     * @param bizType        指定订阅列表
     * @param extensions     订阅时指定的参数
     * @param onSubmitListener   上报监听
     * @return 订阅对象
     */
    open fun createRecordSubscription(
        bizType: String,
        extensions: Map<String, String>?,
        onSubmitListener: OnSubmitListener?
    ): IHolmesSubscription? {
        // Same null default as createRealtimeSubscription. onSubmitListener is never called by
        // this body.
        return null
    }

    /**
     * 同步-启动订阅，并在订阅成功时获取该订阅相应的id。
     *
     * @param subscriptionType 订阅类型，具体见 HolmesSubscriptionType 说明
     * @param bizType          引用的配置名称
     * @return 返回侦探ID，0表示订阅失败
     * @see HolmesSubscriptionType
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("createRealtimeSubscription(bizType, extensions, onSubmitListener)" +
            " or createRecordSubscription(bizType, extensions, onSubmitListener)")
    )
    open fun holmesStartSubscription(subscriptionType: HolmesSubscriptionType, bizType: String?) : Long {
        // 0L is the documented failure value, so without an overriding implementation every start
        // reports failure.
        return 0L
    }

    /**
     * 同步-启动订阅，并在订阅成功时获取该订阅相应的id。
     *
     * @param subscriptionType 订阅类型，具体见 HolmesSubscriptionType
     * @param bizType          引用的配置名称
     * @param extensions       订阅时指定的参数
     * @return 返回侦探ID，0表示订阅失败
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("createRealtimeSubscription(bizType, extensions, onSubmitListener)" +
            " or createRecordSubscription(bizType, extensions, onSubmitListener)")
    )
    /**
     * Same as the two-argument overload plus extensions. It also returns 0L, the failure value,
     * here.
     */
    open fun holmesStartSubscription(subscriptionType: HolmesSubscriptionType, bizType: String?, extensions: Map<String, String>?) : Long {
        return 0L
    }

    /**
     * 同步-启动订阅，并在订阅成功时获取该订阅相应的id。
     *
     * @param bizType 引用的配置名称
     * @param extensions 订阅时指定的参数
     * @param onSubmitListener 提供上报给上层的回调接口
     * @return 返回侦探ID，0表示订阅失败
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("createRealtimeSubscription(bizType, extensions, onSubmitListener)" +
            " or createRecordSubscription(bizType, extensions, onSubmitListener)")
    )
    /**
     * Record variant without a subscriptionType argument. It returns 0L, the failure value, in
     * this body.
     */
    open fun holmesStartSubscriptionRecorded(bizType: String?, extensions: Map<String, String>?, onSubmitListener: OnSubmitListener?) : Long {
        return 0L
    }

    /**
     * 强制结束本次侦探订阅的数据上报
     *
     * @param detectiveId 通过holmesStartSubscription得到的侦探ID
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("IHolmesSubscription.finishSubscription()")
    )
    /**
     * An id of 0 means the start call failed, so there is no subscription behind it to finish.
     */
    open fun holmesFinishSubscription(detectiveId: Long) {

    }

    /**
     * 禁止Holmes输出日志
     *
     * @param enable false：禁止日志输出，true：允许日志的输出
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("initHolmes()")
    )
    open fun setHolmesEnable(enable: Boolean) {

    }

    /**
     * <p>
     * 订阅侦探，订阅完之后后续关注到的日志都会记录到该ID对应的日志文件中
     * <p>
     * 侦探ID的获取可见
     * <p>
     * {@link HolmesInterface#holmesStartSubscription(HolmesSubscriptionType, String)}
     *
     * @param detectiveId 通过holmesStartSubscription得到的侦探ID，表示订阅了哪些侦探
     * @param module      根据需要订阅的类型传递对应的模块名
     * @param category    根据需要订阅的类型传递对应的类别
     * @param level       订阅指定侦探该级别日志的数据
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("IHolmesSubscription.subscribe(module, category, level)")
    )
    /**
     * The replacement IHolmesSubscription.subscribe takes no id, because the subscription object
     * carries it.
     */
    open fun holmesSubscribe(
        detectiveId: Long,
        module: String,
        category: String,
        level: HolmesLevel
    ) {

    }

    /**
     * 取消订阅，取消订阅完之后后续关注到的日志都不会记录到该ID对应的日志文件中
     * 侦探ID的获取可见
     * {@link HolmesInterface#holmesStartSubscription(HolmesSubscriptionType, String)}
     *
     * @param detectiveId 通过holmesStartSubscription得到的侦探ID，表示订阅了哪些侦探
     * @param module      取消订阅侦探的模块名
     * @param category    取消订阅侦探的类别
     * @param level       取消订阅侦探的日志级别
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("IHolmesSubscription.unSubscribe(module, category, level)")
    )
    /**
     * Takes the same four arguments as holmesSubscribe. Its replacement likewise drops
     * detectiveId.
     */
    open fun holmesUnSubscribe(
        detectiveId: Long,
        module: String,
        category: String,
        level: HolmesLevel
    ) {

    }

    /**
     * 侦探强制数据上报
     *
     * @param detectiveId 通过holmesStartSubscription得到的侦探ID
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("IHolmesSubscription.forceSubmit()")
    )
    /**
     * Needs an id from holmesStartSubscription. The replacement forceSubmit() acts on its own
     * subscription instead.
     */
    open fun holmesSetSubscriptionForceSubmit(detectiveId: Long) {

    }

    /**
     * 设置本次侦探订阅的日志数据不被上报
     *
     * @param detectiveId 通过 holmesStartSubscription 获取的订阅id，区分不同的订阅
     * @param drop 是否丢弃本次订阅的日志数据
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("IHolmesSubscription.dropSubmit()")
    )
    /**
     * The replacement dropSubmit() takes no flag, so it corresponds only to drop = true.
     */
    open fun holmesSetSubscriptionDropSubmit(detectiveId: Long, drop: Boolean) {

    }

    /**
     * 为指定侦探ID的订阅设置公共参数
     *
     * @param detectiveId 通过holmesStartSubscription得到的侦探ID，表示订阅了哪些侦探
     * @param keyValues need passed in key-value item
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("IHolmesSubscription.setCommonParam(keyValues)")
    )
    /**
     * This takes a List of HolmesKeyValuePair, while the replacement setCommonParam takes
     * Map<String, Any>?. Each pair becomes key to value.
     */
    open fun holmesSetDetectingCommonParam(
        detectiveId: Long,
        keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 在发送openapi时，携带traceId作为起点进行打印
     *
     * @param templateId 远程配置文件id
     * @param keyValues  为对应key_value表中需要填入的值
     */
    open fun holmesTemplateTrace(templateId: String?, keyValues: List<HolmesKeyValuePair>?) {

    }

    //region 以下为trace对外接口

    /**
     * API 调用根据traceid在holmes上串联参数，opentrace格式
     *
     * @param module       模块名
     * @param category     类别
     * @param level        日志级别
     * @param traceId      跨端通用的ID
     * @param name         本阶段的概述，描述本阶段表达的意思
     * @param event        trace的状态，例如开始、结束等,参照 HolmesTraceEvents
     * @param eventSubtype 事件子类型
     * @param keyValues    键值对，需要输出的key和值
     * @see HolmesTraceEvents
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceI(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    /**
     * eventSubtype is the only non-null parameter. The Map-based trace methods accept null values,
     * which HolmesKeyValuePair cannot hold because its value is a non-null Any.
     */
    open fun holmesTrace(
        module: String?, category: String?,
        level: HolmesLevel?, traceId: String?, name: String?, event: HolmesTraceEvents?,
        eventSubtype: Int, keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 跨端打印的trace开始状态
     *
     * @param keyValues 需要输出的Holmes动态key和值的列表
     * @see HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceBegin(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    /**
     * The replacement traceBegin is itself marked deprecated, as is traceEnd, the replacement for
     * holmesTraceEnd.
     */
    open fun holmesTraceBegin(
        module: String?, category: String?, traceId: String?, name: String?, keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 跨端打印的trace结束状态，和holmesTraceBegin成对使用
     *
     * @param keyValues 需要输出的Holmes动态key和值的列表
     * @see HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceEnd(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    /**
     * Used in pairs with holmesTraceBegin, as the doc states.
     */
    open fun holmesTraceEnd(
        module: String?, category: String?, traceId: String?, name: String?, keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 跨端打印出的trace分阶段日志单元
     *
     * @param module     模块名
     * @param category   类别
     * @param traceId    跨端通用的ID
     * @param name       本阶段的概述，描述本阶段表达的意思
     * @param keyValues  需要输出的Holmes动态key和值的列表,参照 HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceI(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    /**
     * Both this and holmesTraceMetaData point at traceI. The new API has no separate event or
     * metadata call.
     */
    open fun holmesTraceEvent(
        module: String?, category: String?, traceId: String?, name: String?,
        keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 跨端打印的trace元数据
     *
     * @param keyValues 需要输出的Holmes动态key和值的列表
     * @see HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceI(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    open fun holmesTraceMetaData(
        module: String?, category: String?, traceId: String?, name: String?,
        keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 对应Info等级的打印
     *
     * @param keyValues 需要输出的Holmes动态key和值的列表
     * @see HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceI(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    /**
     * The event parameter has no counterpart in traceI, so it is lost when migrating.
     */
    open fun holmesTraceInfo(
        module: String?, category: String?, traceId: String?, name: String?,
        event: HolmesTraceEvents?, keyValues: List<HolmesKeyValuePair>?
    ) {

    }


    /**
     * 对应Warning等级的打印
     *
     * @param keyValues 需要输出的Holmes动态key和值的列表
     * @see HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceW(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    /**
     * Maps to traceW. The event argument has no counterpart there.
     */
    open fun holmesTraceWarn(
        module: String?, category: String?, traceId: String?, name: String?,
        event: HolmesTraceEvents?, keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 对应error等级的打印
     *
     * @param keyValues 需要输出的Holmes动态key和值的列表
     * @see HolmesKeyValuePair
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("traceE(module, category, message, name, keyValue: Map<String, Any>?)")
    )
    /**
     * Maps to traceE. The event argument has no counterpart there.
     */
    open fun holmesTraceError(
        module: String?, category: String?, traceId: String?, name: String?,
        event: HolmesTraceEvents?, keyValues: List<HolmesKeyValuePair>?
    ) {

    }

    /**
     * 创建specialize，以键值对的方式进行日志记录.
     *
     * @param templateIds  需要添加该侦探对应的模板名称
     * @param module       模块名
     * @param category     类别
     * @param level        级别
     * @param traceId      traceId
     * @param name         MetaName
     * @param event        Action
     * @param eventSubtype 事件子类型
     * @param keyValues    需要记录的键值对
     * @return 返回创建的specialize id，通过 holmesRemoveSpecialize 或者 holmesRemoveSpecializeTemplate 进行删除
     */
    open fun holmesSpecializeTemplate(
        templateIds: List<String>?, module: String?, category: String?,
        level: HolmesLevel?, traceId: String?, name: String?, event: HolmesTraceEvents?,
        eventSubtype: Int, keyValues: List<HolmesKeyValuePair>?
    ): Long {
        // The default is 0L. Keep the returned id to pass to holmesAppendSpecializeTemplate or to
        // the remove methods.
        return 0L
    }

    /**
     * 在已经存在的specializeID上关注特殊流程
     *
     * @param templateIds      特殊流程模板名
     * @param specializationId 存在的specialize id
     */
    open fun holmesAppendSpecializeTemplate(templateIds: List<String>?, specializationId: Long) {
    }

    /**
     * 移除已经存在的specializeID
     *
     * @param specializationId 注册生成的specialize id
     */
    open fun holmesRemoveSpecialize(specializationId: Long) {
    }

    /**
     * 移除模版specialize，模版中的所有都会删除。
     *
     * @param templateIds      需要移除的模板
     * @param specializationId specialize id
     */
    open fun holmesRemoveSpecializeTemplate(templateIds: List<String>?, specializationId: Long) {
    }

    /**
     * 写统计数据文件
     *
     * @param recordType record type
     * @param level      level of value
     * @param content    value json data
     */
    @Deprecated("this function is deprecated!")
    open fun holmesWrite(recordType: HolmesRecordType?, level: HolmesLevel?, content: String?) {

    }

    /**
     * 获取Holmes工作目录
     */
    open fun getWorkDirectory(): String? {
        // Null in the base class, so callers must handle a missing directory.
        return null
    }

    /**
     * 生成traceId
     * @param traceName trace名称
     */
    open fun generateTraceId(traceName: String?): String {
        // The return type is non-null, so this default yields an empty string. A missing trace id
        // therefore shows up as empty, not as null.
        return ""
    }

    /**
     * 按照指定的条件，对日志文件进行切割并上传
     *
     * @param flush 切割日志参数的封装类
     */
    open fun holmesFlush(flush: OnFlush?) {

    }

    //endregion

    //region log打印接口

    //region First gen //第一代接口

    /**
     * 根据模块名module、类别category、日志内容message打印等级为error的日志
     *
     * @param module   模块名
     * @param category 类别
     * @param message  日志数据
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("e(module, category, message)")
    )
    /**
     * The first-generation calls differ only by level. Each ReplaceWith names the matching
     * short-form call.
     */
    open fun holmesLogError(module: String?, category: String?, message: String?) {

    }

    /**
     * 根据模块名module、类别category、日志内容message打印等级为fatal的日志
     *
     * @param module   模块名
     * @param category 类别
     * @param message  日志数据
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("f(module, category, message)")
    )
    open fun holmesLogFatal(module: String?, category: String?, message: String?) {

    }

    /**
     * 根据模块名module、类别category、日志内容message打印等级为警告的日志
     *
     * @param module   模块名
     * @param category 类别
     * @param message  日志数据
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("w(module, category, message)")
    )
    open fun holmesLogWarn(module: String?, category: String?, message: String?) {

    }

    /**
     * 根据模块名module、类别category、日志内容message打印等级为信息的日志
     *
     * @param module   模块名
     * @param category 类别
     * @param message  日志数据
     */
    @Deprecated("this function is deprecated!",
        ReplaceWith("i(module, category, message)")
    )
    open fun holmesLogInfo(module: String?, category: String?, message: String?) {

    }

    /**
     * 根据模块名module、类别category、等级level打印日志
     *
     * @param module     模块名
     * @param category   类别
     * @param level      日志等级
     * @param codeFile   代码文件
     * @param lineNumber 代码行号
     * @param method     方法名
     * @param message    日志数据
     */
    @Deprecated("this function is deprecated!")
    open fun holmesLog(
        module: String?,
        category: String?,
        level: HolmesLevel?,
        codeFile: String?,
        lineNumber: Int,
        method: String?,
        message: String?
    ) {

    }

    //endregion

    //region New API //新接口

    /**
     * holmes-trace日志接口
     * 根据日志内容打印等级为info的日志
     *
     * @param category 类别
     * @param traceId   跨端的TraceId
     * @param stageName 本阶段的概述，描述本阶段表达的意思
     * @param keyValues 需要输出的Holmes动态key和值的列表
     */
    open fun traceI(module: String?, category: String?, traceId: String?, stageName:String?,
                    keyValues: Map<String, Any?>?){

    }

    /**
     * holmes-trace日志接口
     * 打印trace的开始状态
     *
     * @param category 类别
     * @param traceId   跨端的TraceId
     * @param stageName 本阶段的概述，描述本阶段表达的意思
     * @param keyValues 需要输出的Holmes动态key和值的列表
     */
    @Deprecated("this function is no public !")
    open fun traceBegin(module: String?, category: String?, traceId: String?, stageName:String?,
                    keyValues: Map<String, Any?>?){

    }

    /**
     * holmes-trace日志接口
     * 打印trace的结束状态
     *
     * @param category 类别
     * @param traceId   跨端的TraceId
     * @param stageName 本阶段的概述，描述本阶段表达的意思
     * @param keyValues 需要输出的Holmes动态key和值的列表
     */
    @Deprecated("this function is no public !")
    open fun traceEnd(module: String?, category: String?, traceId: String?, stageName:String?,
                    keyValues: Map<String, Any?>?){

    }

    /**
     * holmes-trace日志接口
     * 根据日志内容打印等级为error的日志
     *
     * @param category 类别
     * @param traceId   跨端的TraceId
     * @param stageName 本阶段的概述，描述本阶段表达的意思
     * @param keyValues 需要输出的Holmes动态key和值的列表
     */
    open fun traceE(module: String?, category: String?, traceId: String?, stageName:String?,
                    keyValues: Map<String, Any?>?){

    }

    /**
     * holmes-trace日志接口
     * 根据日志内容打印等级为warn的日志
     *
     * @param category 类别
     * @param traceId   跨端的TraceId
     * @param stageName 本阶段的概述，描述本阶段表达的意思
     * @param keyValues 需要输出的Holmes动态key和值的列表
     */
    open fun traceW(module: String?, category: String?, traceId: String?, stageName:String?,
                    keyValues: Map<String, Any?>?){

    }

    /**
     * holmes-trace日志接口
     * 根据日志内容打印等级为fatal的日志
     *
     * @param category 类别
     * @param traceId   跨端的TraceId
     * @param stageName 本阶段的概述，描述本阶段表达的意思
     * @param keyValues 需要输出的Holmes动态key和值的列表
     */
    open fun traceF(module: String?, category: String?, traceId: String?, stageName:String?,
                    keyValues: Map<String, Any?>?){

    }

    /**
     * holmes-trace日志接口
     * 根据日志内容打印等级为debug的日志
     *
     * @param category 类别
     * @param traceId   跨端的TraceId
     * @param stageName 本阶段的概述，描述本阶段表达的意思
     * @param keyValues 需要输出的Holmes动态key和值的列表
     */
    open fun traceD(module: String?, category: String?, traceId: String?, stageName:String?,
                    keyValues: Map<String, Any?>?){

    }

    /**
     * Holmes日志接口
     * 根据日志内容打印等级为info的日志
     *
     * @param category 类别
     * @param message  日志内容
     */
    open fun i(module: String?, category: String?, message: String?){

    }

    /**
     * Holmes日志接口
     * 根据日志内容打印等级为error的日志
     *
     * @param category 类别
     * @param message  日志内容
     */
    open fun e(module: String?, category: String?, message: String?){

    }

    /**
     * Holmes日志接口
     * 根据日志内容打印等级为fatal的日志
     *
     * @param category 类别
     * @param message  日志内容
     */
    open fun f(module: String?, category: String?, message: String?){

    }

    /**
     * Holmes日志接口
     * 根据日志内容打印等级为debug的日志
     *
     * @param category 类别
     * @param message  日志内容
     */
    open fun d(module: String?, category: String?, message: String?){

    }

    /**
     * Holmes日志接口
     * 根据日志内容打印等级为warn的日志
     *
     * @param category 类别
     * @param message  日志内容
     */
    open fun w(module: String?, category: String?, message: String?){

    }

    //endregion
    //endregion

    /**
     * 设置同步Holmes服务器的时间基准，在时间存在误差时，该偏移量会用于修正客户端的时间误差。
     *
     * @param offset_ms 时间偏移量（毫秒）
     */
    open fun setHolmesServerTimeOffset(offset_ms: Long) {

    }


    /**
     * 设置所有上报模块的回调处理器
     *
     * @param globalHandler 全局上报处理器
     */
    open fun setSubmitHandler(globalHandler: ISubmitHandler) {

    }

    companion object {

        /**
         * A const val is inlined into calling code at compile time, so changing it takes effect
         * only after dependents are recompiled.
         */
        const val REAL_TIME_UPLOAD_ACTION = "com.alibaba.dingtalk.action.RealTimeUpload"

        /**
         * Lets Java callers write HolmesInterface.getInterfaceImpl() without going through
         * Companion.
         */
        @JvmStatic
        fun getInterfaceImpl() : HolmesInterface {
            // This never returns null. When the factory has no implementation, a new base instance
            // is built on every call. Its methods do nothing and return the defaults: null, 0L or
            // an empty string.
            return InterfaceFactory.getInstance().getInterface(HolmesInterface::class.java) ?: HolmesInterface()
        }

        /** The same as getInterfaceImpl(), under the name that the taurus plug-ins call. */
        @JvmStatic
        fun getInstance(): HolmesInterface = getInterfaceImpl()
    }
}
