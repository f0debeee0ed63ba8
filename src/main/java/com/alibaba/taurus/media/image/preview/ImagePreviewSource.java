/*
 * Serializable value for one preview item, built only through the obtain factories because the
 * constructor is private. It travels to ImagePreviewActivity inside an Intent extra. Type and
 * orientation are plain ints compared against the constant groups below.
 */
package com.alibaba.taurus.media.image.preview;

import java.io.Serializable;

/**
 * description:
 * <p>
 * 预览的图片资源数据，包含三种类型具体参考{@link SourceType}
 * 网络，本地文件，资源id
 */
public class ImagePreviewSource implements Serializable {

    /**
     * Annotation used as a namespace for the source-type values that ImagePreviewAdapter branches
     * on.
     */
    public @interface SourceType {
        int RESOURCE = 0;

        int FILE = 1;

        int URL = 2;
    }

    /**
     * Rotation in degrees, passed to the view by ImagePreviewAdapter.applyOrientation.
     */
    public @interface Orientation {
        int ORIENTATION_0 = 0;

        int ORIENTATION_90 = 90;

        int ORIENTATION_180 = 180;

        int ORIENTATION_270 = 270;
    }

    private String mPath;
    private int mResId;

    /**
     * {@link SourceType}
     */
    private int mSourceType;
    private int orientation;

    private ImagePreviewSource() {

    }

    /**
     * Resource sources leave the path null and the orientation at its default of 0.
     */
    public static ImagePreviewSource obtain(@SourceType int sourceType, int resId) {
        ImagePreviewSource source = new ImagePreviewSource();
        source.mSourceType = sourceType;
        source.mResId = resId;
        return source;
    }

    /**
     * Sets the orientation to 0 degrees explicitly; the three-argument overload lets the caller
     * choose it.
     */
    public static ImagePreviewSource obtain(@SourceType int sourceType, String path) {
        ImagePreviewSource source = new ImagePreviewSource();
        source.mSourceType = sourceType;
        source.mPath = path;
        source.orientation = Orientation.ORIENTATION_0;
        return source;
    }

    public static ImagePreviewSource obtain(@SourceType int sourceType, String path, @Orientation int orientation) {
        ImagePreviewSource source = new ImagePreviewSource();
        source.mSourceType = sourceType;
        source.mPath = path;
        source.orientation = orientation;
        return source;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public String getPath() {
        return mPath;
    }

    public int getResId() {
        return mResId;
    }

    public int getOrientation() {
        return orientation;
    }

}
