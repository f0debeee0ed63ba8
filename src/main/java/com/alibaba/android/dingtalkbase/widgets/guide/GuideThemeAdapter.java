package com.alibaba.android.dingtalkbase.widgets.guide;

/**
 * The default theme with a fixed arrow offset a caller may give: a positive offset (px from the
 * popup's left edge) replaces the one CommonGuideView works out from the target.
 */
public class GuideThemeAdapter extends DefaultGuideTheme {

    public int getArrowOffset() {
        return 0;
    }
}
