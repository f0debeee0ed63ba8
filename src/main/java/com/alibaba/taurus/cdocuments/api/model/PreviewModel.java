/*
 * Describes one request to open a cloud document. It holds a dentry id, an operation type from
 * OperateType, the scene it comes from, and optionally the full SpaceFileDo. writeToParcel writes
 * url, dentryId, type, bizType and then spaceFileDo, and the parcel constructor reads them back in
 * that same order.
 */
package com.alibaba.taurus.cdocuments.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PreviewModel extends BaseModel {

    protected PreviewModel(Parcel in) {
        url = in.readString();
        dentryId = in.readString();
        type = in.readString();
        bizType = in.readString();
        Serializable data = in.readSerializable();
        // Any value read back that is not a SpaceFileDo, null included, leaves spaceFileDo null.
        if (data instanceof SpaceFileDo) {
            spaceFileDo = (SpaceFileDo) data;
        }
    }

    public static final Creator<PreviewModel> CREATOR = new Creator<PreviewModel>() {
        @Override
        public PreviewModel createFromParcel(Parcel in) {
            return new PreviewModel(in);
        }

        @Override
        public PreviewModel[] newArray(int size) {
            return new PreviewModel[size];
        }
    };
    public String url;
    public String dentryId;
    /**
     * A model built with the no-arg constructor previews unless type is set.
     */
    public String type ="preview";
    public SpaceFileDo spaceFileDo;
    @PreviewBizType
    public String bizType;

    public PreviewModel() {
    }

    /**
     * @param type     value reference {@link PreviewModel.OperateType}
     *                 <p>
     *                 new method : {@link PreviewModel#create(SpaceFileDo, String, String)}
     */
    @Deprecated
    public static PreviewModel create(String dentryId, String type) {
        // Leaves spaceFileDo and bizType null, so the model carries only the id and type.
        PreviewModel model = new PreviewModel();
        model.dentryId = dentryId;
        model.type = type;
        return model;
    }

    /**
     * 创建预览model
     *
     * @param model      详情页中的云文档数据
     * @param type       操作类型，可选项{@link OperateType#PREVIEW}
     * @param previewBiz 预览场景值，一般业务使用{@link PreviewBizType#DING_FILE}
     */
    public static PreviewModel create(SpaceFileDo model, String type, String previewBiz) {
        // Reads dentryId from the file, so a null model throws here.
        PreviewModel previewModel = new PreviewModel();
        previewModel.dentryId = model.dentryId;
        previewModel.spaceFileDo = model;
        previewModel.type = type;
        previewModel.bizType = previewBiz;
        return previewModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.dentryId);
        dest.writeString(this.type);
        dest.writeString(this.bizType);
        // Always written (null included) so the reader's readSerializable stays aligned
        dest.writeSerializable(this.spaceFileDo);
    }

    public @interface OperateType {
        String PREVIEW = "preview";
        String EDIT = "edit";
        String PREVIEW_HISTORY = "previewHistory";
    }
}
