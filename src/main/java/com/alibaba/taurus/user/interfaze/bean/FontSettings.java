package com.alibaba.taurus.user.interfaze.bean;

/**
 * The font size steps of the font setting: the value is the step stored and shown as a tick,
 * the scale the font scale applied to the configuration. SIZE_1 is the standard size.
 */
public enum FontSettings {
    SIZE_0(0, 0.9f),
    SIZE_1(1, 1.0f),
    SIZE_2(2, 1.1f),
    SIZE_3(3, 1.2f),
    SIZE_4(4, 1.3f),
    SIZE_5(5, 1.4f);

    private final int value;
    private final float fontScaleSize;

    FontSettings(int value, float fontScaleSize) {
        this.value = value;
        this.fontScaleSize = fontScaleSize;
    }

    public int getValue() {
        return value;
    }

    public float getFontScaleSize() {
        return fontScaleSize;
    }

    /** The step with this value; an unknown value gives the standard size. */
    public static FontSettings valueOf(int value) {
        for (FontSettings settings : values()) {
            if (settings.value == value) {
                return settings;
            }
        }
        return SIZE_1;
    }
}
