/*
 * Renders a forwarded file row: an icon chosen from the file name, the name itself and a formatted
 * size. Tapping the row builds an authorized URL at that moment and opens the document previewer
 * when it can show the file locally. Otherwise the user gets a toast instead.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.taurus.android.ding.tools.DingDocumentPreviewHelper;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.FileMergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;

public class FileMergeForwardHolder extends AbsMergeForwardHolder {

    public ImageView fileIconView;
    public TextView fileNameView;
    public TextView fileDescView;
    public TextView customFileTipsView;
    /**
     * Hidden on every bind in this holder.
     */
    private ImageView fileFlagView;

    public FileMergeForwardHolder(View itemView) {
        super(itemView);
        this.fileIconView = itemView.findViewById(R.id.iv_file_icon);
        this.fileNameView = itemView.findViewById(R.id.tv_file_name);
        this.fileDescView = itemView.findViewById(R.id.tv_file_desc);
        this.customFileTipsView = itemView.findViewById(R.id.v_custom_file_tips);
        this.fileFlagView = (ImageView) itemView.findViewById(R.id.iv_file_flag);
    }

    @Override
    public void bindContent(Message message, MergeForwardModel currentModel) {
        FileMergeForwardModel fileMergeForwardModel = (FileMergeForwardModel) currentModel;
        // The icon depends only on the file name, for example its extension, not on the stored
        // file reference.
        this.fileIconView.setImageResource(IMUtils.getFileIconResource(fileMergeForwardModel.fileName));
        this.fileNameView.setText(fileMergeForwardModel.fileName);
        // Sizes of 0 or less clear the description text.
        if (fileMergeForwardModel.fileSize > 0) {
            // FileUtil.formatFileSize renders the byte count as readable text.
            this.fileDescView.setText(FileUtil.formatFileSize(fileMergeForwardModel.fileSize));
        } else {
            this.fileDescView.setText("");
        }
        fileFlagView.setVisibility(View.GONE);
        // The listener is replaced on each bind and captures this bind's model and parent message,
        // so a recycled row opens the file it currently shows.
        itemView.setOnClickListener((view) -> {
            openFile(fileMergeForwardModel, message, view);
        });
    }

    private void openFile(FileMergeForwardModel fileMergeForwardModel, Message messageItem, View view) {
        // The URL is built at click time, so it carries the parent conversation and message ids
        // and any encryption parameters. cwk is passed only when ext exists; otherwise it is null.
        DingDocumentPreviewHelper helper = new DingDocumentPreviewHelper((Activity) itemView.getContext(),
                buildAuthUrl(fileMergeForwardModel.file, messageItem, fileMergeForwardModel),
                fileMergeForwardModel.fileName, fileMergeForwardModel.fileSize,
                messageItem.conversation().conversationId(),
                fileMergeForwardModel.msgId, fileMergeForwardModel.ext == null ? null : fileMergeForwardModel.ext.cwk
        );
        // Local previewability is decided from the file name alone.
        if (helper.canPreviewLocally(fileMergeForwardModel.fileName)) {
            helper.open();
        } else {
            // Files that cannot be previewed get only a toast, with no download or open attempt.
            ToastUtil.showToast(itemView.getContext(),
                    itemView.getResources().getString(R.string.im_custom_file_view_holder_tips));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_file_item;
    }
}
