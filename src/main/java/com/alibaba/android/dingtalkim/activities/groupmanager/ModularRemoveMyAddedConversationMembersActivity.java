package com.alibaba.android.dingtalkim.activities.groupmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.taurus.im.kit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Members that the current user added to a group ("intent_key_uids"), less those already picked
 * for removal ("intent_key_removed_uids"). Tapping a member picks it; Done returns every picked
 * uid under "intent_key_removed_uids" with RESULT_OK, for the caller to remove.
 */
public class ModularRemoveMyAddedConversationMembersActivity extends IMBaseActivity {
    static final String KEY_UIDS = "intent_key_uids";
    static final String KEY_REMOVED_UIDS = "intent_key_removed_uids";
    private static final int MENU_ID_DONE = 1;

    private final ArrayList<Long> remainingUids = new ArrayList<>();
    private final ArrayList<Long> removedUids = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_my_added_members);
        setTitle(R.string.conversation_title_remove);
        removedUids.addAll(readUids(getIntent(), KEY_REMOVED_UIDS));
        for (Long uid : readUids(getIntent(), KEY_UIDS)) {
            if (!removedUids.contains(uid)) {
                remainingUids.add(uid);
            }
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_added_members);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                removedUids.add(remainingUids.remove(position));
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (Long uid : remainingUids) {
            adapter.add(displayName(uid));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_ID_DONE, 0, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ID_DONE) {
            finishWithRemoved(this, removedUids);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static void finishWithRemoved(Activity activity, ArrayList<Long> removed) {
        Intent data = new Intent();
        data.putExtra(KEY_REMOVED_UIDS, removed);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /** The member's nick when the profile is known, else the uid. */
    static String displayName(long uid) {
        UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfile(uid);
        return profile != null && profile.nick != null ? profile.nick : String.valueOf(uid);
    }

    /** Reads a list of uids given as numbers or numeric strings; other entries are skipped. */
    static List<Long> readUids(Intent intent, String key) {
        List<Long> uids = new ArrayList<>();
        Serializable extra = intent.getSerializableExtra(key);
        if (!(extra instanceof List)) {
            return uids;
        }
        for (Object item : (List<?>) extra) {
            if (item instanceof Number) {
                uids.add(((Number) item).longValue());
            } else if (item != null) {
                try {
                    uids.add(Long.parseLong(item.toString()));
                } catch (NumberFormatException ignored) {
                    // not a uid
                }
            }
        }
        return uids;
    }
}
