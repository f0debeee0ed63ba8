package com.alibaba.wukong.im.adapter

import android.content.Context
import com.alibaba.wukong.im.CategoryService
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageService
import com.alibaba.wukong.im.adapter.conversation.ConversationCache
import com.alibaba.wukong.im.adapter.conversation.ConversationServiceImpl
import com.alibaba.wukong.im.adapter.message.MessageBuilderImpl
import com.alibaba.wukong.im.adapter.message.MessageManager
import com.alibaba.wukong.im.adapter.message.MessageServiceImpl
import com.alibaba.wukong.im.adapter.service.CategoryServiceImplV2
import com.alibaba.wukong.im.context.IMModule

/**
 * Joins the adapter to the engine: [init] registers the adapter's services with [IMModule] when
 * the app starts, [initialize] hooks the adapter's listeners to the signed-in user's message
 * service, and [reset] lets go of that user's services and conversations at sign-out.
 */
object ImSdkAdapterInitializer {

    @JvmStatic
    lateinit var context: Context
        private set

    /** The app's user engine, which the adapter asks for profiles. */
    @JvmStatic
    var userEngineService: Any? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
        IMModule.getInstance().registerService(MessageBuilder::class.java, MessageBuilderImpl())
        IMModule.getInstance().registerService(MessageService::class.java, MessageServiceImpl())
        IMModule.getInstance().registerService(ConversationService::class.java, ConversationServiceImpl())
        IMModule.getInstance().registerService(CategoryService::class.java, CategoryServiceImplV2(this.context))
    }

    @JvmStatic
    fun initialize() {
        MessageManager.instance.registerListeners()
    }

    @JvmStatic
    fun reset() {
        AimServiceManager.instance.release()
        ConversationCache.getInstance().clear()
    }
}
