package com.alibaba.android.dingtalkbase.widgets.views.input;

/**
 * Which parts of a chat's input panel are on, and the mode it opens in (2 voice, 3 emotions,
 * anything else text).
 */
public class InputPanelConfig {
    private final int inputMode;
    private final boolean voiceEnabled;
    private final boolean faceEnabled;
    private final boolean quickPraiseEnabled;
    private final boolean addAppEnabled;

    public InputPanelConfig(int inputMode, boolean voiceEnabled, boolean faceEnabled, boolean quickPraiseEnabled,
            boolean addAppEnabled) {
        this.inputMode = inputMode;
        this.voiceEnabled = voiceEnabled;
        this.faceEnabled = faceEnabled;
        this.quickPraiseEnabled = quickPraiseEnabled;
        this.addAppEnabled = addAppEnabled;
    }

    public int getInputMode() {
        return inputMode;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public boolean isFaceEnabled() {
        return faceEnabled;
    }

    public boolean isQuickPraiseEnabled() {
        return quickPraiseEnabled;
    }

    public boolean isAddAppEnabled() {
        return addAppEnabled;
    }
}
