/*
 * Carries one image through compression: its source and output paths, the resulting bitmap and
 * thumbnail, a ratio and a compressed flag. Equality and hashing depend only on the source path.
 */
package com.alibaba.selrovel.photokit.compress;

import android.graphics.Bitmap;

/**
 * 图片压缩数据集合对象
 */
public class CompressedObject {
    /**
     * 压缩源文件
     */
    private String sourcePath;
    /**
     * 压缩输出文件
     */
    private String outputPath;
    /**
     * 压缩输出图片
     */
    private Bitmap bitmap;
    /**
     * 缩略图
     */
    private Bitmap thumbnail;
    /**
     * Stays -1 unless the three-argument constructor or setCompressRatio supplies a value.
     */
    private float compressRatio = -1;

    private boolean compressed;

    private String name;

    public CompressedObject(String sourcePath) {
        if(!isValidPath(sourcePath)){
            return;
        }
        this.sourcePath = sourcePath;
    }

    public CompressedObject(String sourcePath, String outputPath) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    public CompressedObject(String path , String output, float ratio) {
        this.sourcePath = path;
        this.outputPath = output;
        this.compressRatio = ratio;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setBitmap(Bitmap image) {
        this.bitmap = image;
    }

    /**
     * 获取压缩输出结果图片
     *
     * @return 输出图片
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取缩略图
     *
     * @return 缩略图
     */
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * 返回图片是否压缩过
     *
     * @return true: 已压缩，false: 未压缩
     */
    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed){
        this.compressed = compressed;
    }

    public float getCompressRatio() {
        return compressRatio;
    }

    public void setCompressRatio(float compressRatio) {
        this.compressRatio = compressRatio;
    }

    /**
     * Clears both paths, which changes equals and hashCode, so an object must not be reset while
     * it sits in a hash-based collection.
     */
    public void reset() {
        sourcePath = null;
        outputPath = null;
    }

    private boolean isValidPath(String path) {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // CompressedObject.
        if (o == null || getClass() != o.getClass()) return false;

        CompressedObject that = (CompressedObject) o;

        // Two objects with null source paths are equal; output path, bitmaps and flags play no
        // part.
        return sourcePath != null ? sourcePath.equals(that.sourcePath) : that.sourcePath == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null source path hashes to 0.
        return sourcePath != null ? sourcePath.hashCode() : 0;
    }
}
