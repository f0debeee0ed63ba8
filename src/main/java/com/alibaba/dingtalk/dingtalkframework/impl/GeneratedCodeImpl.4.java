/*
 * Holds one stateless static factory per plugin, each implementing PluginBuilder and each tied to
 * a single concrete $$Impl class. Callers that hold a builder only as a PluginBuilder call build()
 * and get back an Object. Every build() hands straight to the builder's own create(), which runs
 * the no-argument constructor of the $$Impl class and returns the object typed as its declared
 * base type. No builder caches, so every call makes a new object, and any exception from a
 * constructor reaches the caller unchanged.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import java.util.HashMap;
import java.util.Map;

/**
 * The outer class groups the builders. Because the nested classes are static, a caller can write
 * new GeneratedCodeImpl.actionView_PluginBuilder() without first creating a GeneratedCodeImpl.
 */
public class GeneratedCodeImpl implements GeneratedCode {
    /**
     * Keys are Class objects and values are Strings. With HashMap, get on a class that was never
     * put returns null rather than throwing, and a second put for the same class replaces the
     * earlier name.
     */
    private Map<Class<?>, String> classNames = new HashMap<Class<?>, String>();
    /**
     * Keyed by String. As a HashMap it allows one PluginInfo per key: putting a duplicate key
     * overwrites the earlier entry, and looking up an absent key yields null.
     */
    private Map<String, PluginInfo> pluginInfos = new HashMap<String, PluginInfo>();

    /**
     * Has no fields, so one builder instance can serve any number of build() calls, each yielding
     * a separate TranslateItemPrototype$$Impl.
     */
    public static class prototype_translate_PluginBuilder implements PluginBuilder {
        /**
         * build() has to return Object to meet PluginBuilder. Handing off to create() keeps
         * construction in one place, so changing the product class means editing create() alone.
         */
        @Override
        public Object build() {
            return create();
        }

        /**
         * Declared to return TranslateItemPrototype rather than the $$Impl type, so direct callers
         * of create() see only the base type. The new expression compiles only while
         * TranslateItemPrototype$$Impl stays assignable to it.
         */
        public com.alibaba.android.dingtalk.translation.kit.TranslateItemPrototype create() {
            // Calls the no-argument constructor. If it throws, the exception passes unchanged
            // through both create() and build().
            return new com.alibaba.android.dingtalk.translation.kit.TranslateItemPrototype$$Impl();
        }
    }

