/*
 * A classic text-view widget node that, before each measure, replaces its text with the IM
 * module's emotion-handled version sized to the node's text size. Measuring therefore sees the
 * rendered emotions, not the raw text. Both the build override and the nested Builder return new
 * instances. The remaining lifecycle overrides pass straight through to the superclass.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXDDEmotionTextViewWidgetNode extends DXTextViewWidgetNode {

    public static final long DXDDEMOTIONTEXTVIEW_DDEMOTIONTEXTVIEW = -5644479532197388620L;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXDDEmotionTextViewWidgetNode();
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
        // The size handed to handleEmotions is the converted text size from AndTools, not the raw
        // getTextSize value.
        int charSize = AndTools.convertTextSize(getDXRuntimeContext().getContext(),getTextSize());
        charSequence = IMInterface.getInterfaceImpl().handleEmotions(getDXRuntimeContext().getContext(), charSequence, charSize,true);
        // Order matters here: setText precedes super.onMeasure so the superclass lays out the
        // emotion-handled text.
        setText(charSequence);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object object) {
            return new DXDDEmotionTextViewWidgetNode();
        }
    }
}
