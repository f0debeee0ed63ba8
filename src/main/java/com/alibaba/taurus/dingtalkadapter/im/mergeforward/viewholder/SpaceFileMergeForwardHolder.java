/*
 * Binds a forwarded space-file entry in a merged record: an icon chosen from the file name, the
 * name and a formatted size. A tap builds a SpaceFileDo from the model fields plus the host
 * message's conversation and sender ids. It then asks the documents module to preview it with the
 * same preview and im_chat_merge arguments the reply holder uses.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.SpaceFileMergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 文件空间消息
 */
public class SpaceFileMergeForwardHolder extends AbsMergeForwardHolder {

    public ImageView fileIconView;
    public TextView fileNameView;
    public TextView fileDescView;
    public TUrlImageView thumbnailView;
    private ImageView fileFlagView;

    public SpaceFileMergeForwardHolder(View itemView) {
        super(itemView);
        fileIconView = itemView.findViewById(R.id.iv_file_icon);
        fileNameView = itemView.findViewById(R.id.tv_file_name);
        fileDescView = itemView.findViewById(R.id.tv_file_desc);
        thumbnailView = itemView.findViewById(R.id.iv_file_thumbnail);
        fileFlagView = itemView.findViewById(R.id.iv_file_flag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_space_file_item;
    }

    /**
     * The model is cast unchecked. With a size of zero or less the description is cleared.
     * The flag is always hidden, and each bind replaces the click listener
     * with one capturing this model and host.
     */
    @Override
    public void bindContent(Message host, MergeForwardModel model) {
        SpaceFileMergeForwardModel fileModel = (SpaceFileMergeForwardModel) model;

        // The icon is picked from the file name alone; fileType is used only when building the
        // preview object.
        fileIconView.setImageResource(IMUtils.getFileIconResource(fileModel.fileName));
        fileNameView.setText(fileModel.fileName);
        if (fileModel.fileSize > 0L) {
            fileDescView.setText(FileUtil.formatFileSize(fileModel.fileSize));
        } else {
            fileDescView.setText("");
        }

        fileFlagView.setVisibility(View.GONE);

        itemView.setOnClickListener((view) ->
            openSpaceFilePreview(fileModel, host, view)
        );
    }

    /**
     * The size is sent as a string, so a zero or negative size that bindContent leaves blank is
     * still passed as its number, e.g. 0 becomes "0". The encrypt meta is parsed from the model's
     * wrap with its content type only when both ext and the wrap exist, and stays unset otherwise.
     */
    private void openSpaceFilePreview(SpaceFileMergeForwardModel fileModel, Message host, View view) {
        SpaceFileDo spacefileDo = new SpaceFileDo();
        spacefileDo.fileName = fileModel.fileName;
        spacefileDo.fileSize = String.valueOf(fileModel.fileSize);
        spacefileDo.fileType = fileModel.fileType;
        spacefileDo.f_encrypt = fileModel.fileEncrypt;
        spacefileDo.dentryId = fileModel.file;
        spacefileDo.spaceId = fileModel.spaceId;
        // cid and senderUid come from the host message captured at bind time, whose conversation
        // is read when the tap happens.
        spacefileDo.cid = host.conversation().conversationId();
        spacefileDo.senderUid = String.valueOf(host.senderId());
        if (fileModel.ext != null && fileModel.ext.imEncryptMetaWrap != null) {
            spacefileDo.encryptMeta = parseEncryptMeta(fileModel.ext.imEncryptMetaWrap, fileModel.msgContentType);
        }
        spacefileDo.thumbnailMediaId = fileModel.thumbnailMediaId;

        // to preview
        CDocumentsInterfaceManager.preview(PreviewModel.create(spacefileDo, "preview", "im_chat_merge"));
    }
}
