package com.alibaba.android.dingtalkbase.net.dev.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows a JSON text indented, or as it is when it isn't JSON; the text may be set before the view exists. */
public class RpcDetailJsonFragment extends DingtalkBaseFragment {
    private String json;
    private TextView textView;

    @Override
    protected int getLayoutId() {
        // the view is built in onCreateView
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        textView = new TextView(inflater.getContext());
        textView.setTextIsSelectable(true);
        int padding = Math.round(12 * inflater.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        scrollView.addView(textView);
        textView.setText(format(json));
        return scrollView;
    }

    public void setJson(String json) {
        this.json = json;
        if (textView != null) {
            textView.setText(format(json));
        }
    }

    static String format(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: shown as it is
        }
        return json;
    }
}
