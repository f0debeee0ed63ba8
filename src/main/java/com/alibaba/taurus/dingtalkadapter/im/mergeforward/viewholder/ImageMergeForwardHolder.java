/*
 * Shows one forwarded image, sized from the model's dimensions and loaded through an authorized
 * URL. Tapping it opens a full-screen previewer over every image in the forwarded list, starting
 * at the tapped one. Each image shown or saved is reported through ImageTool. imageModels and
 * currentPreviewIndex are refilled on every tap by collectPreviewSources. The previewer callbacks
 * then use imageModels to map a preview position back to its model.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.ImageMergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.taurus.media.image.api.ImageHandler;
import com.alibaba.taurus.media.image.preview.ImagePreviewRequest;
import com.alibaba.taurus.media.image.preview.ImagePreviewSource;
import com.alibaba.wukong.im.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片消息
 */
public class ImageMergeForwardHolder extends AbsMergeForwardHolder {

    private TUrlImageView imageView;
    /**
     * Kept parallel to the preview source list: preview position i corresponds to
     * imageModels.get(i). It is rebuilt on each tap.
     */
    private List<MergeForwardModel> imageModels = new ArrayList<>();
    /**
     * Position of the tapped image among the images only, not among all forwarded messages.
     */
    private int currentPreviewIndex;

    public ImageMergeForwardHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.iv_chat_merge_forward_image);
    }

    @Override
    public void bindItem(Message message, List<MergeForwardModel> mergeForwardModelList, int index) {
        MergeForwardModel item = mergeForwardModelList.get(index);

        bindContent(message, item);
        imageView.setOnClickListener((view) -> {
            // 预览图片
            previewImage(message, mergeForwardModelList, item, view);
        });
    }

    /**
     * Order matters here. setSources evaluates collectPreviewSources first, and only that call
     * sets currentPreviewIndex. setDefaultPosition then reads the updated field.
     */
    private void previewImage(Message parentMessage, List mergeForwardModels, MergeForwardModel clickedItemModel, View view) {
        new ImagePreviewRequest.Builder((Activity) itemView.getContext())
                .setSources(collectPreviewSources(parentMessage, mergeForwardModels, clickedItemModel))
                .setDefaultPosition(currentPreviewIndex)
                .setWatermark(true, "chat")
                .setImageHandler(new ImageHandler() {
                    @Override
                    public void handlerAfterSaveToPhone(ImagePreviewSource source, int position) {
                        // Drops positions outside the current imageModels list.
                        if (position < 0 || position >= imageModels.size()) {
                            return;
                        }
                        MergeForwardModel clickModel = imageModels.get(position);
                        if (clickModel instanceof ImageMergeForwardModel) {
                            ImageMergeForwardModel image = (ImageMergeForwardModel) clickModel;
                            // The image reference goes through MediaIdUtils.toMediaId, and the
                            // parent message's sender is attached. The 0L and "" arguments are
                            // passed unchanged on every call.
                            ImageTool.reportImageDownload(MediaIdUtils.toMediaId(image.image), 0L, "", parentMessage.senderId());
                        }
                    }

                    @Override
                    public void onPreviewImageChanged(ImagePreviewSource source, int index) {
                        if (index < 0 || index >= imageModels.size()) {
                            return;
                        }
                        MergeForwardModel clickModel = imageModels.get(index);
                        if (clickModel instanceof ImageMergeForwardModel) {
                            ImageMergeForwardModel image = (ImageMergeForwardModel) clickModel;
                            ImageTool.reportImagePreview(MediaIdUtils.toMediaId(image.image), 0L, "", parentMessage.senderId());
                        }
                    }
                })
                .build().start();
    }

    /**
     * 收集需要预览图片文件
     *
     * @param parentMessageItem    父消息
     * @param mergeForwardModels   合并转发消息内容
     * @param clickedItemModel     预览图片点击消息model
     */
    private List<ImagePreviewSource> collectPreviewSources(Message parentMessageItem, List<MergeForwardModel> mergeForwardModels, MergeForwardModel clickedItemModel) {

        // Collects images only, matching the tapped item by reference identity. For example, with
        // [text, image A, file, image B] and a tap on B, the sources and imageModels both become
        // [A, B] and currentPreviewIndex becomes 1. If no item matches, currentPreviewIndex keeps
        // its previous value.
        List<ImagePreviewSource> imagePreviewSources = new ArrayList<>();
        imageModels.clear();
        int tempIndex = 0;
        for (MergeForwardModel item : mergeForwardModels) {
            if (item instanceof ImageMergeForwardModel) {
                imageModels.add(item);
                ImageMergeForwardModel imageItem = (ImageMergeForwardModel) item;
                // Each source URL comes from buildAuthUrl, so the preview requests carry the same
                // parent-message parameters as the thumbnail.
                ImagePreviewSource imagePreviewSource = ImagePreviewSource.obtain(2, buildAuthUrl(imageItem.image, parentMessageItem, item));
                imagePreviewSources.add(imagePreviewSource);
                if (clickedItemModel == item) {
                    currentPreviewIndex = tempIndex;
                }
                tempIndex++;
            }
        }
        return imagePreviewSources;
    }

    @Override
    public void bindContent(Message message, MergeForwardModel currentModel) {
        ImageMergeForwardModel imageModel = (ImageMergeForwardModel) currentModel;
        // The double dimensions are truncated to int, so 120.7 becomes 120. Orientation is passed
        // so the helper can size the view for rotated images.
        ImageTool.setImageViewSize(imageView.getContext(), imageView, imageModel.image, (int) imageModel.width, (int) imageModel.height, imageModel.orientation);
        // A placeholder shows while loading, and the error image replaces it if loading fails.
        imageView.setPlaceHoldForeground(imageView.getContext().getDrawable(R.drawable.default_url_image_placeholder));
        imageView.setErrorImageResId(R.drawable.default_error_image_placeholder);
        // The row loads the full image reference through the authorized URL, not the thumbnail
        // field.
        imageView.setImageUrl(buildAuthUrl(imageModel.image, message, currentModel));
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_image_item;
    }
}
