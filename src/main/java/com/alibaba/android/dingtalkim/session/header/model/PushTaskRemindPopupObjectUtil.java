/*
 * Builds a remind popup from a CommonRemindModel by filling a PopupDisplayAsyncObject with header,
 * content and footer sections, each wrapped in an AsyncLoadHolder that is already marked loaded.
 * buildPopupObject fills the sections in a fixed order: the header takes the title and a color,
 * the content takes the summary and body text, and the footer turns each button into a clickable
 * action. A click records a statistics event and then navigates to the button's action string.
 * Empty text fields are skipped, so the matching setter is never called for them.
 */
package com.alibaba.android.dingtalkim.session.header.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.popup.AsyncLoadHolder;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.models.AlertButtonModel;
import com.alibaba.android.dingtalkim.models.CommonRemindModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PushTaskRemindPopupObjectUtil {
    /**
     * Returns null only for a null model; otherwise it returns an object even when every field is
     * empty, though the footer stays unset when buttons is null.
     */
    public static PopupDisplayAsyncObject buildPopupObject(CommonRemindModel remindModel) {
        if (remindModel == null) {
            return null;
        }
        PopupDisplayAsyncObject result = new PopupDisplayAsyncObject();
        fillHeader(result, remindModel);
        fillContent(result, remindModel);
        fillFooter(result, remindModel);
        return result;
    }

    private static void fillHeader(PopupDisplayAsyncObject popupObject, CommonRemindModel remindModel) {
        if (popupObject == null || remindModel == null) {
            return;
        }

        PopupDisplayAsyncObject.Header header = new PopupDisplayAsyncObject.Header();
        popupObject.setHeader(wrapInHolder(header));

        header.setIconRes(R.string.icon_explore);

        // Color.parseColor throws IllegalArgumentException on a malformed string; catching it here
        // means a bad color only logs, and a subtitle already set stays in place.
        try {
            if (!TextUtils.isEmpty(remindModel.title)) {
                header.setSubtitle(new SpannableString(remindModel.title));
            }

            // 设置色值
            if (TextUtils.isEmpty(remindModel.color)){
                // An empty color falls back to the blue text color resource; a value starting with
                // "#" is parsed as given, and any other value gets "#" prefixed, so "1A2B3C"
                // becomes "#1A2B3C".
                header.setPadding(ContextCompat.getColor(DingtalkBase.getInstance().getApplication(), R.color.text_color_blue));
            } else if (remindModel.color.startsWith("#")) {
                header.setPadding(Color.parseColor(remindModel.color));
            } else {
                header.setPadding(Color.parseColor(StringUtils.concat("#", remindModel.color)));
            }
        } catch (Exception e) {
            TraceUtils.logTraceErrorLegacy("im", e.getStackTrace().toString());
        }
    }

    private static void fillContent(PopupDisplayAsyncObject popupObject, CommonRemindModel remindModel) {
        if (popupObject == null || remindModel == null) {
            return;
        }

        PopupDisplayAsyncObject.Content content = new PopupDisplayAsyncObject.Content();
        popupObject.setContent(wrapInHolder(content));

        if (!TextUtils.isEmpty(remindModel.summary)) {
            content.setTitle(new SpannableString(remindModel.summary));
        }

        if (!TextUtils.isEmpty(remindModel.content)){
            content.setSubtitle(new SpannableString(remindModel.content));
        }

    }

    private static void fillFooter(PopupDisplayAsyncObject popupObject, CommonRemindModel remindModel) {
        // A null button list leaves the popup with no footer at all, while an empty list still
        // produces a footer with an empty action list.
        if (popupObject == null || remindModel == null || remindModel.buttons == null) {
            return;
        }

        PopupDisplayAsyncObject.Footer footer = new PopupDisplayAsyncObject.Footer();
        popupObject.setFooter(wrapInHolder(footer));

        List<PopupDisplayAsyncObject.Action> actions = new ArrayList<PopupDisplayAsyncObject.Action>();

        // Null entries are skipped; each button is final so the click listener below reads its own
        // title and action.
        for (final AlertButtonModel button : remindModel.buttons) {
            if (button == null) {
                continue;
            }
            PopupDisplayAsyncObject.Action action = new PopupDisplayAsyncObject.Action();
            if (!TextUtils.isEmpty(button.title)) {
                action.setText(new SpannableString(button.title));
            }
            action.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event arguments hold two fixed entries plus the button's action string,
                    // which is also the navigation target below.
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("closed", "closed");
                    args.put("continue", "continue");
                    args.put("action", button.action);
                    DoraemonTools.getStatistics().ctrlClicked("guide_TaskCenter_done", args);
                    // Navigation uses the context of the clicked view, so it runs inside whatever
                    // screen shows the popup.
                    DoraemonTools.getNavigator(v.getContext()).to(button.action);
                }
            });
            actions.add(action);
        }
        footer.setActions(actions);
    }

    /**
     * Marking the holder as loaded with its data set lets the popup render the section at once,
     * without waiting for an async load.
     */
    private static <T> AsyncLoadHolder< T> wrapInHolder(T value) {
        AsyncLoadHolder<T> holder = new AsyncLoadHolder<T>();
        holder.setLoaded(true);
        holder.setData(value);
        return holder;
    }
}
