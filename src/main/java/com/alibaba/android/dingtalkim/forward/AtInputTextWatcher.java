/*
 * Watches an input box for "@" and turns members picked elsewhere into inline mentions. Typing "@"
 * sends a bundle tagged with the current atSeed to IMNavigator.a. A local broadcast receiver
 * accepts results only with the matching seed, then inserts the text built by AtContentManager,
 * which also fills atUidMap and atNameMap. beforeTextChanged and afterTextChanged work as a pair,
 * so deleting the character with code 7 after a mention removes the whole mention. The receiver is
 * registered in the constructor and unregistered in onDestroy through the activity lifecycle.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.chat.BaseLifecycleObserverWrapper;
import com.alibaba.android.dingtalkim.chat.chatinput.AtContentManager;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtInputTextWatcher extends BaseLifecycleObserverWrapper implements TextWatcher {
    public static final String TAG = "AtInputTextWatcher";
    private final Conversation conversation;
    private final DingtalkBaseActivity activity;
    private final EditText editText;

    public AtInputTextWatcher(DingtalkBaseActivity dingtalkBaseActivity, Conversation conversation, EditText editText) {
        this.conversation = conversation;
        this.editText = editText;
        this.activity = dingtalkBaseActivity;
        // Registering as an observer is what makes onDestroy run, which unregisters the receiver;
        // with a null activity neither registration happens.
        if (this.activity != null) {
            this.activity.getLifecycle().addObserver(this);
        }
        this.registerReceiver2();
    }
    private BroadcastReceiver receiver;
    /**
     * Created lazily in dealNameInAtContent and filled by
     * AtContentManager.dealNameInAtContentAsync; until it exists, beforeTextChanged does nothing.
     */
    private HashMap<Long, String> atUidMap; // At的人
    private HashMap<Long, String> atNameMap;
    public HashMap<Long, String> getAtUidMap(){
        return atUidMap;
    }
    public HashMap<Long, String> getAtNameMap(){
        return atNameMap;
    }
    /**
     * The field initializer runs before the constructor body, so the seed already exists when the
     * receiver is registered. Each consumed broadcast bumps it; e.g. a seed of 1000 is accepted
     * once, atSeed becomes 1001, and a repeat broadcast carrying 1000 is ignored.
     */
    private long atSeed =  System.currentTimeMillis();

    @Override
    public void onDestroy(LifecycleOwner owner) {
        unregisterReceiver2();
    }
    public void unregisterReceiver2() {
        if (receiver != null && this.activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void registerReceiver2() {
        if (!AndTools.isActivityAlive(activity)) {
            return;
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String activityIdentify = intent.getStringExtra("activity_identify");
                    long seed = intent.getLongExtra("intent_key_at_seed", 0L);
                    if (TextUtils.equals(activityIdentify, "ACTIVITY_IDENTIFY_AT") && seed == atSeed) {
                        if (TextUtils.equals(action, "com.workapp.choose.people.from.group.member")) {
                            // 通讯录选择人事件--支持多选
                            ArrayList<UserIdentityObject> chosenUsers = intent.getParcelableArrayListExtra("choose_user_identities");
                            ArrayList<CustomGroupRole> chosenGroupRoles = intent.getParcelableArrayListExtra("choose_role_list");
                            dealNameInAtContent(chosenUsers, chosenGroupRoles);
                        } else if (TextUtils.equals(action, "action_at_page_dismiss")) {
                            // 从AT页面回退，唤起键盘
                            showKeyboard();
                        }
                        // Applies to both actions, so after either one, further broadcasts with
                        // the old seed are dropped until a new "@" sends the new seed.
                        atSeed += 1; // 只消费一次
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.workapp.choose.people.from.group.member");
            intentFilter.addAction("action_at_page_dismiss");
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                    intentFilter);
        }
    }
    /**
     * @param chosenUsers
     * @param chosenGroupRoles 处理输入框二次选人的At结果——忽略任何错误，只处理成功的
     */
    private void dealNameInAtContent(List<UserIdentityObject> chosenUsers, List<CustomGroupRole> chosenGroupRoles) {
        // Removes the "@" just before the cursor that opened the picker, so the inserted mention
        // text does not follow a stray "@".
        final int cursor = editText.getSelectionStart();
        if (cursor > 0) {
            final String preInput = editText.getText().toString().substring(cursor - 1, cursor);
            if (preInput.endsWith("@")) {
                editText.getText().delete(cursor - 1, cursor);
            }
        }
        // Each map is created only when ListUtils.a returns false for its list; existing maps are
        // reused so earlier mentions stay recorded.
        if (!ListUtils.isEmpty(chosenUsers) && atUidMap == null) {
            atUidMap = new HashMap<>();
        }
        if (!ListUtils.isEmpty(chosenGroupRoles) && atNameMap == null) {
            atNameMap = new HashMap<>();
        }
        AtContentManager atContentManager = new AtContentManager(activity,
                conversation, chosenUsers, chosenGroupRoles, ConversationUtils.a(conversation,
                DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT));
        final StringBuilder builder = new StringBuilder();
        // The mention text is written into builder, which is read only in onSuccess; errors are
        // just traced and the input box is left unchanged.
        atContentManager.dealNameInAtContentAsync(0, builder, atUidMap, atNameMap, new Callback<Object>() {
            @Override
            public void onSuccess(Object object) {
                int cursor2 = editText.getSelectionStart();
                editText.getText().insert(cursor2, builder);
                // After inserting at the current cursor, the cursor moves to the end of the whole
                // text, not to the end of the insertion.
                editText.setSelection((editText.getText().length()));
                showKeyboard();
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "dealNameInAtContentAsync exception, code=", code, ", reason=", reason);
            }
        });
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!AndTools.isActivityAlive(activity)) {
            return;
        }
        // Only the newly inserted range is checked, so an "@" already present elsewhere does not
        // open the picker again.
        String sequence = s.toString().substring(start, start + count); // 新插入的内容
        // Nothing opens the picker when conversation.type() is 1.
        if (sequence.endsWith("@") && conversation.type() != 1) {
            Bundle bundle = new Bundle();
            bundle.putString("conversation_id", conversation.conversationId());
            bundle.putInt("count_limit", Integer.MAX_VALUE);
            bundle.putBoolean("filter_myself", true); // 过滤自己
            bundle.putString("activity_identify", "ACTIVITY_IDENTIFY_AT");
            bundle.putLong("intent_key_at_seed",  atSeed);
            ArrayList<UserIdentityObject> users = new ArrayList<>();
            users.add(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject())); //总要过滤掉自己
            bundle.putParcelableArrayList("unchecked_users", users); // 不可选择的人
            IMNavigator.showMemberBottomSheet(activity, bundle);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (atUidMap == null) {
            IMTraceUtils.trace(TAG, "beforeTextChanged mAtUidMap == null");
            return;
        }
        // Only deletions (after == 0) are examined. For example, with text "@Ann" followed by the
        // code-7 character at index 4, the scan from index 3 back reaches "@" at 0. If atUidMap
        // holds the value "Ann", the range 0 to 4 is recorded for deletion.
        if (after == 0) {
            // 新的文本串，如果为after == 0的话
            pendingDelete = false;
            // 如果删除的是一个特殊字符
            if (start < s.length() && s.charAt(start) == (char)7) {
                // The scan does not stop at an "@" whose following text is not a known mention; it
                // keeps going to earlier "@" characters.
                for (int i = start - 1; i >= 0; i--) {
                    if (s.charAt(i) == '@') {
                        pendingDelete = atUidMap.containsValue(s.subSequence(i + 1, start).toString());
                        if (pendingDelete) {
                            deleteStart = i;
                            deleteEnd = start;
                            break;
                        }
                    }
                }
            }
        }
    }
    private int deleteStart, deleteEnd;
    private boolean pendingDelete;

    @Override
    public void afterTextChanged(Editable s) {
        // Deletes the recorded range after the editor has already removed the code-7 character, so
        // deleteStart and deleteEnd still point to the mention text.
        if (pendingDelete) {
            editText.getText().delete(deleteStart, deleteEnd);
        }
    }

    private void showKeyboard() {
        // The 200 ms delay and the AndTools.isActivityAlive(activity) check inside the Runnable keep the
        // keyboard call from running against an activity that AndTools.isActivityAlive rejects at that moment.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndTools.isActivityAlive(activity)) {
                    editText.setCursorVisible(true);
                    AndTools.showSoftInput(activity, editText);
                }
            }
        }, 200);
    }
}
