/*
 * Emotion panel footer bound to the EMOTION button type. Tabs and click listeners can be set at
 * any time: each setter caches its value and forwards it to the panel view only once that view
 * exists. onViewInflated then replays the cached values into the newly inflated view.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar

import android.view.View
import com.alibaba.android.dingtalkbase.R
import com.alibaba.android.dingtalkbase.models.EmotionTabModel
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichEditButtonTypeEnum
import com.alibaba.android.dingtalkbase.widgets.views.richinput.footer.BaseInputFooter

class InputFooterEmotion(private val toolbar: RichEditToolbar, inputFooterMap: MutableMap<RichEditButtonTypeEnum, BaseInputFooter>)
    : BaseInputFooter(toolbar, RichEditButtonTypeEnum.EMOTION, inputFooterMap) {

    private var emotionFooterView: EmotionFooterView? = null
    private var emotionTabs: List<EmotionTabModel>? = null
    private var emotionClickListener: EmotionGridView.OnEmotionClickListener? = null
    private var emotionDeleteClickListener: EmotionFooterView.EmotionDeleteClickListener? = null

    override fun getToolbar(): RichEditToolbar = toolbar

    public override fun getViewStubId(): Int {
        return R.id.vs_emotion_footer_view
    }

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)

        // If the inflated view is not an EmotionFooterView, the field stays null and the setters
        // only cache their values.
        emotionFooterView = view as? EmotionFooterView
        emotionFooterView?.apply {
            show()
            showEmotionSearch(false)
            showEmotionStore(false)
            // Replays tabs that were set before inflation through this class's own setter.
            this@InputFooterEmotion.setEmotionTabs(emotionTabs)
            showDynamicEmotion(false)
            // The this@InputFooterEmotion qualifier routes the call to this class's setter, which
            // stores the value again and pushes it to the view, instead of to the view's own
            // member of the same name.
            this@InputFooterEmotion.setEmotionClickListener(emotionClickListener)
            this@InputFooterEmotion.setEmotionDeleteClickListener(emotionDeleteClickListener)
        }
    }

    fun setEmotionTabs(tabs: List<EmotionTabModel>?) {
        emotionTabs = tabs
        emotionFooterView?.refresh(tabs)
    }

    fun setEmotionClickListener(listener: EmotionGridView.OnEmotionClickListener?) {
        emotionClickListener = listener
        emotionFooterView?.setEmotionClickListener(listener)
    }

    fun setEmotionDeleteClickListener(listener: EmotionFooterView.EmotionDeleteClickListener?) {
        emotionDeleteClickListener = listener
        emotionFooterView?.setEmotionDeleteClickListener(listener)
    }
}
