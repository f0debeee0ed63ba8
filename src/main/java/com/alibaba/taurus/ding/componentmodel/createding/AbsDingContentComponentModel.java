/*
 * Turns a ding payload into the content string that is sent when a ding is created, and gives
 * subclasses helpers that pick a user's main position and read its department name or code.
 * Subclasses supply loadContentModel and submitContent, and may override registerEventHandler,
 * which does nothing here. encodeContent copies the payload's fields into a JSON body, then either
 * returns that JSON as is or encrypts it. encryptMode, which starts as "GK", chooses which
 * encryption path runs. The position helpers fall back from department to unit and return ""
 * rather than null when data is missing.
 */
package com.alibaba.taurus.ding.componentmodel.createding;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.core.R;
import com.alibaba.taurus.ding.encrypt.DingEncryptHelper;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.ImageDing;
import com.alibaba.taurus.im.base.dingvo.SpaceFileDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.dingvo.VideoDing;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.user.interfaze.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * DingContentModel loading Model
 */
public abstract class AbsDingContentComponentModel {

    /**
     * DingContentModel Json序列化的加密方式
     */
    public String encryptMode = "GK";

    /**
     * 加载DingContentModel
     */
    public abstract Observable<DingContentModel> loadContentModel(Bundle bundle);

    /**
     * ContentModel 上的事件的处理
     */
    public void registerEventHandler(DingContentModel model, IEventHandler eventHandler) {

    }

    /**
     * 创建Ding
     */
    public abstract Observable<Boolean> submitContent(String traceId, DingContentModel dingContentModel);

    /**
     * encode content
     */
    public String encodeContent(DingModel.Source source, Object ding, boolean isEncrypt) {
        // A null payload gives an empty string, not an empty JSON object.
        if (ding == null) {
            return "";
        }

        // Only the first branch whose type matches runs, and each branch puts only that subtype's
        // fields into the same flat body.
        JSONObject bodyObj = new JSONObject();
        if (ding instanceof TextDing) {
            TextDing textDing = ((TextDing) ding);
            bodyObj.put("text", textDing.text);

        } else if (ding instanceof AudioDing) {
            AudioDing audioDing = ((AudioDing) ding);
            // Media fields hold the result of DingUtils.getMediaPath applied to the local path,
            // not the path itself.
            bodyObj.put("mediaId", DingUtils.getMediaPath(audioDing.path));
            bodyObj.put("duration", audioDing.duration);

        } else if (ding instanceof ImageDing) {
            ImageDing imageDing = ((ImageDing) ding);
            bodyObj.put("mediaId", DingUtils.getMediaPath(imageDing.path));
            bodyObj.put("width", imageDing.width);
            bodyObj.put("height", imageDing.height);

        } else if (ding instanceof VideoDing) {
            VideoDing videoDing = ((VideoDing) ding);
            bodyObj.put("coverMediaId", DingUtils.getMediaPath(videoDing.coverPicPath));
            bodyObj.put("mediaId", DingUtils.getMediaPath(videoDing.path));
            bodyObj.put("width", videoDing.width);
            bodyObj.put("height", videoDing.height);
            bodyObj.put("fileSize", videoDing.fileSize);
            bodyObj.put("duration", videoDing.duration);
        } else if (ding instanceof FileDing) {
            FileDing fileDing = ((FileDing) ding);
            bodyObj.put("mediaId", DingUtils.getMediaPath(fileDing.path));
            bodyObj.put("fileName", fileDing.fileName);
            bodyObj.put("fileSize", fileDing.fileSize);
            bodyObj.put("spaceId", fileDing.spaceId);
            bodyObj.put("dentryId", fileDing.dentryId);
        } else if (ding instanceof SpaceFileDing) {
            SpaceFileDing spaceFileDing = ((SpaceFileDing) ding);
            bodyObj.put("dentryId", spaceFileDing.dentryId);
            bodyObj.put("fileName", spaceFileDing.fileName);
            bodyObj.put("fileSize", spaceFileDing.fileSize);
        } else if (ding instanceof AttachmentDing) {
            AttachmentDing attachmentDing = ((AttachmentDing) ding);
            bodyObj.put("text", attachmentDing.text);
            bodyObj.put("attachments", attachmentDing.attachments);
        } else if (ding instanceof URLDing) {
            URLDing urlDing = ((URLDing)ding);
            bodyObj.put("bizType", urlDing.bizType);
            bodyObj.put("bizName", urlDing.bizName);
            bodyObj.put("text", urlDing.text);
            bodyObj.put("iconMediaId", urlDing.iconMediaId);
            bodyObj.put("content", urlDing.content);
            bodyObj.put("URL", urlDing.url);
            bodyObj.put("URLPC", urlDing.URLPC);
            bodyObj.put("extension", urlDing.extension);
            bodyObj.put("title", urlDing.title);
        } else {
            // Any payload type not listed above gets the localized unread-tip text as its body, so
            // the content still has readable text.
            bodyObj.put("text", DinggovAppContext.getContext().getString(R.string.ding_unread_tip));
        }
        // This flavor flag defaults to false. When it is true, it overrides the caller's
        // isEncrypt, and the body is returned as plain JSON.
        final boolean supportEncrypt = FlavorConfigUtils.getBooleanOr(R.string.im_only_encrypt_text_message, false);
        if (supportEncrypt) {
            isEncrypt = false;
        }
        // Encryption runs only when the module feature is open and encryption is still requested
        // after the flag check above.
        if (OpenEncryptModule.getInstance().isFeatureOpen() && isEncrypt) {
            // If encryptMode has been changed from its default, DingEncryptHelper encrypts the
            // JSON text and its result is returned directly.
            if (!TextUtils.equals("GK", encryptMode)) {
                return DingEncryptHelper.encryptText("", bodyObj.toJSONString());
            }
            // In "GK" mode, the bytes are encrypted with the key for source.sourceId and
            // Base64-encoded with NO_WRAP, so the output has no line breaks. If the service cannot
            // be found, the code falls through and returns plain JSON.
            final DingsecretService service = BundlePlatform.getService(DingsecretService.class);
            if (service != null) {
                return Base64.encodeToString(service.encryptWithKey(source.sourceId, bodyObj.toJSONString().getBytes()), Base64.NO_WRAP);
            }
        }
        // This is reached when encryption is off or not requested, or when "GK" mode has no
        // service.
        return bodyObj.toJSONString();
    }