    /**
     * Nothing here checks whether a NativeOpenServiceManager was already built. Two build() calls
     * give two managers, so a caller that needs one shared manager has to keep the first result
     * itself.
     */
    public static class exclusive_nativeService_manager_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager create() {
            return new com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager$$Impl();
        }
    }

    /**
     * The builder passes no arguments, so nothing from the caller reaches the new
     * MenuPluginClearBurnChatHistory$$Impl through this path.
     */
    public static class im_session_menu_clean_burn_chat_history_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginClearBurnChatHistory create() {
            return new com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginClearBurnChatHistory$$Impl();
        }
    }

    public static class im_chat_taurus_photo_browser_save_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The return type is PhotoSaveToPhonePlugin, so PhotoSaveToPhonePlugin$$Impl is reachable
         * only by an explicit cast by whoever receives it.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoSaveToPhonePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoSaveToPhonePlugin$$Impl();
        }
    }

    /**
     * Works the same as the other service builders. Each build() constructs a fresh
     * NativeApiService$$Impl, with no lookup of an existing one.
     */
    public static class open_nativeApiService_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.extension.service.NativeApiService create() {
            return new com.alibaba.android.dingtalk.extension.service.NativeApiService$$Impl();
        }
    }

    public static class im_conversationSetting_menu_user_profile_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The product type and its $$Impl share one package. Moving one without the other breaks
         * this fully qualified new expression at compile time.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuUserProfilePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingMenuUserProfilePlugin$$Impl();
        }
    }

    public static class im_chat_receive_auto_translate_audio_to_text_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslateAudioToTextPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingReceiveAutoTranslateAudioToTextPlugin$$Impl();
        }
    }

    /**
     * The fully qualified names mean this file has no imports for the products. Each builder
     * compiles against its own product class and nothing else.
     */
    public static class jaltatix_security_extension_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.jaltatix.bundle.extension.EMMEpSecurityExtensionImpl create() {
            return new com.jaltatix.bundle.extension.EMMEpSecurityExtensionImpl$$Impl();
        }
    }

    public static class chat_custom_file_message_builder_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageBuilderPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.FileMessageBuilderPlugin$$Impl();
        }
    }

    /**
     * The builder's name comes from the product's fully qualified name, with dots turned into
     * underscores. Renaming MainBundle therefore leaves this builder name out of step unless both
     * are changed together.
     */
    public static class com_garritia_bundle_MainBundle_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.garritia.bundle.MainBundle create() {
            return new com.garritia.bundle.MainBundle$$Impl();
        }
    }

    public static class work_notification_setting_item_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationSettingItem create() {
            return new com.alibaba.taurus.android.notification.core.workMsg.WorkNotificationSettingItem$$Impl();
        }
    }

    public static class taurus_open_api_js_bridge_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.taurus.extension.open.js.TaurusOpenApiJsBridge create() {
            return new com.alibaba.android.taurus.extension.open.js.TaurusOpenApiJsBridge$$Impl();
        }
    }

    /**
     * Each call builds a new HolmesTraceForUTServiceImpl$$Impl. Any state inside one instance is
     * not seen by another that came from a later build().
     */
    public static class holmesTraceForUTImpl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.android.holmes.plugin.HolmesTraceForUTServiceImpl create() {
            return new com.alibaba.taurus.android.holmes.plugin.HolmesTraceForUTServiceImpl$$Impl();
        }
    }

    public static class im_service_wrapper_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The product is typed as IMServiceOpenWrapper. The builder neither wraps nor configures
         * it further; it only constructs it.
         */
        public com.alibaba.taurus.im.impl.IMServiceOpenWrapper create() {
            return new com.alibaba.taurus.im.impl.IMServiceOpenWrapper$$Impl();
        }
    }

    /**
     * This is the only builder whose product class is generic, which is why its create() differs
     * in form from the rest.
     */
    public static class actionView_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Returns the raw ActionView type with no type argument, so callers receive it
         * unparameterised and any typed use needs an unchecked conversion.
         */
        public com.alibaba.dingtalk.dingtalkframework.widget.view.ActionView create() {
            // The diamond is required because ActionView$$Impl declares a type parameter. The
            // argument is inferred from the raw return type rather than written out.
            return new com.alibaba.dingtalk.dingtalkframework.widget.view.ActionView$$Impl<>();
        }
    }

    public static class prototype_preview_services_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.cdocuments.preview.TaurusPreviewJsonPlugin create() {
            return new com.alibaba.taurus.cdocuments.preview.TaurusPreviewJsonPlugin$$Impl();
        }
    }

    public static class taurus_external_disk_service_impl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * ExternalDiskService is built like the plugin types. Being a service does not make it a
         * singleton: every build() gives a new instance.
         */
        public com.alibaba.taurus.disk.core.ExternalDiskService create() {
            return new com.alibaba.taurus.disk.core.ExternalDiskService$$Impl();
        }
    }

    public static class chat_session_list_empty_view_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListEmptyViewPluginImpl create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListEmptyViewPluginImpl$$Impl();
        }
    }

    public static class chat_message_video_msg_processor_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Same two-step path as above: build() returns VideoMessageProcessorPlugin$$Impl as an
         * Object to PluginBuilder users, while create() returns it as VideoMessageProcessorPlugin.
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.message.VideoMessageProcessorPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.VideoMessageProcessorPlugin$$Impl();
        }
    }

    public static class im_chat_photo_browser_navigate_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Several photo-browser builders (navigate, toContact, cloudPrint, delete) draw on one
         * package. Each still builds its own class independently, with no shared state between
         * them.
         */
        public com.alibaba.android.dingtalk.photoui.moban.plugin.IMFindInChatPlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.IMFindInChatPlugin$$Impl();
        }
    }

    public static class lanling_map_jsbridge_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * This product lies outside the com namespace used by every other builder here. The
         * delegation and construction are otherwise identical.
         */
        public cn.solvebex.amap.MapPlugin create() {
            return new cn.solvebex.amap.MapPlugin$$Impl();
        }
    }

    public static class im_chat_photo_browser_toContact_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToContactPlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.ForwardToContactPlugin$$Impl();
        }
    }

    public static class taurusPermissionServiceImpl_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Each build() yields a new TaurusOpenPermissionService$$Impl. Anything recorded on one
         * instance does not carry over to instances from later calls.
         */
        public com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService create() {
            return new com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService$$Impl();
        }
    }

    public static class taurus_field_extension_source_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.extension.dynamic.core.field.FieldExtensionSource create() {
            return new com.alibaba.taurus.extension.dynamic.core.field.FieldExtensionSource$$Impl();
        }
    }

    public static class im_chat_photo_browser_cloudPrint_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalk.photoui.moban.plugin.CloudPrintPlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.CloudPrintPlugin$$Impl();
        }
    }

    public static class im_chat_navigator_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.message.ChatNavigatorPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.ChatNavigatorPlugin$$Impl();
        }
    }

    public static class im_session_menu_move_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * Each long-click menu builder (move, stick on top, clear) constructs its own class.
         * Several menu entries therefore come from several builder calls, one object apiece.
         */
        public com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginMoveConversation create() {
            return new com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginMoveConversation$$Impl();
        }
    }

    public static class im_conversationSetting_menu_ownerManage_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingOwnerManagePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingOwnerManagePlugin$$Impl();
        }
    }

    public static class im_session_menu_stick_on_top_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginStickOnTop create() {
            return new com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.MenuPluginStickOnTop$$Impl();
        }
    }

    public static class im_chat_photo_browser_delete_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The return type is DeletePlugin, which keeps callers of create() tied to the base type
         * even though the object is always a DeletePlugin$$Impl.
         */
        public com.alibaba.android.dingtalk.photoui.moban.plugin.DeletePlugin create() {
            return new com.alibaba.android.dingtalk.photoui.moban.plugin.DeletePlugin$$Impl();
        }
    }

    public static class im_conversationSetting_menu_groupQrCode_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuQrCodePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.GroupConversationSettingMenuQrCodePlugin$$Impl();
        }
    }

    public static class im_chat_app_model_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.android.dingtalkim.plugin.impl.def.ChatAppModelPlugin create() {
            return new com.alibaba.android.dingtalkim.plugin.impl.def.ChatAppModelPlugin$$Impl();
        }
    }

    public static class photo_preview_pic_save_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewSavePlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewSavePlugin$$Impl();
        }
    }

    public static class native_open_api_auth_handler_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The builder does no authorisation of its own. It only calls the no-argument constructor
         * of NativeOpenApiAuthHandler$$Impl and returns the result.
         */
        public com.alibaba.android.taurus.extension.open.auth.NativeOpenApiAuthHandler create() {
            return new com.alibaba.android.taurus.extension.open.auth.NativeOpenApiAuthHandler$$Impl();
        }
    }

    public static class chat_message_watermark_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.watermark.ChatWatermarkPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.watermark.ChatWatermarkPlugin$$Impl();
        }
    }

    public static class chat_session_customSessionListLoader_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * The loader is constructed with no arguments. This path only constructs it; no loading
         * step runs in create().
         */
        public com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomSessionListLoaderPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.CustomSessionListLoaderPlugin$$Impl();
        }
    }

    public static class im_chat_add_app_file_action_sheet_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FileActionSheetPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp.FileActionSheetPlugin$$Impl();
        }
    }

    public static class suggestions_setting_item_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.user.kit.setting.common.SuggestionsSettingItem create() {
            return new com.alibaba.taurus.user.kit.setting.common.SuggestionsSettingItem$$Impl();
        }
    }

    public static class configExtension_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * ConfigExtensions sits in this framework's own impl.config package, yet it is built the
         * same way as the external plugins, with a new $$Impl on every call.
         */
        public com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigExtensions create() {
            return new com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigExtensions$$Impl();
        }
    }

    public static class chat_session_customSessionTabHeader_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSessionTabPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist.SessionListHeaderSessionTabPlugin$$Impl();
        }
    }

    public static class im_chat_menu_debug_card_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugCardMenuPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.DebugCardMenuPlugin$$Impl();
        }
    }

    public static class open_threadService_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * A fresh ThreadService$$Impl is constructed on each build(). Holding several of them
         * means holding several independent objects.
         */
        public com.alibaba.android.dingtalk.extension.service.ThreadService create() {
            return new com.alibaba.android.dingtalk.extension.service.ThreadService$$Impl();
        }
    }

    public static class im_combined_msg_sender_profile_plugin_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        public com.alibaba.taurus.dingtalkadapter.plugin.message.CombinedMsgSenderClickPlugin create() {
            return new com.alibaba.taurus.dingtalkadapter.plugin.message.CombinedMsgSenderClickPlugin$$Impl();
        }
    }

    public static class moduleMedusa_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }

        /**
         * This container type is defined inside the framework's widget package and comes from the
         * same no-argument construction path as the plugins.
         */
        public com.alibaba.dingtalk.dingtalkframework.widget.medusa.ModuleMedusaContainer create() {
            return new com.alibaba.dingtalk.dingtalkframework.widget.medusa.ModuleMedusaContainer$$Impl();
        }
    }

    public static class prototype_im_message_space_file_menus_PluginBuilder implements PluginBuilder {
        @Override
        public Object build() {
            return create();
        }
    }

}
