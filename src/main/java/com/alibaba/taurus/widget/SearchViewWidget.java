/*
 * Provides a search bar: a clearable edit text with an optional AI-search entry and an optional
 * action button inflated from an XML attribute. The constructor reads the hint, the edit-enabled
 * flag and the button layout from styled attributes, then wires the clicks and the text watcher.
 * Clicks on the edit text and the button go through onClick to separate listeners, and text
 * changes both toggle the AI entry and are forwarded to a listener. Overriding setOnClickListener
 * redirects edit-text taps to the outer listener instead.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.ClearableEditText;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.search.kit.R;

/**
 * Every listener field is optional; each is checked for null before it is called.
 */
public class SearchViewWidget extends LinearLayout implements View.OnClickListener {

    private ClearableEditText searchEditText;
    private View actionButton;
    private OnAiSearchViewClickListener aiSearchClickListener;
    private OnActionButtonClickListener actionButtonClickListener;
    private OnSearchEditClickListener searchEditClickListener;
    private OnSearchEditTextChangeListener searchEditTextChangeListener;

    /**
     * Together with the current text, decides whether the AI entry is shown after each edit.
     */
    private boolean aiSearchEnabled;
    private LinearLayout aiSearchView;


    private static final String aiAssistantWebpageUrl = "ai_assistant_webpage_url";

    /**
     * Only this code-created path sets the primary-color background; inflating from XML uses the
     * other constructors and skips it.
     */
    public SearchViewWidget(Context context) {
        this(context, null);
        setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
    }

    public SearchViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lays out horizontally with 16dp side padding and 8dp top and bottom padding, so a button
     * added later sits to the right of the search field.
     */
    public SearchViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);

        View rootView = LayoutInflater.from(context).inflate(R.layout.search_view_widget_main, this);

        int dp16 = AndroidUtil.dpToPx(context, 16.0F);
        int dp8 = AndroidUtil.dpToPx(context, 8.0F);
        setPadding(dp16, dp8, dp16, dp8);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchViewWidget, defStyleAttr, 0);
        String hint = ta.getString(R.styleable.SearchViewWidget_taurus_search_hint);

        searchEditText = (ClearableEditText) rootView.findViewById(R.id.contact_search_edit_text);
        aiSearchView = rootView.findViewById(R.id.ai_search);
        aiSearchView.setOnClickListener(this::onAiSearchClick);
        searchEditText.setClearDrawable(searchEditText.getContext().getDrawable(R.drawable.icon_search_close));
        if (!TextUtils.isEmpty(hint)) {
            searchEditText.setHint(hint);
        }

        // Editing is off unless the attribute enables it. The field is then not focusable and has
        // TYPE_NULL input, so tapping it raises no keyboard and it acts only as a click target.
        boolean enableEdit = ta.getBoolean(R.styleable.SearchViewWidget_taurus_enable_edit, false);
        if (!enableEdit) {
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.setInputType(InputType.TYPE_NULL);
        }
        // A resource id of 0 means no button. When one is given, it is inflated without a parent
        // and then added at the end of the row with a 16dp left margin.
        int buttonLayout = ta.getResourceId(R.styleable.SearchViewWidget_taurus_action_button_layout, 0);
        if (buttonLayout != 0) {
            actionButton = LayoutInflater.from(context).inflate(buttonLayout, null);
            if (actionButton != null) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = AndroidUtil.dpToPx(context, 16.0F);
                addView(actionButton, params);
                actionButton.setOnClickListener(this);
            }
        }

        // Recycled only after every styled attribute has been read.
        ta.recycle();

        // Until setOnClickListener is called on this widget, taps on the edit text go to onClick
        // and on to the search-edit listener.
        searchEditText.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The AI entry shows only when it is enabled and the text is empty, so typing
                // hides it and clearing the field brings it back.
                if (aiSearchEnabled && TextUtils.isEmpty(s)) {
                    aiSearchView.setVisibility(View.VISIBLE);
                } else {
                    aiSearchView.setVisibility(View.GONE);
                }
                if (searchEditTextChangeListener != null) {
                    searchEditTextChangeListener.onSearchEditTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onAiSearchClick(View view) {
        if (aiSearchClickListener != null) {
            aiSearchClickListener.onAiSearchViewClick(view);
        }

    }

    /**
     * Only stores the reference and, if an action-button listener is already set, routes the
     * view's clicks to onClick; it does not add the view to this layout.
     */
    public void setActionButton(View actionButton) {
        this.actionButton = actionButton;
        if (actionButtonClickListener != null) {
            this.actionButton.setOnClickListener(this);
        }
    }

    public void setSearchHint(CharSequence hint) {
        searchEditText.setHint(hint);
    }

    public void setSearchText(CharSequence text) {
        searchEditText.setText(text);
    }

    public void setSelection(int location) {
        searchEditText.setSelection(location);
    }

    /**
     * Also replaces the edit text's click listener, so a tap on the edit text reaches the outer
     * listener with this widget as the view. After this call, the search-edit listener no longer
     * fires for those taps.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        searchEditText.setOnClickListener(v -> notifyClickListener(listener, v));
    }

    /**
     * The tapped view is ignored; the listener always receives this widget.
     */
    private void notifyClickListener(OnClickListener listener, View view) {
        listener.onClick(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(actionButton)) {
            if (actionButtonClickListener != null) {
                actionButtonClickListener.onActionButtonClick(actionButton);
            }
        } else if (v.equals(searchEditText)) {
            if (searchEditClickListener != null) {
                searchEditClickListener.onSearchEditClick(searchEditText);
            }
        }
    }


    /**
     * 开启AI搜索
     */
    public void setEnableAiSearch(boolean enabled) {
        // Enabling shows the entry at once, whatever the current text; the next text change
        // re-checks it against emptiness.
        aiSearchEnabled = enabled;
        if (enabled) {
            aiSearchView.setVisibility(View.VISIBLE);
        } else {
            aiSearchView.setVisibility(View.GONE);
        }
    }

    public EditText getEditText() {
        return searchEditText;
    }

    /**
     * Never returns null; a null editable text becomes "".
     */
    public String getSearchText() {
        CharSequence textSequence = searchEditText.getText();
        return textSequence == null ? "" : textSequence.toString();
    }

    /**
     * Returns the same field as getEditText.
     */
    public EditText getSearchEditText() {
        return searchEditText;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        searchEditText.setOnEditorActionListener(listener);
    }

    public void setOnActionButtonClickListener(OnActionButtonClickListener listener) {
        this.actionButtonClickListener = listener;
    }

    public void setOnAISearchViewClickListener(OnAiSearchViewClickListener listener) {
        this.aiSearchClickListener = listener;
    }

    public void setOnSearchEditClickListener(OnSearchEditClickListener listener) {
        this.searchEditClickListener = listener;
    }

    public void setOnSearchEditTextChangeListener(OnSearchEditTextChangeListener listener) {
        this.searchEditTextChangeListener = listener;
    }

    public interface OnActionButtonClickListener {
        void onActionButtonClick(View view);
    }

    public interface OnAiSearchViewClickListener {
        void onAiSearchViewClick(View view);
    }

    public interface OnSearchEditClickListener {
        void onSearchEditClick(ClearableEditText editText);
    }

    public interface OnSearchEditTextChangeListener {
        void onSearchEditTextChanged(CharSequence s, int start, int before, int count);
    }

}
