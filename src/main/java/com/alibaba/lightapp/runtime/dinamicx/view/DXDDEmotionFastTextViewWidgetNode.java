/*
 * A text widget node that runs its current text through the IM module's emotion handler on every
 * measure, at the node's own text size, and stores the result back as its text. Layout then works
 * on the converted text. The nested Builder and the build override each return a fresh instance
 * for the engine. The create, render and bind-event overrides only delegate to the superclass.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.taobao.android.dinamicx.widget.DXFastTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXDDEmotionFastTextViewWidgetNode extends DXFastTextWidgetNode {

    public static final long DXDDEMOTIONFASTTEXTVIEW_DDEMOTIONFASTTEXTVIEW = -2796578388229948602L;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXDDEmotionFastTextViewWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        View view = super.onCreateView(context);

        return view;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence charSequence = getText();
        // The node's text size goes through AndTools.convertTextSize with the runtime context
        // before being passed on, so emotions are sized to match the surrounding glyphs.
        int charSize = AndTools.convertTextSize(getDXRuntimeContext().getContext(),getTextSize());
        charSequence = IMInterface.getInterfaceImpl().handleEmotions(getDXRuntimeContext().getContext(), charSequence, charSize,true);
        // The converted text must be set before super.onMeasure, or the superclass would measure
        // the raw text and size the view wrongly.
        setText(charSequence);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object object) {
            return new DXDDEmotionFastTextViewWidgetNode();
        }
    }
}
