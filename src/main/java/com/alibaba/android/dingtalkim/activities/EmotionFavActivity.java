package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.mgr.emotion.CustomEmotionMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite emotions, opened from the add tile of the chat's emotion panel: one row
 * per emotion (its name), or the empty tip when there are none.
 */
public class EmotionFavActivity extends IMBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomEmotionMgr.getInstance().syncCustomEmotions(null);
        List<String> names = new ArrayList<>();
        for (EmotionDetailObject emotion : CustomEmotionMgr.getInstance().getCustomEmotions()) {
            names.add(emotion.name);
        }
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.default_empty_tips);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(names.isEmpty() ? empty : list);
    }
}
