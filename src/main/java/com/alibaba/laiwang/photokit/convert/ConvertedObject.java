package com.alibaba.laiwang.photokit.convert;

/**
 * One image of a format conversion: its source path and the converted file's path (null when the
 * conversion failed).
 */
public class ConvertedObject {

    private final String sourcePath;
    private String outputPath;

    public ConvertedObject(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}
