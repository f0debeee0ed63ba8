/*
 * Decides which actions a document preview offers and splits them between directly shown menu ids
 * and an overflow action sheet. buildMenuIds runs a fixed sequence of checks over the
 * MenuContext's preview model and disk file, the caller's permissions and the optional
 * DocOperateResp, and passes each chosen id to addMenu. addMenu keeps the first MAX_MENU_COUNT ids
 * in the returned list and turns later ones into NormalActionItem entries in the caller-owned
 * operateMoreItems list, labelled by createMenu. Tapping such an entry runs the handler that
 * MenuHandlerFactory gives for its id. buildMenuIds only appends to operateMoreItems, so callers
 * clear it before rebuilding and then present it with showActionSheet.
 */
package com.alibaba.taurus.cdocuments.menus

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.header.BaseHeaderItem
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.model.DocOperateResp
import com.alibaba.taurus.cdocuments.utils.DownloadUtils
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.disk.interfaze.DiskBizService
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import kotlin.jvm.JvmStatic

/**
 * A stateless singleton: every list and context it works on is passed in by the caller, so each
 * call acts only on those arguments.
 */
object MenuManager {

    /**
     * Tag for the log lines written when online edit settings are offered and when an overflow
     * entry is tapped.
     */
    private var logTag = "cloudMenuManager"

    /**
     * Remote config key read by isOnlineEditPermissionEnabled to decide whether the online edit
     * open or close entry may appear.
     */
    private const val ONLINE_EDIT_PERMISSION_KEY = "dg_enable_online_edit_permission"

    // 菜单项id
    const val MAX_MENU_COUNT = 3 //超过3个的收进弹框

    /**
     * These ids are matched in createMenu and passed to MenuHandlerFactory.create, so each value
     * must stay distinct; MENU_CANCEL can be built by createMenu but buildMenuIds never adds it.
     */
    const val MENU_DOWNLOAD = 10 // 下载

    const val MENU_CANCEL = 20 // 取消

    const val MENU_OPEN_WITH_THIRD_APP = 30 // 用其他应用打开

    const val MENU_EDIT = 40 // 编辑 || 标注

    const val MENU_FORWARD = 50 // 转发

    const val MENU_SHARE = 60 // 分享

    const val MENU_SAVE_TO_DISK = 70 // 存到钉盘

    const val MENU_HISTORY = 80 // 历史版本

    const val MENU_ONLINE_EDIT_OPEN = 90 // 开启在线编辑
    /**
     * At most one of the open and close ids is added per build, chosen by
     * DocOperateResp.canEditV2.
     */
    const val MENU_ONLINE_EDIT_CLOSE = 91 // 关闭在线编辑


    /**
     * 清空更多中的菜单
     *
     * @param operateMoreItems
     */
    fun clearOperateMoreItems(operateMoreItems: ArrayList<BaseActionItem>) {
        // Empties the caller's list in place, dropping the overflow entries and their click
        // listeners.
        operateMoreItems.clear()
    }

    /**
     * 是否有更多中的菜单
     *
     * @param operateMoreItems
     * @return true 有
     */
    fun hasOperateMoreItems(operateMoreItems: ArrayList<BaseActionItem>): Boolean {
        return operateMoreItems.isNotEmpty()
    }

    /**
     * 显示ios actionsheet，操作列表弹框
     *
     * @param operateMoreItems
     * @param activity
     * @param headerItem
     */
    fun showActionSheet(
        operateMoreItems: ArrayList<BaseActionItem>,
        activity: FragmentActivity,
        headerItem: BaseHeaderItem?
    ) {
        // The sheet gets an empty title; the header is optional and skipped when null.
        val builder = TaurusActionSheet.Builder("")
        if (headerItem != null) {
            builder.setHeader(headerItem)
        }
        // Entries appear in insertion order, which is the order buildMenuIds reached the
        // overflowed ids.
        builder.addItems(operateMoreItems)
            .build()
            .show(activity)
    }

