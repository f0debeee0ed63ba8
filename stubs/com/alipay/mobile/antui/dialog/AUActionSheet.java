// Stand-in for the maker's AntUI AUActionSheet: a bottom dialog listing item titles; a tap calls the item listener and closes it
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

public class AUActionSheet extends Dialog {

    public AUActionSheet(Context context, List<MessagePopItem> items, final AdapterView.OnItemClickListener listener,
            int textSizeSp) {
        super(context);
        List<String> titles = new ArrayList<>();
        for (MessagePopItem item : items) {
            titles.add(item.title);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
