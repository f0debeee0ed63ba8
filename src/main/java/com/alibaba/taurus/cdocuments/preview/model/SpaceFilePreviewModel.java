package com.alibaba.taurus.cdocuments.preview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;

/**
 * The preview of a file of a space: the file, the business that opens it, and whether it is
 * previewed online rather than from a local copy.
 */
public class SpaceFilePreviewModel extends TaurusPreviewModel {

    public SpaceFileDo spaceFileDo;
    public boolean onlinePreview;

    private SpaceFilePreviewModel(SpaceFileDo spaceFileDo) {
        this.spaceFileDo = spaceFileDo;
    }

    protected SpaceFilePreviewModel(Parcel in) {
        bizType = in.readString();
        isOperationAreaVisible = getBooleanValue(in.readInt());
        onlinePreview = getBooleanValue(in.readInt());
        Object data = in.readSerializable();
        spaceFileDo = data instanceof SpaceFileDo ? (SpaceFileDo) data : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizType);
        dest.writeInt(getIntValue(isOperationAreaVisible));
        dest.writeInt(getIntValue(onlinePreview));
        dest.writeSerializable(spaceFileDo);
    }

    public static final Parcelable.Creator<SpaceFilePreviewModel> CREATOR = new Parcelable.Creator<SpaceFilePreviewModel>() {
        @Override
        public SpaceFilePreviewModel createFromParcel(Parcel in) {
            return new SpaceFilePreviewModel(in);
        }

        @Override
        public SpaceFilePreviewModel[] newArray(int size) {
            return new SpaceFilePreviewModel[size];
        }
    };

    public static class Builder {
        private final SpaceFilePreviewModel model;

        public Builder(SpaceFileDo spaceFileDo) {
            model = new SpaceFilePreviewModel(spaceFileDo);
        }

        public Builder setBizType(String bizType) {
            if (bizType != null) {
                model.bizType = bizType;
            }
            return this;
        }

        public Builder setOnlinePreview(boolean onlinePreview) {
            model.onlinePreview = onlinePreview;
            return this;
        }

        public SpaceFilePreviewModel build() {
            return model;
        }
    }
}
