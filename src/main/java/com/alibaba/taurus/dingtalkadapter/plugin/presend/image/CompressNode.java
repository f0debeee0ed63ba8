package com.alibaba.taurus.dingtalkadapter.plugin.presend.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.chain.ChainCallback;
import com.alibaba.taurus.chain.INode;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.MessageDelegate;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pre-send node that hands the image's local file on as the file to upload where none is set yet
 * (the builder and the decryption set the local path alone), and writes a small JPEG copy of the
 * image to the cache folder and keeps its path as the message's thumbnail, which the encrypt and
 * upload nodes then handle with the image. A GIF, an image that already has a thumbnail or one
 * that can't be decoded goes on without one.
 */
public class CompressNode implements INode<Message, Message> {

    private static final String logTag = "CompressNode";
    private static final int THUMBNAIL_MAX_SIDE = 400;
    private static final int THUMBNAIL_QUALITY = 80;

    @Override
    public void process(Message message, ChainCallback<Message> callback) {
        AIMMsgImageContent image = ((MessageDelegate) message).getMAIMMessage().getContent().imageContent;
        if (TextUtils.isEmpty(image.uploadPath)) {
            image.uploadPath = image.localPath;
        }
        String src = image.uploadPath;
        if (TextUtils.isEmpty(src) || !new File(src).exists() || ImageTool.isGif(src)
                || !TextUtils.isEmpty(ImageTool.getImageThumbnailUrl(message))) {
            callback.onSuccess(message);
            return;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, opts);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= THUMBNAIL_MAX_SIDE) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
            if (bitmap != null) {
                float scale = Math.min(1f, (float) THUMBNAIL_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                File out = File.createTempFile("thumbnail_", ".jpg", DinggovAppContext.getApplication().getCacheDir());
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_QUALITY, stream);
                }
                ImageTool.setImageThumbnailUrl(message, out.getAbsolutePath());
            }
        } catch (Exception e) {
            IMLogger.logError(logTag, "compress thumbnail failed: " + e.getMessage());
        }
        callback.onSuccess(message);
    }
}