    /**
     * Uses department.value first and falls back to unit.value when the department is missing or
     * its value is null or empty. For example, department.value "" and unit.value "Sales" gives
     * "Sales". A null bean, or a missing unit, gives "".
     */
    String getDepartmentName(UserBean.PositionsBean positionsBean) {
        if (positionsBean == null) return "";
        String departmentName = positionsBean.department == null ? "" : positionsBean.department.value;
        if (TextUtils.isEmpty(departmentName)) {
            departmentName = positionsBean.unit == null ? "" : positionsBean.unit.value == null ? "" : positionsBean.unit.value;
        }
        return departmentName;
    }

    String getDepartmentCode(UserBean.PositionsBean positionsBean) {
        if (positionsBean == null) return "";
        // Same fallback as getDepartmentName but on codes.
        String departmentCode = positionsBean.department == null ? "" : positionsBean.department.code;
        if (TextUtils.isEmpty(departmentCode)) {
            // A null unit or null unit code becomes "". So the result is null only if
            // department.code is null, which TextUtils.isEmpty treats as empty, so the fallback
            // runs and null is never returned.
            departmentCode = positionsBean.unit == null ? "" : positionsBean.unit.code == null ? "" : positionsBean.unit.code;
        }
        return departmentCode;
    }

    /**
     * userBean must be non-null. Returns null for a null or empty positions list, which the
     * department helpers turn into "".
     */
    UserBean.PositionsBean getMainPosition(UserBean userBean) {
        List<UserBean.PositionsBean> allPositionsBeans = userBean.positions;
        if (allPositionsBeans == null || allPositionsBeans.isEmpty()) {
            return null;
        }

        for (UserBean.PositionsBean bean : allPositionsBeans) {
            // Boolean.TRUE.equals treats a null mainJob as false, with no unboxing
            // NullPointerException. The first position marked as the main job wins.
            if (Boolean.TRUE.equals(bean.mainJob)) {
                return bean;
            }
        }

        // If no position is marked as the main job, the first listed position is used.
        return allPositionsBeans.get(0);
    }
}
