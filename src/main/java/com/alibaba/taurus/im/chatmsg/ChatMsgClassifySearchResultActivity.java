/*
 * Lists the chat messages of one category, chosen by the classifyTypeKey extra, inside a
 * ChatMsgClassifyListComponent mounted with all the intent's extras. The category sets the title.
 * Only the file category shows the search bar and wires its listeners, so for files alone, text
 * changes and the keyboard action reach the component's view as search queries.
 */
package com.alibaba.taurus.im.chatmsg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.searchbar.SearchBarView;
import com.alibaba.taurus.im.chatmsg.component.ChatMsgClassifyListComponent;
import com.alibaba.taurus.im.kit.R;

public class ChatMsgClassifySearchResultActivity extends BaseActionBarActivity implements TextWatcher, TextView.OnEditorActionListener {

    private SearchBarView searchBar;
    private ChatMsgClassifyListComponent listComponent;
    private int classifyType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureTitleAndSearch();
        initListComponent();
    }

    private void configureTitleAndSearch() {
        searchBar = findViewById(R.id.view_search);
        // A missing extra gives 0, which matches no case, leaving the title and search bar as the
        // layout and base class set them.
        int classifyType = getIntent().getIntExtra(ChatMsgClassifyActivity.classifyTypeKey, 0);
        // classify types: 1 = file, 2 = link, 3 = picture; only files are searchable
        switch (classifyType) {
            case 3:
                setTitle(getString(R.string.classify_picture));
                searchBar.setVisibility(View.GONE);
                break;
            case 2:
                setTitle(getString(R.string.classify_link));
                searchBar.setVisibility(View.GONE);
                break;
            case 1:
                setTitle(getString(R.string.classify_doc));
                searchBar.setVisibility(View.VISIBLE);
                // Listeners are attached only here, so the callbacks below fire only on the file
                // screen.
                searchBar.addTextChangedListener(this);
                searchBar.setOnEditorActionListener(this);
                searchBar.setEditTextHint(getString(R.string.search));
                break;
        }
    }

    private void initListComponent() {
        FrameLayout frameLayout = findViewById(R.id.chatmsg_classify_list_container);
        listComponent = new ChatMsgClassifyListComponent(this);
        // The component's content view is attached to the container before onComponentMounted
        // receives the extras, which carry the category and the conversation id.
        frameLayout.addView(listComponent.getView().getContentView());
        listComponent.onComponentMounted(this, getIntent().getExtras());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chatmsg_classify;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        searchBar.hideKeyBoard(this);
        // On submit the text is trimmed, whereas onTextChanged searches with the raw text; the
        // view is null-checked before use.
        String key = v.getText().toString().trim();
        if (listComponent.getView() != null) {
            listComponent.getView().search(key);
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            if (listComponent.getPresenter() != null && listComponent.getView() != null) {
                listComponent.getView().search("");
            }
        }
        if (listComponent.getView() != null) {
            // Concatenating with an empty string turns the CharSequence into a String, so every
            // keystroke triggers a search with the untrimmed text.
            listComponent.getView().search(s + "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
