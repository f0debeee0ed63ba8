/*
 * Renders a forwarded cloud-space folder row with a fixed folder icon and its name. Tapping it
 * routes to the folder through the disk route service, looked up from the bundle platform at click
 * time. When the service, the conversation or the folder id is missing, only an error is logged.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.FolderMergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.disk.interfaze.DiskRouteService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class FolderMergeForwardHolder extends AbsMergeForwardHolder {

    public ImageView folderIconView;
    public TextView folderNameView;
    public TextView folderDescView;

    public FolderMergeForwardHolder(View itemView) {
        super(itemView);
        // Uses the same view ids as the file row, so the folder layout must define them.
        this.folderIconView = itemView.findViewById(R.id.iv_file_icon);
        this.folderNameView = itemView.findViewById(R.id.tv_file_name);
        this.folderDescView = itemView.findViewById(R.id.tv_file_desc);
    }


    @Override
    public void bindContent(Message message, MergeForwardModel currentModel) {
        FolderMergeForwardModel folderMergeForwardModel = (FolderMergeForwardModel) currentModel;
        this.folderIconView.setImageResource(R.drawable.cspace_folder_icon);
        this.folderNameView.setText(folderMergeForwardModel.folderName);
        // Captured at bind time so the click handler does not need the Message itself.
        Conversation conversation = message.conversation();
        itemView.setOnClickListener((view) -> {
            openFolder(folderMergeForwardModel, conversation, view);
        });
    }


    /**
     * Static, so it reads no holder state; everything it needs arrives through the arguments.
     */
    private static void openFolder(FolderMergeForwardModel folderMergeForwardModel, Conversation conversation, View view) {
        DiskRouteService diskRouteService = BundlePlatform.getService(DiskRouteService.class);
        String folderId = folderMergeForwardModel.folder;
        // Navigation needs all three values. Without any one of them, nothing opens and only an
        // error is logged.
        if (diskRouteService == null || conversation == null || folderId == null) {
            IMLogger.logError("FolderMergeForwardHolder", "gotoFolder is null ");
            return;
        }
        String folderName = folderMergeForwardModel.folderName;
        // A null or empty name is passed as "", so the route never receives null.
        if (TextUtils.isEmpty(folderName)) {
            // Uses the "im" source, the parent conversation id and an empty extras map.
            diskRouteService.gotoSpace("im", conversation.conversationId(), folderId, "", new java.util.HashMap<>());
        } else {
            diskRouteService.gotoSpace("im", conversation.conversationId(), folderId, folderName, new java.util.HashMap<>());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_folder_item;
    }
}
