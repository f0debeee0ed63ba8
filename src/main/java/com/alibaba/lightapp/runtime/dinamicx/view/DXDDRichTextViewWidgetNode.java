/*
 * A rich-text widget node whose rendering path depends on SwitchManager.isRichTextForceTextView.
 * When the switch is on, the JSON in attributedText becomes a Spannable shown in a plain TextView.
 * When it is off, the JSON is parsed into mLineInfoList as it arrives through onSetMapAttribute or
 * onClone, and innerMeasure and innerRenderView both consume that list through a RichTextView. The
 * node implements all five rich-text callback interfaces itself and passes itself into one lazily
 * created RichTextEnvInfo. That env info serves parsing, height calculation and rendering. The
 * code relies on the switch returning the same value from attribute setting through rendering,
 * since mLineInfoList is only filled while it is off.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.richtext.IAtCallback;
import com.alibaba.android.dingtalkbase.widgets.richtext.IImageCallback;
import com.alibaba.android.dingtalkbase.widgets.richtext.ILayoutCallback;
import com.alibaba.android.dingtalkbase.widgets.richtext.ILinkCallback;
import com.alibaba.android.dingtalkbase.widgets.richtext.ITextCallback;
import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextContext;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextView;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl;
import com.alibaba.lightapp.runtime.dinamicx.DXUtils;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.DDRichTextUtils;
import com.taobao.android.dinamicx.widget.DXFastTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;
import java.util.Map;

public class DXDDRichTextViewWidgetNode extends DXFastTextWidgetNode  implements IAtCallback, IImageCallback,
        ILayoutCallback, ILinkCallback, ITextCallback{
    private static final String TAG = "RichText";
    /**
     * Every Log.e call in this class is guarded by this constant, so setting it to true turns on
     * lifecycle logging for all instances.
     */
    private static final boolean PRINT_LOG = false;

    public static final long DXDDRICHTEXTVIEW_DDRICHTEXTVIEW = 2700829428676744028L;
    public static final long DXDDRICHTEXTVIEW_ATTRIBUTEDTEXT = 566968190950951403L;

    /**
     * Raw rich-text JSON set from the template. The old path converts it on each measure and
     * render, while the new path parses it once when it is set.
     */
    private JSONObject attributedText;
    /**
     * Parsed lines, filled only while the force-TextView switch is off. Both innerMeasure and
     * innerRenderView read this same list.
     */
    private List<LineInfo> mLineInfoList;
    /**
     * Created on first use by getRichTextEnvInfo and then reused for the node's lifetime.
     */
    private RichTextEnvInfo mRichTextEnvInfo;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXDDRichTextViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean recursion) {
        // A null source or a source of another class is ignored entirely, including the superclass
        // clone.
        if (widgetNode != null && widgetNode instanceof DXDDRichTextViewWidgetNode) {
            super.onClone(widgetNode, recursion);
            // The JSON object reference is shared with the source. The lines are re-parsed rather
            // than copied so they are bound to this node's own env info.
            attributedText = ((DXDDRichTextViewWidgetNode) widgetNode).attributedText;
            if (!SwitchManager.isRichTextForceTextView()) {
                mLineInfoList = RichTextUtils.parseRichText(this.attributedText, getRichTextEnvInfo());
            }
        }
    }

    @Override
    public View onCreateView(Context context) {
        if (PRINT_LOG) Log.e(TAG, "onCreateView: this = " + this);
        View view;
        // The view type must match the render path: innerOldRenderView acts only on a TextView and
        // innerRenderView only on a RichTextView, so a mismatch renders nothing.
        if (SwitchManager.isRichTextForceTextView()) {
            view = new TextView(context);
        } else {
            view = new RichTextView(context);
        }

        return view;
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (PRINT_LOG) Log.e(TAG, "onRenderView: this = " + this);
        // Superclass rendering runs first; the rich content is then applied on top.
        super.onRenderView(context, view);
        if (SwitchManager.isRichTextForceTextView()) {
            // 老的代码
            innerOldRenderView(view);
        } else {
            innerRenderView(view);
        }
    }

    /**
     * Converts the JSON again on every render. LinkMovementMethod lets link spans in the Spannable
     * react to taps, and setMaxLines(-1) is applied to the node alongside.
     */
    private void innerOldRenderView(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Spannable spannable = DXUtils.richJsonToSpan(this.attributedText);

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            setMaxLines(-1);
            textView.setText(spannable);
        }
    }

    private void innerRenderView(View view) {
        if (view instanceof RichTextView) {
            RichTextView realView = (RichTextView) view;
            // A reused view is emptied first so children from an earlier render are not kept.
            if (realView.getChildCount() > 0) {
                realView.removeAllViews();
            }
            // 创建View
            innerRenderView(realView, DXWidgetNode.DXMeasureSpec.b(getMeasuredWidth()), mLineInfoList, false);
        }
    }

    /**
     * The env info and line data are set on the view before renderView is called with the width.
     * The showReadStatus argument is not forwarded.
     */
    private void innerRenderView(RichTextView realView, int maxWidth, List<LineInfo> displayLineInfoList, boolean showReadStatus) {
        realView.setRichTextEnvInfo(getRichTextEnvInfo());
        realView.setRichTextData(displayLineInfoList);
        realView.renderView(maxWidth);
    }

    private int calculationHeight(Context context, int maxWidth, List<LineInfo> displayLineInfoList, boolean showReadStatus) {
        // Height comes from the static RichTextView calculation using the same env info used when
        // parsing, so measured height follows the same rules as rendering.
        return RichTextView.calculationHeight(context, maxWidth, displayLineInfoList, showReadStatus, getRichTextEnvInfo());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Old path: the freshly converted Spannable becomes the node's text with unlimited lines,
        // and the superclass measures it.
        if (SwitchManager.isRichTextForceTextView()) {
            // 老的代码
            Spannable spannable = DXUtils.richJsonToSpan(this.attributedText);
            setText(spannable);
            setMaxLines(-1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            innerMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * When both specs are exact they are used unchanged. Otherwise height comes from laying out
     * mLineInfoList. For example, with maxWidth 1080 and paddings of 20 and 20, the lines are
     * measured at 1040, and the node reports a width of 1080 with the computed height.
     */
    private void innerMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = DXWidgetNode.DXMeasureSpec.a(widthMeasureSpec);
        int heightMeasureMode = DXWidgetNode.DXMeasureSpec.a(heightMeasureSpec);
        // 1073741824 为 EXACTLY 模式
        if (widthMeasureMode == 1073741824 && heightMeasureMode == 1073741824) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            int maxWidth = DXWidgetNode.DXMeasureSpec.b(widthMeasureSpec);
            // Without a positive width the lines cannot be laid out, so the incoming specs are
            // passed through as they are.
            if (maxWidth <= 0) {
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int width = maxWidth;
            int heightSize = DXWidgetNode.DXMeasureSpec.b(heightMeasureSpec);
            int height = heightSize;

            if (PRINT_LOG) Log.e(TAG, "onMeasure: widthMode = " + widthMeasureMode + ",heightMode = " + heightMeasureMode + ",width = " + width + ",height = " + height + ",this = " + this);
            // 需要减去padding值
            maxWidth -= getPaddingLeft() + getPaddingRight();
            // The application context is used here, independent of any view.
            height = calculationHeight(DinamicXEngine.getApplicationContext(), maxWidth, mLineInfoList, false);
            if (PRINT_LOG) Log.e(TAG, "onMeasure: height = " + height);
            // The reported width keeps the full value including padding; only the layout width was
            // reduced.
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onSetMapAttribute(long key, JSONObject value) {
        if (PRINT_LOG) Log.e(TAG, "onSetMapAttribute: this = " + this);
        // Only the attributedText key is handled here, and it is parsed at once so measuring has
        // lines ready. Every other key goes to the superclass.
        if (key == DXDDRICHTEXTVIEW_ATTRIBUTEDTEXT) {
            attributedText = value;
            if (!SwitchManager.isRichTextForceTextView()) {
                mLineInfoList = RichTextUtils.parseRichText(this.attributedText, getRichTextEnvInfo());
            }
        } else super.onSetMapAttribute(key, value);
    }

    private RichTextEnvInfo getRichTextEnvInfo() {
        // Lazy creation means parse calls made from onSetMapAttribute or onClone get an env info
        // even before any view exists.
        if (mRichTextEnvInfo == null) {
            mRichTextEnvInfo = createRichTextEnvInfo(this);
        }
        return mRichTextEnvInfo;
    }

    /**
     * The node serves as the RichTextContext payload and as each of the five callback arguments.
     */
    private RichTextEnvInfo createRichTextEnvInfo(DXDDRichTextViewWidgetNode richTextEnvInfo) {
        RichTextContext<DXDDRichTextViewWidgetNode> richTextContext = new RichTextContext<>(richTextEnvInfo);

        RichTextEnvInfo<DXDDRichTextViewWidgetNode> richTextViewRichTextEnvInfo = new RichTextEnvInfo<>(
                richTextContext,
                this,
                this,
                this,
                this,
                this);
        return richTextViewRichTextEnvInfo;
    }

    @Override
    public int getRichTextImageDefaultBottomMargin() {
        // The rich-text library reads defaults from these methods: 5 for image top and bottom
        // margins and 17 for text size.
        return 5;
    }

    @Override
    public int getRichTextImageDefaultTopMargin() {
        return 5;
    }

    @Override
    public int getRichTextDefaultTextSize() {
        return 17;
    }

    @Override
    public long getUid() {
        // Returns the current user's id as given by the main module.
        return MainModuleInterface.getInterfaceImpl().getUid();
    }

    @Override
    public boolean isIgnoreAtSpan() {
        return false;
    }

    @Override
    public void onClickUser(Context context, RichTextContext r, String url, String identify) {
        // The url argument is appended as-is to the profile page link, which is then opened
        // through RuntimeNavigator.
        String dtmb = "dingtalk://dingtalkclient/page/profile?profile=";
        dtmb += url;
        Bundle params = new Bundle();
        params.putString("url", dtmb);
        RuntimeNavigator.open(context, params);
    }

    @Override
    public Map<String, Long> getAtIdMapping() {
        // Returns null when there is no runtime context or no data; otherwise the mapping comes
        // from MiniDXWidgetUtil.
        JSONObject jsonData = getDXData();
        if (jsonData == null) {
            return null;
        }
        return MiniDXWidgetUtil.getAtIdMapping(jsonData);
    }

    @Override
    public boolean isShowReadStatus(RichTextContext richTextContext, String url, String identify) {
        // Read status is never shown in this node, and isRead below always reports unread.
        return false;
    }

    @Override
    public boolean isRead(RichTextContext richTextContext, String url, String identify) {
        return false;
    }

    @Override
    public void onClickRichTextImage(Context context, RichTextContext r, String url, String identify) {
        // Image preview needs an Activity; with any other context the tap does nothing.
        if (context instanceof Activity) {
            DXUtils.jumpPicPreView((Activity) context, url,identify);
        }
    }

    @Override
    public Map<String, String> getAuthImageParams() {
        return DXUtils.getDefaultAuthImageParams();
    }

    @Override
    public void requestLayout(RichTextContext richTextContext) {
        // Lets the rich-text library ask for a new measure of this node, which goes back through
        // onMeasure.
        requestLayout();
    }

    @Override
    public void onClickLink(Context context, RichTextContext richTextContext, String bindUrl) {
        JSONObject jsonData = getDXData();
        // The bound url is passed through MiniDXWidgetUtil together with the node's data, which
        // may be null, and the result is opened in the common web view.
        String url = MiniDXWidgetUtil.checkAndCovDTMDUrl(bindUrl, jsonData);
        Bundle params = new Bundle();
        params.putString("url", url);
        LightAppRuntimeReverseInterfaceImpl.getInterfaceImpl().navToCommonWebView(context, params);
    }

    @Override
    public void setTextViewParam(TextView textView) {
        DDRichTextUtils.a(textView, this);
    }

    @Override
    public int calculationTextHeight(int maxWidth, CharSequence s) {
        return DDRichTextUtils.a(this, maxWidth, s);
    }

    @Override
    public int calculationTextSingLineWidth(CharSequence s) {
        // Always reports 0 for single-line width.
        return 0;
    }

    @Override
    public SpannableString handleEmotions(CharSequence charSequence, float v) {
        // Emotion handling here goes through DXUtils with the size the library supplies, not
        // through the IM module.
        return DXUtils.handleEmotions(charSequence, v);
    }

    private JSONObject getDXData() {
        DXRuntimeContext runtimeContext = getDXRuntimeContext();
        // Callers such as getAtIdMapping and onClickLink must handle a null result here.
        if (runtimeContext == null) {
            return null;
        }
        return runtimeContext.f();
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXDDRichTextViewWidgetNode();
        }
    }
}