    /**
     * 通过参数构建出可直接展示的菜单id，超出数量的菜单放入更多弹框
     *
     * @param operateMoreItems 放入更多弹框的菜单项
     * @param menuContext
     * @param permissions
     * @param docOperateResp
     * @return
     */
    fun buildMenuIds(
        operateMoreItems: ArrayList<BaseActionItem>,
        menuContext: MenuContext,
        permissions: List<DentryPermission?>,
        docOperateResp: DocOperateResp?
    ): ArrayList<Int> {
        val menuIds = ArrayList<Int>()
        val model = menuContext.previewModel
        val sfd = model?.spaceFileDo
        val diskFile = menuContext.diskFile
        // The disk file's mediaId wins unless it is null or empty; for example a diskFile with
        // mediaId "" falls back to spaceFileDo.mediaId, and both may be null.
        var mediaId = if (TextUtils.isEmpty(diskFile?.mediaId)) {
            sfd?.mediaId
        } else {
            diskFile?.mediaId
        }
        val type = model?.type
        // Only the "preview" type produces menus; "previewHistory", "edit", null and any other
        // type return an empty list and leave operateMoreItems untouched.
        when (type) {
            "preview" -> {
                val fromBiz = model?.bizType
                if (isDownloadable(sfd, fromBiz, permissions)) {
                    // Download and open-with-other-app are exclusive: a file already fetched,
                    // checked by the merged mediaId or by the local file lookup, gets the open
                    // entry instead of download.
                    if (DownloadUtils.hasDownloaded(mediaId) || DownloadUtils.isLocalFileExist(sfd, diskFile?.mediaId)) { //是否下载过
                        addMenu(operateMoreItems, menuIds, MENU_OPEN_WITH_THIRD_APP, menuContext)
                    } else {
                        addMenu(operateMoreItems, menuIds, MENU_DOWNLOAD, menuContext)
                    }
                }
                // Edit is withheld for these three sources and otherwise needs a non-null
                // DocOperateResp, the EDIT permission and a file the interface manager reports as
                // editable.
                if ("im_connectivity" != fromBiz
                    && "dingfile" != fromBiz
                    && "preview_file" != fromBiz
                ) {
                    if (docOperateResp != null && permissions.contains(DentryPermission.EDIT)) {
                        if (sfd != null && CDocumentsInterfaceManager.isEditableFile(sfd)) {
                            addMenu(operateMoreItems, menuIds, MENU_EDIT, menuContext)
                        }
                    }
                }
                // Forward and share depend on the source and never both appear; each still
                // requires the SHARE permission.
                if ("im_chat_detail" == fromBiz || "im_chat_merge" == fromBiz || "im_group_file" == fromBiz) {
                    if (permissions.contains(DentryPermission.SHARE)) {
                        addMenu(operateMoreItems, menuIds, MENU_FORWARD, menuContext)
                    }
                } else if ("dingdisk" == fromBiz || "dingfile" == fromBiz) {
                    if (permissions.contains(DentryPermission.SHARE)) {
                        addMenu(operateMoreItems, menuIds, MENU_SHARE, menuContext)
                    }
                }
                var canSaveToDisk = false
                // When the disk service is not registered, canSaveToDisk stays false and
                // save-to-disk is not offered.
                if (BundlePlatform.getService(DiskBizService::class.java) != null) {
                    val diskAppProxy = BundlePlatform.getService(DiskBizService::class.java)
                    canSaveToDisk = diskAppProxy!!.isAvailable()
                }
                if (canSaveToDisk) {
                    // Saving to disk is offered only for files opened from a chat detail or merged
                    // chat view.
                    if ("im_chat_detail" == fromBiz || "im_chat_merge" == fromBiz) {
                        addMenu(operateMoreItems, menuIds, MENU_SAVE_TO_DISK, menuContext)
                    }
                }
                // Name and extension come from the disk file when present, else from spaceFileDo,
                // and fall back to empty strings before the history check.
                if ("im_connectivity" != fromBiz && "preview_file" != fromBiz) {
                    val extension = diskFile?.extension ?: sfd?.extension
                    val fileName = diskFile?.name ?: sfd?.fileName
                    if (CDocumentsInterfaceManager.isPreviewableFile(
                            fileName ?: "", extension ?: ""
                        )
                    ) {
                        addMenu(operateMoreItems, menuIds, MENU_HISTORY, menuContext)
                    }
                }
                //在线直接编辑功能管控
                //根据是否已开启（canEditV2），要展示的文案是不一样的
                if (docOperateResp != null
                    && docOperateResp.canSettingEditPermission == true //仅有这个权限才进行展示
                    && isOnlineEditPermissionEnabled()
                ) {
                    CDocumentLogger.error(logTag, "canSettingEditPermission 在线编辑权限")
                    // The uuid is written onto the shared menuContext before addMenu captures that
                    // context, so an overflow click handler receives a context that already
                    // carries it.
                    menuContext.docUuid = docOperateResp.docUuid
                    // canEditV2 true means online edit is on, so the close entry is offered; false
                    // or null offers the open entry.
                    if (docOperateResp.canEditV2 == true) {
                        //打开状态，显示关闭选项
                        addMenu(operateMoreItems, menuIds, MENU_ONLINE_EDIT_CLOSE, menuContext)
                    } else {
                        //关闭状态，显示打开选项
                        addMenu(operateMoreItems, menuIds, MENU_ONLINE_EDIT_OPEN, menuContext)
                    }
                }
                // Check order sets what shows directly: if download, edit, forward, save-to-disk
                // and history all pass, the first three become menuIds and the last two go to the
                // overflow sheet.
                return menuIds
            }
            "previewHistory" -> {
            }
            "edit" -> {
            }
        }
        return menuIds
    }

