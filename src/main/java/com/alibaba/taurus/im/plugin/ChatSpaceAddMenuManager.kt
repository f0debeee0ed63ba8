/*
 * Lets a user pick items through the disk route service and sends each one into a conversation as
 * a message. selectAndSendFiles opens the selection and sends each returned item by its kind:
 * folders go to sendFolder, and files go to sendEncryptedFile or sendPlainFile depending on their
 * encrypted flag. Both file paths build a file message, attach encryption metadata and space file
 * info, and tag the message as coming from the cloud disk. They share one send callback that
 * audits on success and logs failures. An encrypted file with no metadata falls back to the plain
 * path.
 */
package com.alibaba.taurus.im.plugin

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2
import com.alibaba.taurus.disk.interfaze.DiskRouteService
import com.alibaba.taurus.disk.interfaze.model.BaseDiskItem
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskFolder
import com.alibaba.taurus.disk.interfaze.model.SelectParams
import com.alibaba.taurus.disk.interfaze.model.SelectType
import com.alibaba.taurus.im.base.model.share.FileModel
import com.alibaba.taurus.im.base.model.share.FolderModel
import com.alibaba.taurus.im.share.MessageBuilderHelper
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.taurus.im.utils.StringUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.SendNameAppender

class ChatSpaceAddMenuManager {
    companion object {
        private const val logTag = "ChatSpaceAddMenuManager"
    }

    /**
     * Does nothing when no DiskRouteService is registered. All sending happens later, inside the
     * handler that the selection calls back.
     */
    fun selectAndSendFiles(conversation: Conversation) {
        BundlePlatform.getService(DiskRouteService::class.java)?.let { diskRouteService ->
            val selectParams = SelectParams.Builder(SelectType.FILE).build()
            // The handler gets the whole selection at once. Items are sent in list order, and each
            // sendTo starts without waiting for the one before.
            diskRouteService.selectItems(selectParams, object : DiskRouteService.RouteHandler<MutableList<BaseDiskItem>> {
                override fun handle(diskFiles: MutableList<BaseDiskItem>, routeHandlerCallback: DiskRouteService.RouteHandlerCallback) {
                    diskFiles.forEach {
                        // Any item not flagged as a file is cast to DiskFolder, so the list must
                        // hold only these two subtypes.
                        if (it.isFile) {
                            //文件
                            val diskFile = (it as DiskFile)
                            if (diskFile.encrypted) {
                                //文件加密类型
                                sendEncryptedFile(conversation, diskFile)
                            } else {
                                sendPlainFile(conversation, diskFile)
                            }
                        } else {
                            //文件目录
                            val diskFolder = (it as DiskFolder)
                            sendFolder(conversation, diskFolder)
                        }
                    }
                    // Success is reported once every send has been started, not after it finishes.
                    // Only spaceFileMsgSendCallBack sees file send outcomes.
                    routeHandlerCallback.onSuccess()
                }
            })
        }

    }

    /**
     * 发送非加密文件～
     */
    private fun sendPlainFile(conversation: Conversation, file: DiskFile) {
        // The disk item id serves as the model path. The same id is saved again, together with
        // spaceId and mediaId, by saveSpaceFileInfo below.
        val model = FileModel().apply {
            fileName = file.name
            path = file.id
            size = file.size
        }
        val message = MessageBuilderHelper.buildFileMessage(model)
        // Marks the message as unencrypted. sendEncryptedFile attaches the file's own metadata
        // instead.
        MessageEncryptHelperV2.putEncryptMeta(message, EncryptMeta.buildNoEncryptMeta())
        IMUtils.saveSpaceFileInfo(message, file.id, file.spaceId, file.mediaId)
        message.extension().put("file_source", "file_source_cloud_disk") //打标，来源于钉盘
        message.sendTo(conversation, null as SendNameAppender?, spaceFileMsgSendCallBack)
    }

    /**
     * Shared by both file send paths. Progress updates are ignored.
     */
    private val spaceFileMsgSendCallBack = object : Callback<Message> {
        override fun onProgress(message: Message?, progress: Int) {
        }

        override fun onSuccess(msg: Message?) {
            // Audits the sent message under the UPLOAD_FILE type.
            IMUtils.packAndAuditFiles("UPLOAD_FILE", msg)
        }

        override fun onException(code: String, reason: String) {
            IMLogger.logVerbose(logTag, StringUtils.concat(code, ", ", reason))
        }
    }

    private fun sendFolder(conversation: Conversation, folder: DiskFolder) {
        val model = FolderModel().apply {
            folderName = folder.name
            size = folder.size
            dentryId = folder.id
            spaceId = folder.spaceId
        }
        val message = MessageBuilderHelper.buildFolderMessage(model)
        // Folder messages get no encryption metadata, no source tag and no send callback.
        message.sendTo(conversation, null as SendNameAppender?, null)
    }

    /**
     * 发送加密文件
     */
    private fun sendEncryptedFile(conversation: Conversation, file: DiskFile) {
        val encryptMeta = file.encryptMeta
        // A file flagged encrypted but carrying no metadata is logged and handed to sendPlainFile,
        // which then marks it unencrypted.
        if (encryptMeta == null) {
            IMLogger.logError(logTag, "sendEncrypt encryptMeta is null")
            sendPlainFile(conversation, file)
            return
        }
        val model = FileModel().apply {
            fileName = file.name
            path = file.id
            size = file.size
        }
        val message = MessageBuilderHelper.buildFileMessage(model)
        MessageEncryptHelperV2.putEncryptMeta(message, encryptMeta)
        IMUtils.saveSpaceFileInfo(message, file.id, file.spaceId, file.mediaId)
        message.extension().put("file_source", "file_source_cloud_disk") //打标，来源于钉盘
        message.sendTo(conversation, null as SendNameAppender?, spaceFileMsgSendCallBack)
    }
}
