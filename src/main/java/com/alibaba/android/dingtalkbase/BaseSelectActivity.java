/*
 * Full-screen single-choice list. It reads a title, a list of string resource ids and a starting
 * index from the launching intent, then shows them through BaseSelectModeListAdapter. When the
 * user leaves by back or by the up button, it broadcasts the adapter's selected index locally
 * under an action also taken from the intent. No result is sent when that action is empty.
 */
package com.alibaba.android.dingtalkbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class BaseSelectActivity extends DingtalkBaseActivity {
    private String title;
    private List<Integer> descResIds;
    private int initialIndex;

    private ListView listView;

    private String broadcastAction;
    private BaseSelectModeListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, nothing is inflated and the activity closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_select_base_mode);
        // finish() inside readIntent does not stop onCreate, so bindViews and setupList still run.
        // The adapter handles a null list by reporting zero rows.
        readIntent();
        bindViews();
        setupList();
    }

    @Override
    public void onBackPressed() {
        sendResult();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button sends the result and then finishes, just as back does.
            sendResult();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void readIntent() {
        title = getIntent().getStringExtra("intent_key_base_select_title");
        // Raw cast: the extra must be serialized as an ArrayList of Integer resource ids.
        descResIds = (ArrayList) getIntent().getSerializableExtra("intent_key_base_select_desc_res_ids");
        if (descResIds == null || descResIds.isEmpty()) {
            finish();
            return;
        }
        // A missing index defaults to 0, so the first row is preselected.
        initialIndex = getIntent().getIntExtra("intent_key_base_select_initial_index", 0);
        broadcastAction = getIntent().getStringExtra("intent_key_base_select_broadcast_action");
    }

    private void bindViews() {
        listView = (ListView) this.findViewById(R.id.list_view);
    }

    private void setupList() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        adapter = new BaseSelectModeListAdapter(this, descResIds, null, initialIndex);
        listView.setAdapter(adapter);
    }

    private void sendResult() {
        if (!TextUtils.isEmpty(broadcastAction)) {
            Intent returnIntent = new Intent(broadcastAction);
            // The index is read from the adapter, which setupList always creates once onCreate
            // gets past the null-intent check.
            returnIntent.putExtra("intent_key_select_result_index", adapter.getSelectIndex());
            LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);
        }
    }
}
