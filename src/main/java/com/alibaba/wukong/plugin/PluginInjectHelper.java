/*
 * Static entry points that run registered plugins when conversations are created and when messages
 * are sent, replied to, received, updated or stored, all looked up through the PluginManager
 * singleton. Conversation params, pre-send and audio translate use findPlugin, so only the first
 * registered match runs. The other hooks loop over getPluginsByType and run every match in
 * registration order with the same Message. In those loops an Exception from one plugin is logged
 * under tag Plugins and the loop moves on, and boolean hooks combine results so that a single true
 * decides.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.TraceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginInjectHelper {
    /**
     * 创建会话时由插件处理拓展参数
     */
    public static HashMap<String, String> injectConversationParams(CreateConversationParams params, HashMap<String, String> ext) {
        // With no matching plugin the caller's ext map comes back unchanged; exceptions from the
        // plugin are not caught here.
        BaseConversationCreatePlugin plugin = PluginManager.getInstance().findPlugin(BaseConversationCreatePlugin.class);
        if (plugin != null) {
            // The returned map replaces ext wholesale, so a plugin returning null hands null to
            // the caller.
            ext =  plugin.onCreateConversation(params, ext);
        }
        return ext;
    }

    /**
     * 开始预发发送，返回true表示有插件处理
     */
    public static boolean notifyPreSend(Message message, PreSendMessageListener preSendMessageListener) {
        boolean haSend = false;
        BaseMessageSendPlugin plugin = PluginManager.getInstance().findPlugin(BaseMessageSendPlugin.class);
        if (plugin != null) {
            plugin.onPreSend(message, preSendMessageListener);
            // True only says a plugin took over pre-send; any outcome is for that plugin to report
            // through the listener.
            haSend = true;
        }
        return haSend;
    }

    /**
     * notify before upload
     */
    public static void notifyBeforeUpload(Message message) {
        // Runs beforeUpload on every send plugin, not only the single one that notifyPreSend would
        // pick.
        List<BaseMessageSendPlugin> plugins = PluginManager.getInstance()
                .getPluginsByType(BaseMessageSendPlugin.class);
        if (plugins != null) {
            for (BaseMessageSendPlugin plugin : plugins) {
                if (plugin != null) {
                    // The try sits inside the loop, so a throwing plugin neither skips the ones
                    // after it nor reaches the caller.
                    try {
                        plugin.beforeUpload(message);
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged("Plugins",
                                " plugin " + plugin.getClass().getSimpleName()
                                        + " onBeforeUpload exception " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * notify before exec send
     */
    public static void notifyBeforeExecSend(Message message) {
        List<BaseMessageSendPlugin> plugins = PluginManager.getInstance()
                .getPluginsByType(BaseMessageSendPlugin.class);
        if (plugins != null) {
            for (BaseMessageSendPlugin plugin : plugins) {
                if (plugin != null) {
                    try {
                        // Each plugin gets the same Message object, so changes made by one are
                        // visible to those after it.
                        plugin.beforeExecSend(message);
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged("Plugins",
                                " plugin " + plugin.getClass().getSimpleName()
                                        + " onBeforeExecSend exception " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * notify message reply
     */
    public static void notifyReply(Message message) {
        List<BaseMessageReplyPlugin> plugins = PluginManager.getInstance()
                .getPluginsByType(BaseMessageReplyPlugin.class);
        if (plugins != null) {
            for (BaseMessageReplyPlugin plugin : plugins) {
                if (plugin != null) {
                    try {
                        // Nothing is returned, so a plugin that throws leaves only the warning log
                        // behind.
                        plugin.onReply(message);
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged("Plugins",
                                " plugin " + plugin.getClass().getSimpleName()
                                        + " onReplyMessage exception " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * notify message receive
     * return plugin result
     */
    public static boolean notifyRev(Message message) {
        // Stays false when there are no plugins or when every plugin throws.
        boolean ret = false;
        List<BaseMessageRevPlugin> plugins = PluginManager.getInstance()
                .getPluginsByType(BaseMessageRevPlugin.class);
        if (plugins != null) {
            for (BaseMessageRevPlugin plugin : plugins) {
                if (plugin != null) {
                    try {
                        // Non-short-circuit OR: every plugin still gets the message after an
                        // earlier one returned true. Example: results false, true, false give
                        // true, and an exception counts as false.
                        ret |= plugin.onRevMessage(message);
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged("Plugins",
                                " plugin " + plugin.getClass().getSimpleName()
                                        + " onRevMessage exception " + e.getMessage());
                    }
                }
            }
        }
        return ret;
    }

    /**
     * notify before private extension update
     */
    public static boolean notifyPrivateExtension(Message message, Map<String, String> extension) {
        boolean ret = false;
        List<BaseMessageUpdatePlugin> plugins = PluginManager.getInstance().getPluginsByType(BaseMessageUpdatePlugin.class);
        if (plugins != null) {
            for (BaseMessageUpdatePlugin plugin : plugins) {
                if (plugin != null) {
                    try {
                        // Setting ret only on true has the same effect as |=: later plugins still
                        // run after one has intercepted.
                        if (plugin.interceptPrivateExtension(message, extension)) {
                            ret = true;
                        }
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged("Plugins",
                                " plugin " + plugin.getClass().getSimpleName()
                                        + " onInterceptPrivateExtension exception " + e.getMessage());
                    }
                }
            }
        }
        return ret;
    }

    /**
     * notify before db save
     */
    public static boolean notifyDbSave(Message msg, boolean isUpdate) {
        boolean ret = false;
        List<BaseMessageDbPlugin> plugins = PluginManager.getInstance()
                .getPluginsByType(BaseMessageDbPlugin.class);
        if (plugins != null) {
            for (BaseMessageDbPlugin plugin : plugins) {
                if (plugin != null) {
                    try {
                        // isUpdate decides which of the two hooks each plugin receives; no plugin
                        // gets both in one call.
                        if(isUpdate) {
                            ret |= plugin.interceptDbUpdate(msg);
                        }else {
                            ret |= plugin.interceptDbSave(msg);
                        }
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged("Plugins",
                                " plugin " + plugin.getClass().getSimpleName()
                                        + " onRevMessage exception " + e.getMessage());
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Each plugin receives the content left by the previous one, and a null result or an exception
     * keeps that content. Example: A returns X, B returns null, C is given X and returns Y, so Y
     * comes back; with no plugins defaultModel is returned as passed.
     */
    public static MessageContent generateContent(Message message, MessageContent defaultModel) {
        List<BaseMessageSendPlugin> plugins = PluginManager.getInstance().getPluginsByType(BaseMessageSendPlugin.class);
        if (plugins != null) {
            for (BaseMessageSendPlugin plugin : plugins) {
                if (plugin != null) {
                    try {
                        MessageContent result = plugin.generateContent(message, defaultModel);

                        if (result != null) {
                            defaultModel = result;
                        }
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged("Plugins", " plugin " + plugin.getClass().getSimpleName() + " onGenerateContentModel exception " + e.getMessage());
                    }
                }
            }
        }

        return defaultModel;
    }


    public static void audioTranslate(Message message, String cachePath, Callback<String> callback) {
        // Without a callback there is nowhere to deliver a path, so no plugin runs.
        if (callback == null) {
            return;
        }

        // Only the first registered match runs; with none, the untouched cache path goes straight
        // to the callback.
        BaseAudioTransSinglePlugin plugin = PluginManager.getInstance()
                .findPlugin(BaseAudioTransSinglePlugin.class);
        if(plugin != null) {
            // Throwable is caught here, wider than in the other hooks. After a throw the exception
            // is logged and the cache path is delivered as is.
            try {
                plugin.beforeAudioTranslate(message, cachePath, callback);
            } catch (Throwable e) {
                TraceUtil.logWarnTagged("Plugins",
                        " plugin " + plugin.getClass().getSimpleName()
                                + " onBeforeAudioTranslate exception " + e.getMessage());
                // If the plugin had already called onSuccess before throwing, the callback
                // receives a second onSuccess here.
                callback.onSuccess(cachePath);
            }
        } else {
            callback.onSuccess(cachePath);
        }
    }
}
