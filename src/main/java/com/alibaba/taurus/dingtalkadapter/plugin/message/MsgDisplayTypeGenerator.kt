/*
 * Maps a plugin name and a direction flag to a prebuilt MsgDisplayType, held in one map that is
 * filled once, when the object is first used. Keys are plain string concatenations. For example,
 * the tag "TextMessageProcessorPlugin" with isTo true looks up "TextMessageProcessorPlugintrue".
 * Callers get back the stored instance itself, so every lookup with the same key returns the same
 * object.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.base.model.MsgDisplayType

object MsgDisplayTypeGenerator {
    // Keyed by plugin name followed by the isTo flag
    private val displayTypes = HashMap<String, MsgDisplayType>().apply {
        put("TextMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("TextMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("ImageMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("ImageMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("AudioMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("AudioMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("VideoMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("VideoMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("GeoMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("GeoMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("FileMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("FileMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("SpaceFileMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("SpaceFileMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("SpaceFileUpdateMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("SpaceFileUpdateMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("SpaceFolderMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("SpaceFolderMessageProcessorPlugin" + false, MsgDisplayType(false))
        // Some keys take their prefix from a plugin's pluginName constant, so that value must
        // match the tag that callers of getDisplayType pass in. Renaming the constant changes the
        // key.
        put(ReplyMessageProcessorPlugin.pluginName + true, MsgDisplayType(true))
        put(ReplyMessageProcessorPlugin.pluginName + false, MsgDisplayType(false))
        put("GroupAnnouncementMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("GroupAnnouncementMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("MergeForwardMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("MergeForwardMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("SystemMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("SystemMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("LinkMessageProcessPlugin" + true, MsgDisplayType(true))
        put("LinkMessageProcessPlugin" + false, MsgDisplayType(false))
        put(NameCardMessageProcessorPlugin.pluginName + true, MsgDisplayType(true))
        put(NameCardMessageProcessorPlugin.pluginName + false, MsgDisplayType(false))
        put("DingMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("DingMessageProcessorPlugin" + false, MsgDisplayType(false))
        put("InteractiveCardMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("InteractiveCardMessageProcessorPlugin" + false, MsgDisplayType(false))
        // Unlike the other entries, the AV call pair shares the ready-made ToConfResult and
        // FromConfResult instances rather than a fresh MsgDisplayType built from the flag.
        put("AVCallMessageProcessorPlugin" + true, MsgDisplayType.ToConfResult)
        put("AVCallMessageProcessorPlugin" + false, MsgDisplayType.FromConfResult)
        // The robot markdown entries put an underscore and a number before the flag, giving keys
        // such as "RobotMarkdownMessageProcessorPlugin_1400true". The caller's tag must therefore
        // already include the "_1400" or "_1200" suffix.
        put("RobotMarkdownMessageProcessorPlugin" + "_" +1400 +true, MsgDisplayType(true))
        put("RobotMarkdownMessageProcessorPlugin" + "_" +1400+ false, MsgDisplayType(false))
        put("RobotMarkdownMessageProcessorPlugin" + "_" +1200+ true, MsgDisplayType(true))
        put("RobotMarkdownMessageProcessorPlugin" + "_" +1200+ false, MsgDisplayType(false))
        put(RobotActionCardMessageProcessorPlugin.pluginName + true, MsgDisplayType(true))
        put(RobotActionCardMessageProcessorPlugin.pluginName + false, MsgDisplayType(false))
        put(OAMessageProcessorPlugin.pluginName + true, MsgDisplayType(true))
        put(OAMessageProcessorPlugin.pluginName + false, MsgDisplayType(false))
        put("DXCardMessageProcessorPlugin" + true, MsgDisplayType(true))
        put("DXCardMessageProcessorPlugin" + false, MsgDisplayType(false))
    }

    /**
     * Builds the key the same way as the table, as the tag followed by the Boolean's string form.
     * A tag with no entry makes the map return null, and the !! then throws NullPointerException
     * instead of returning a default.
     */
    fun getDisplayType(tag: String, isTo: Boolean): MsgDisplayType {
        return displayTypes[tag + isTo]!!
    }
}
