package app.device;

import java.util.List;

/** Watermark part of the sandbox config, filled by SandboxConfigParser. */
public class WatermarkConfig {
    public int watermarkStatus;
    public int showDensity;
    public int fontSize;
    public int fontColor;
    public int fontTransparency;
    public int fontStyle;
    public String contentCustom;
    public String watermarkStyle;
    public String position;
    public int[] contentTypes;
    public List<LabelValue> rules;
}
