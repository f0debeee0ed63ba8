package com.alibaba.android.dingtalkim.base.praise;

import android.view.View;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;

/**
 * The quick praise button of the chat input: a long press raises a praise emotion, and the release
 * picks the emotion that is sent.
 */
public interface IQuickPraiseController {

    /** Told when the button is pressed and released, and which emotion the release picked. */
    interface QuickPraiseListener {
        void onPraiseStart();

        void onPraiseEnd();

        /** The picked emotion, or null when nothing was picked. */
        void onPraiseSelected(EmotionDetailObject emotionDetail);
    }

    void setQuickPraiseListener(QuickPraiseListener listener);

    /** Reloads the praise icon for the current conversation. */
    void refresh();

    /** Ends a praise that was sent, so the button takes presses again. */
    void finishPraise();

    /** Ends the praise and stops listening to emotion changes. */
    void destroy();

    /** True from the moment a praise is sent until finishPraise. */
    boolean isAnimating();

    /** True while the button is held down. */
    boolean isShowing();

    View getView();
}
