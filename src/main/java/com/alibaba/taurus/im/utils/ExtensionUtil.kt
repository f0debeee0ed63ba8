/*
 * Reads and writes string flags kept in an IM message's extension maps: the message's local
 * extras, its own extension map and, for custom message content, the content's extension. Readers
 * fall back to null, an empty string or false rather than throwing, and the dentry lookups log an
 * error for each case they reject. The copy-success pair shares one key and the value "1", so a
 * flag set by markCopyServerFileSuccess is what isCopyServerFileSuccess tests. That write happens
 * only when the local extras map is a MutableMap; otherwise nothing is stored.
 */
package com.alibaba.taurus.im.utils

import android.text.TextUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

object ExtensionUtil {

    val tag: String = "ExtensionUtil"

    /**
     * Key and value shared by the copy-success reader and writer, so both must change together.
     */
    private const val copyServerFileSuccessKey: String = "copy_server_file_success"

    private const val successFlagValue: String = "1"

    private const val maxCopyFileSize: Long = 200 * 1024 * 1024

    /**
     * 判断本地消息是否copy远程文件成功
     * @param message local message
     */
    @JvmStatic
    fun isCopyServerFileSuccess(message: Message): Boolean {
        // The constant is on the left, so a null extras map or a missing key gives false, and any
        // value other than "1" also counts as not copied.
        return successFlagValue == message.localExtras()?.get(copyServerFileSuccessKey)
    }

    /**
     * 标记本地消息已copy远程文件成功
     * @param message local message
     */
    @JvmStatic
    fun markCopyServerFileSuccess(message: Message) {
        (message.localExtras() as? MutableMap<String, String>)?.put(copyServerFileSuccessKey, successFlagValue)
    }

    /**
     * Returns the "dentryId" entry of a custom content's extension. The result is null when the
     * map is null or empty or the entry is empty. For other content types it logs and falls
     * through with dentryId still null.
     */
    @JvmStatic
    fun getDentryId(message: Message) : String? {
        var dentryId : String? = null
        val content = message.messageContent()
        if (content is MessageContent.CustomMessageContent) {
            val extension = content.extension()
            if (extension.isNullOrEmpty()) {
                IMLogger.logError(tag, "message extension is empty!")
                return null
            }
            dentryId = extension["dentryId"]
            if (TextUtils.isEmpty(dentryId)) {
                IMLogger.logError(tag, "message dentryId is empty!")
                return null
            }
        } else {
            IMLogger.logError(tag, "content is not CustomMessageContent");
        }
        return dentryId
    }

    /**
     * Same checks and same result as getDentryId.
     */
    @JvmStatic
    fun getDentryIdFromContent(message: Message): String? {
        var dentryId: String? = null
        val content = message.messageContent()
        if (content is MessageContent.CustomMessageContent) {
            val extension = content.extension()
            if (extension.isNullOrEmpty()) {
                IMLogger.logError(tag, "message extension is empty!")
                return null
            }
            dentryId = extension["dentryId"]
            if (TextUtils.isEmpty(dentryId)) {
                IMLogger.logError(tag, "message dentryId is empty!")
                return null
            }
        } else {
            IMLogger.logError(tag, "content is not CustomMessageContent");
        }
        return dentryId
    }

    @JvmStatic
    fun getFileNameShort(message: Message) : String{
        // The message-level "f_name" wins. The custom content's extension is read only when that
        // value is missing or empty, and "" means neither source had it.
        var f_name = message.extension("f_name") ?: ""
        if (f_name.isEmpty()) {
            val content = message.messageContent()
            if (content is MessageContent.CustomMessageContent) {
                f_name = content.extension()?.get("f_name") ?: ""
            }
        }
        return f_name
    }

    @JvmStatic
    fun getFileName(message: Message) : String{
        // Same two-step lookup as getFileNameShort, using the "fileName" key.
        var fileName = message.extension("fileName") ?: ""
        if (fileName.isEmpty()) {
            val content = message.messageContent()
            if (content is MessageContent.CustomMessageContent) {
                fileName = content.extension()?.get("fileName") ?: ""
            }
        }
        return fileName
    }

    @JvmStatic
    fun isDeleted(message: Message): Boolean {
        // String.toBoolean is true only for "true" in any letter case, so "1" or a missing key
        // both give false; isLinked behaves the same way.
        return message.extension("is_delete")?.toBoolean()?:false
    }

    @JvmStatic
    fun isLinked(message: Message): Boolean {
        return message.extension("is_linked")?.toBoolean()?:false
    }

    @JvmStatic
    fun removeOpenCrypto(message: Message?) {
        if (message == null) {
            return;
        }
        // A message with no extension map is left untouched, and removing a key that isn't there
        // changes nothing.
        val extension: MutableMap<String, String> = message.extension() ?: return;
        extension.remove("open_crypto");
    }

    /**
     * A custom message whose extension sets "dingDisabled" to "1" may not be turned into a Ding.
     */
    @JvmStatic
    fun isDingDisabled(message: Message): Boolean {
        val content = message.messageContent()
        // Only the exact string "1" disables the action, and non-custom content never does.
        return content is MessageContent.CustomMessageContent &&
                successFlagValue == content.extension()?.get("dingDisabled")
    }
}
