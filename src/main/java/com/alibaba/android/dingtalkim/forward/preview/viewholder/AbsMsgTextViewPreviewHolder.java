/*
 * Base for text previews that show one line of text with a right-arrow icon at its end.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

public abstract class AbsMsgTextViewPreviewHolder extends AbsMsgPreviewHolder {

    protected TextView textView;

    public AbsMsgTextViewPreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_foward_preview_text_view;
    }

    @Override
    protected void bindViews() {
        // Runs inside the AbsPreviewHolder constructor, before bindMessage, so subclasses can set
        // text on textView there. The arrow is an icon-font drawable sized to ARROW_ICON_SIZE in
        // both directions. Extra padding between the text and the arrow is added only when the
        // link preview switch is on.
        textView = (TextView) rootView.findViewById(R.id.tv);
        DtIconFontDrawable dtIconFontDrawable = new DtIconFontDrawable(ContextUtils.getString(R.string.icon_XDS_rightarrow), ContextUtils.getColor(R.color.ui_common_level3_base_color));
        dtIconFontDrawable.setWidth(DimenConsts.ARROW_ICON_SIZE);
        dtIconFontDrawable.setHeight(DimenConsts.ARROW_ICON_SIZE);

        if (IMGrayUtil.isForwardDialogLinkPreviewEnabled()) {
            textView.setCompoundDrawablePadding(DimenConsts.DRAWABLE_PADDING);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, dtIconFontDrawable, null);
    }


}
