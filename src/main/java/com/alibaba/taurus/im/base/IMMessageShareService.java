/*
 * Declares share and forward actions started from an Activity. Each action takes text or a model
 * for a link, image, video, audio, plain or encrypted file, or folder, and reports a Boolean
 * through the callback.
 */
package com.alibaba.taurus.im.base;

import android.app.Activity;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.model.share.AudioModel;
import com.alibaba.taurus.im.base.model.share.EncryptFileModel;
import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.FolderModel;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.im.base.model.share.VideoModel;

public interface IMMessageShareService {

    /**
     * shareText, shareLink and forwardText are marked deprecated; forwardLink is the link variant
     * without that mark.
     */
    @Deprecated
    void shareText(Activity activity, String text, BaseServiceCallBack<Boolean> callback);

    @Deprecated
    void shareLink(Activity activity, LinkModel model, BaseServiceCallBack<Boolean> callback);

    @Deprecated
    void forwardText(Activity activity, String text, BaseServiceCallBack<Boolean> callback);

    void forwardLink(Activity activity, LinkModel model, BaseServiceCallBack<Boolean> callback);

    void shareImage(Activity activity, ImageModel model, BaseServiceCallBack<Boolean> callback);

    void shareVideo(Activity activity, VideoModel model, BaseServiceCallBack<Boolean> callback);

    void shareAudio(Activity activity, AudioModel model, BaseServiceCallBack<Boolean> callback);

    void shareFile(Activity activity, FileModel model, BaseServiceCallBack<Boolean> callback);

    void shareEncryptFile(Activity activity, EncryptFileModel model, BaseServiceCallBack<Boolean> callback);

    void shareFolder(Activity activity, FolderModel model, BaseServiceCallBack<Boolean> callback);
}
