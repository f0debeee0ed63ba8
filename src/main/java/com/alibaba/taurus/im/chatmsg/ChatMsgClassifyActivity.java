/*
 * Shows a chat-record search screen for one conversation, with a search bar over an embedded
 * ChatRecordSearchFragment and entries for pictures, files and links. Each text change in the bar
 * is forwarded to the fragment as the new keyword. Tapping an entry opens
 * ChatMsgClassifySearchResultActivity with every extra this screen received, plus an integer
 * category under classifyTypeKey. The link entry and its title are hidden when
 * ConversationUtils.shouldHideLinks says so for the conversation passed in the intent.
 */
package com.alibaba.taurus.im.chatmsg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.searchbar.SearchBarView;
import com.alibaba.dinggov.ui.components.searchbar.TextAction;
import com.alibaba.taurus.im.chatsearch.ChatRecordSearchFragment;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;

public class ChatMsgClassifyActivity extends BaseActionBarActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Extra keys shared across screens: the conversation id is read from this activity's intent
     * and handed to the fragment, and classifyTypeKey is read back by the result activity.
     */
    public static final String conversationIdKey = "conversation_id";
    public static final String keywordKey = "keyword";
    public static final String classifyTypeKey = "chatmsg_classify_type";
    private SearchBarView searchBar;
    private View fileView;
    private View fileTitleView;
    private View linkView;
    private View linkTitleView;
    private ChatRecordSearchFragment searchFragment;
    /**
     * Latest search-bar text, replaced on every text change; it is still null when the fragment is
     * built in onCreate.
     */
    private String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chatmsg_type_search;
    }

    @Override
    public boolean needActionBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound first; the fragment is created afterwards and receives the keyword
        // field, which no text change has set yet.
        initViews();
        addSearchFragment();
    }

    private void addSearchFragment() {
        searchFragment = new ChatRecordSearchFragment();
        Bundle extras = new Bundle();
        extras.putString(keywordKey, keyword);
        extras.putString(conversationIdKey, getIntent().getStringExtra(conversationIdKey));
        searchFragment.setArguments(extras);
        // replace() drops whatever already sits in the container, and commitAllowingStateLoss lets
        // the commit go ahead even after the activity state has been saved, at the cost that the
        // transaction may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, searchFragment).show(searchFragment).commitAllowingStateLoss();
    }

    private void initViews() {
        searchBar = findViewById(R.id.view_search);
        searchBar.setEditTextHint(getString(R.string.search));
        TextAction cancel = new TextAction(getString(R.string.im_cancel));
        cancel.setOnClickListener(this::onCancel);
        searchBar.addRightAction(cancel);
        searchBar.setOnEditorActionListener(this);
        searchBar.addTextChangedListener(this);
        findViewById(R.id.iv_picture).setOnClickListener(this);
        fileView = findViewById(R.id.iv_file);
        fileView.setOnClickListener(this);
        linkView = findViewById(R.id.iv_link);
        linkView.setOnClickListener(this);
        fileTitleView = findViewById(R.id.tv_file);
        linkTitleView = findViewById(R.id.tv_link);
        // Runs last because it needs linkView and linkTitleView already assigned.
        hideUnsupportedEntries();
    }

    private void onCancel(View view) {
        finish();
    }

    private void hideUnsupportedEntries() {
        Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        if (ConversationUtils.shouldHideLinks(conversation)) {
            linkView.setVisibility(View.GONE);
            linkTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent i = new Intent(this, ChatMsgClassifySearchResultActivity.class);
        // Forwarding all incoming extras gives the result screen the same conversation id and
        // serialized conversation; a click from any other id adds no category extra.
        if (getIntent().getExtras() != null) {
            i.putExtras(getIntent().getExtras());
        }
        // classify types: 1 = file, 2 = link, 3 = picture
        if (id == R.id.iv_picture) {
            i.putExtra(classifyTypeKey, 3);
        } else if (id == R.id.iv_file) {
            i.putExtra(classifyTypeKey, 1);
        } else if (id == R.id.iv_link) {
            i.putExtra(classifyTypeKey, 2);
        }
        startActivity(i);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The keyboard action only hides the keyboard and consumes the event, since searching
        // already happens live in onTextChanged.
        searchBar.hideKeyBoard(this);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.keyword = s.toString();
        searchFragment.onKeywordChanged(keyword);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