    /**
     * 是否显示在线编辑权限设置的开关  默认false
     */
    private fun isOnlineEditPermissionEnabled(): Boolean {
        // Reads the remote flag, defaulting to the flavor config value, which itself defaults to
        // false; any exception while reading yields false.
        return try {
            Utils.getBooleanRemoteConfig(
                ONLINE_EDIT_PERMISSION_KEY, FlavorConfigUtils.getBooleanConfig(R.string.cdocument_online_preview_enable_default, false)
            )
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 添加菜单：已展示的id数量达到MAX_MENU_COUNT时，菜单放入更多弹框（operateMoreItems），否则直接将id加入menuIds。
     *
     * @param operateMoreItems
     * @param menuIds
     * @param menuId
     * @param menuContext
     */
    private fun addMenu(
        operateMoreItems: ArrayList<BaseActionItem>,
        menuIds: ArrayList<Int>,
        menuId: Int,
        menuContext: MenuContext
    ) {
        // The cut-off counts ids already shown: with three ids in menuIds, the fourth and every
        // later id goes to the overflow list instead.
        if (menuIds.size >= MAX_MENU_COUNT) {
            // createMenu may return null for an id it does not know, in which case the overflow
            // entry gets a null label.
            addMoreMenuItem(operateMoreItems, createMenu(menuId, menuContext),
                object : OnItemClickListener {
                    override fun onClick(v: View?, data: String?, position: Int) {
                        CDocumentLogger.error(logTag, "OnItemClickListener  menuId：$menuId")
                        // The handler is looked up at click time; a null handler makes the tap do
                        // nothing beyond the log line.
                        val handler = MenuHandlerFactory.create(menuId)
                        handler?.handle(menuContext)
                    }
                })
        } else {
            menuIds.add(menuId)
        }
    }

    /**
     * 创建菜单。
     *
     * @param menuId       菜单ID。
     * @param menuContext  菜单上下文，用于获取文件信息。
     * @return 返回创建的菜单。
     */
    @JvmStatic
    fun createMenu(menuId: Int, menuContext: MenuContext?): Menu? {
        // 获取磁盘文件信息
        val diskFile = menuContext?.diskFile
        // isPdf is derived only from the disk file, never from spaceFileDo, and only changes the
        // labels of the online edit open and close entries.
        var isPdf = false
        // isPdf becomes true when MimeUtils.getFileType returns 208 for the disk file's name and
        // extension, with nulls passed as empty strings.
        diskFile?.let { _diskFile ->
            val name = _diskFile.name ?: ""
            val extension = _diskFile.extension ?: ""
            // 判断文件类型是否为PDF
            isPdf = MimeUtils.getFileType(name, extension) == 208
        }

        // 根据菜单ID创建不同的菜单项
        return when (menuId) {
            // Each branch builds a Menu with the same id, an icon font resource and a label read
            // from the application's resources at call time.
            MENU_DOWNLOAD -> {
                // 下载菜单
                Menu(
                    menuId = MENU_DOWNLOAD,
                    menuIconFontResourceId = R.string.taurus_v2_icon_download_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_download)
                )
            }
            MENU_CANCEL -> {
                // 取消菜单
                Menu(
                    menuId = MENU_CANCEL,
                    menuIconFontResourceId = R.string.taurus_v2_icon_close_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_cancel)
                )
            }
            MENU_OPEN_WITH_THIRD_APP -> {
                // 用其他应用打开菜单
                Menu(
                    menuId = MENU_OPEN_WITH_THIRD_APP,
                    menuIconFontResourceId = R.string.taurus_v2_icon_fullscreen_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_open_with_third_app)
                )
            }
            MENU_EDIT -> {
                // 编辑或标注菜单
                val diskFile = menuContext?.diskFile
                // Uses the same type code 208 test as isPdf: a match gets the annotate label, and
                // anything else, including a null disk file, falls through to the edit label.
                if (diskFile != null) {
                    val name = diskFile.name ?: ""
                    val extension = diskFile.extension ?: ""
                    if (MimeUtils.getFileType(name, extension) == 208) {
                        return Menu(
                            menuId = MENU_EDIT,
                            menuIconFontResourceId = R.string.taurus_v2_icon_edit_line,
                            menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_online_annotate)
                        )
                    }
                }
                Menu(
                    menuId = MENU_EDIT,
                    menuIconFontResourceId = R.string.taurus_v2_icon_edit_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_online_edit)
                )
            }
            MENU_FORWARD -> {
                // 转发菜单
                Menu(
                    menuId = MENU_FORWARD,
                    menuIconFontResourceId = R.string.taurus_v2_icon_forward_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_forward)
                )
            }
            MENU_SHARE -> {
                // 分享菜单
                Menu(
                    menuId = MENU_SHARE,
                    menuIconFontResourceId = R.string.taurus_v2_icon_forward_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_share)
                )
            }

            MENU_SAVE_TO_DISK -> {
                // 保存到磁盘菜单
                Menu(
                    menuId = MENU_SAVE_TO_DISK,
                    menuIconFontResourceId = R.string.taurus_v2_icon_cloudadd_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_save_to_disk, DinggovAppContext.getApplication().getString(R.string.cspace_name))
                )
            }
            MENU_HISTORY -> {
                // 历史版本菜单
                Menu(
                    menuId = MENU_HISTORY,
                    menuIconFontResourceId = R.string.taurus_v2_icon_notehistory_line,
                    menuName = DinggovAppContext.getApplication().getString(R.string.cdocument_history_version)
                )
            }
            MENU_ONLINE_EDIT_OPEN -> {
                //开启在线编辑权限
                Menu(
                    menuId = MENU_ONLINE_EDIT_OPEN,
                    menuIconFontResourceId = R.string.taurus_v2_icon_edit_line,
                    menuName = DinggovAppContext.getApplication().getString(
                        if (isPdf) R.string.cdocument_online_edit_open_pdf else R.string.cdocument_online_edit_open
                    )
                )
            }
            MENU_ONLINE_EDIT_CLOSE -> {
                //关闭在线编辑权限
                Menu(
                    menuId = MENU_ONLINE_EDIT_CLOSE,
                    menuIconFontResourceId = R.string.taurus_v2_icon_edit_line,
                    menuName = DinggovAppContext.getApplication().getString(
                        if (isPdf) R.string.cdocument_online_edit_close_pdf else R.string.cdocument_online_edit_close
                    )
                )
            }

            else -> {
                // Unknown ids, for instance any value outside the constants above, give null
                // rather than throwing.
                null
            }
        }
    }


    private fun addMoreMenuItem(
        actionSheetMenu: ArrayList<BaseActionItem>?,
        menu: Menu?,
        onItemClickListener: OnItemClickListener?
    ) {
        // A null list means there is nowhere to add, so the call does nothing.
        actionSheetMenu ?: return
        val menuName = menu?.menuName
        // The menu name serves as both the item's text and its data string, and is null when menu
        // is null.
        val moreMenuItem = NormalActionItem.create(menuName, menuName)
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(v: View?, data: String?, position: Int) {
                    // Forwards the tap to the supplied listener; a null listener makes the entry
                    // inert.
                    onItemClickListener?.onClick(v, data, position)
                }
            })
        actionSheetMenu.add(moreMenuItem)
    }


    /**
     * 是否可下载
     *
     * @param sfd
     * @param fromBiz
     * @param permissions
     * @return
     */
    fun isDownloadable(
        sfd: SpaceFileDo?,
        fromBiz: String?,
        permissions: List<DentryPermission?>
    ): Boolean {
        // Needs a non-null file that supports download, a source other than "history" or
        // "preview_file", and the DOWNLOAD permission; any missing condition returns false.
        return if (sfd != null && CDocumentsInterfaceManager.isDownloadSupported(sfd)) {
            ("history" != fromBiz
                    && "preview_file" != fromBiz
                    && permissions.contains(DentryPermission.DOWNLOAD))
        } else false
    }

}
