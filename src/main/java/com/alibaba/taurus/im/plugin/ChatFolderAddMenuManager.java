/*
 * Adds a plus-menu entry with menu id 3 that opens the disk item picker and sends each picked
 * folder into the current conversation as a folder message. The click handler reaches
 * DiskRouteService and receives the selection in its RouteHandler. It hands each DiskFolder to
 * sendFolder, which maps it to a FolderModel and sends it.
 */
package com.alibaba.taurus.im.plugin;

import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.disk.interfaze.DiskRouteService;
import com.alibaba.taurus.disk.interfaze.model.DiskFolder;
import com.alibaba.taurus.disk.interfaze.model.SelectParams;
import com.alibaba.taurus.disk.interfaze.model.SelectType;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.model.share.FolderModel;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.share.MessageBuilderHelper;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.SendNameAppender;

import java.util.List;

public class ChatFolderAddMenuManager {

    private static final String TAG = "ChatSpaceAddMenuManager";

    public void registerAddMenu() {
        // Each get() builds a new ChatAddMenu with a fixed label. The location menu also uses id
        // 3, so a lookup by id returns whichever menu the service lists first.
        BundlePlatform.getService(PluginService.class).addPlugin(ChatAddMenu.class, new Plugin() {
            @Override
            public Object get() {
                return buildMenu();
            }

            public ChatAddMenu buildMenu() {
                return new ChatAddMenu(
                        3,
                        R.string.icon_cspace_fill,
                        "云盘文件夹",
                        addMenuHandler);
            }
        });
    }

    private ChatAddMenu.ChatAddMenuHandler addMenuHandler = new ChatAddMenu.ChatAddMenuHandler() {
        @Override
        public void onMenuClick(Context context, ChatAddMenu menu, final Conversation conversation) {
            DiskRouteService service = BundlePlatform.getService(DiskRouteService.class);
            // Without the disk service the click does nothing.
            if (service != null) {
                service.selectItems(
                        new SelectParams.Builder(SelectType.FILE).build(),
                        new DiskRouteService.RouteHandler<List<DiskFolder>>() {
                            @Override
                            public void handle(List<DiskFolder> list, DiskRouteService.RouteHandlerCallback callback) {
                                // Folders are sent one at a time in list order, with no callback
                                // per message. An empty list sends nothing, and the picker is told
                                // of success in either case.
                                for (DiskFolder diskFolder : list) {
                                    sendFolder(conversation, diskFolder);
                                }
                                callback.onSuccess();
                            }

                            @Override
                            public void onStart() {
                                IMLogger.logDebug(TAG, "onCancel");
                            }

                        });
            }
        }
    };

    private void sendFolder(Conversation conversation, DiskFolder diskFolder) {
        FolderModel folderModel = new FolderModel();
        folderModel.folderName = diskFolder.getName();
        folderModel.size = diskFolder.getSize();
        // The disk item's id becomes the folder's dentryId.
        folderModel.dentryId = diskFolder.getId();
        // Both the name appender and the callback are null, so the send result is not observed
        // here.
        MessageBuilderHelper.buildFolderMessage(folderModel).sendTo(conversation, (SendNameAppender) null, null);
    }
}
