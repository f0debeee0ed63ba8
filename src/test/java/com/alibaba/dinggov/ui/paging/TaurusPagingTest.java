package com.alibaba.dinggov.ui.paging;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TaurusPagingTest {

    @Test
    public void aFooterAddedThroughTheBuilderIsShownUnderTheList() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FootRecyclerView list = new FootRecyclerView(page, null);
        BaseRefreshAdapter<String, RecyclerView.ViewHolder> adapter = new BaseRefreshAdapter<String, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };

        new TaurusPaging.Builder(page)
                .setRecyclerView(list)
                .setLayoutManager(new LinearLayoutManager(page))
                .setAdapter(adapter)
                .setPageConfig(20, 5)
                .addFootView(new View(page), "more", null)
                .build();

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
