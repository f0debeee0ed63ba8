package com.alibaba.selrovel.photokit.compress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How images are compressed: the target edge in pixels, the bytes per pixel above which a picture
 * is scaled down, the size limits and JPEG qualities of normal and long pictures, when a picture
 * counts as long, how it is aligned to the target edge (0: by its shorter side, else by its longer
 * side), whether it is scaled with filtering and whether a long picture is cut to 16:9. The
 * defaults are those of {@link CompressSettings}; a screen hands its own in an intent.
 */
public class CompressConfig implements Parcelable {

    private int targetPixel;
    private float bitPerPixel;
    private int limitSize;
    private int longPicLimitSize;
    private int longPicMaxArea;
    private int quality = 80;
    private int longPicQuality = 80;
    private float longPicRatio = 3f;
    private int alignStyle;
    private boolean highQuality;
    private boolean needCutImage;

    public CompressConfig() {
        CompressSettings settings = new CompressSettings();
        targetPixel = settings.getTargetPixel();
        bitPerPixel = settings.getBitPerPixel();
        limitSize = settings.getLimitSize();
        longPicLimitSize = settings.getLongPicLimitSize();
        longPicMaxArea = settings.getMaxArea();
    }

    protected CompressConfig(Parcel in) {
        targetPixel = in.readInt();
        bitPerPixel = in.readFloat();
        limitSize = in.readInt();
        longPicLimitSize = in.readInt();
        longPicMaxArea = in.readInt();
        quality = in.readInt();
        longPicQuality = in.readInt();
        longPicRatio = in.readFloat();
        alignStyle = in.readInt();
        highQuality = in.readByte() != 0;
        needCutImage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(targetPixel);
        dest.writeFloat(bitPerPixel);
        dest.writeInt(limitSize);
        dest.writeInt(longPicLimitSize);
        dest.writeInt(longPicMaxArea);
        dest.writeInt(quality);
        dest.writeInt(longPicQuality);
        dest.writeFloat(longPicRatio);
        dest.writeInt(alignStyle);
        dest.writeByte((byte) (highQuality ? 1 : 0));
        dest.writeByte((byte) (needCutImage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompressConfig> CREATOR = new Creator<CompressConfig>() {
        @Override
        public CompressConfig createFromParcel(Parcel in) {
            return new CompressConfig(in);
        }

        @Override
        public CompressConfig[] newArray(int size) {
            return new CompressConfig[size];
        }
    };

    public int getTargetPixel() {
        return targetPixel;
    }

    public float getBitPerPixel() {
        return bitPerPixel;
    }

    public int getLimitSize() {
        return limitSize;
    }

    public int getLongPicLimitSize() {
        return longPicLimitSize;
    }

    public int getLongPicMaxArea() {
        return longPicMaxArea;
    }

    public int getQuality() {
        return quality;
    }

    public int getLongPicQuality() {
        return longPicQuality;
    }

    public float getLongPicRatio() {
        return longPicRatio;
    }

    public int getAlignStyle() {
        return alignStyle;
    }

    public boolean isHighQuality() {
        return highQuality;
    }

    public boolean isNeedCutImage() {
        return needCutImage;
    }
}
