package com.alibaba.android.dingtalkbase.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The item list that the chat list and grid adapters keep: refreshed whole or put by key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsListAdapterTest {

    @Test
    public void itemsStayWhenSetFromTheAdapterItselfOrPutByTheirKey() {
        AbsListAdapter<String> adapter = new AbsListAdapter<String>(null) {
            @Override
            public String keyOf(String item) {
                return item.substring(0, 1);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return convertView;
            }
        };
        adapter.setItems(new ArrayList<>(List.of("a1", "b1")));
        adapter.setItems(adapter.getItems()); // a refresh with the adapter's own list
        assertEquals(List.of("a1", "b1"), adapter.getItems());

        adapter.putItem("c", "c1", true); // a new key is appended
        adapter.putItem("a", "a2", false); // a known key is replaced in place
        assertEquals(List.of("a2", "b1", "c1"), adapter.getItems());
    }
}
