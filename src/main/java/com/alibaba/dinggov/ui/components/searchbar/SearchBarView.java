/*
 * A horizontal search bar inflated from a layout with a left panel, a clearable edit text and a
 * right panel. Actions added to either panel are kept in one list and styled with the bar's text
 * color, size and compound drawable, which are read from XML attributes once in the constructor.
 * An optional back action, created from attributes or on demand, finishes the hosting Activity by
 * default. The remaining methods forward hint, editor, text-watch and keyboard calls to the edit
 * text.
 */
package com.alibaba.dinggov.ui.components.searchbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.alibaba.dinggov.ui.widget.ClearableEditText;
import com.alibaba.dinggov.uikit.R;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.StringUtil;

import java.util.ArrayList;

/**
 * 顶部搜索栏
 * 结构：
 * --------------------------------------
 * |left | -- |search-edit-text| -- |right
 * --------------------------------------
 * left：返回键
 * right：图标、文字
 */

public class SearchBarView extends LinearLayout {
    public static final int LOCATION_LEFT = 1;
    public static final int LOCATION_RIGHT = 2;

    private ClearableEditText editText;// 搜索编辑框
    private LinearLayout leftPanel;//顶部左边预留区域
    private LinearLayout rightPanel;//顶部右边预留区域
    private DrawableAction backAction;//返回键

    int mActionTextColor;
    float mActionTextSize;
    private Drawable actionTextDrawable;
    private int actionTextDrawableLocation = 1;
    /**
     * Holds left and right actions together: left ones are appended, right ones inserted at the
     * front, so list order does not match screen order.
     */
    private ArrayList<Action> actions = new ArrayList<>(4);


    public SearchBarView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        View contentView = LayoutInflater.from(context).
                inflate(R.layout.view_search_bar, this, true);
        editText = contentView.findViewById(R.id.search_edit_text);
        leftPanel = contentView.findViewById(R.id.left_panel);
        rightPanel = contentView.findViewById(R.id.right_panel);

        // Text size comes from getDimension in pixels, defaulting to 16 dp converted to pixels,
        // and drawable location defaults to 1, which TextAction places on top. The back action is
        // created only when its boolean attribute is true, and a missing drawable falls back to
        // the built-in back icon.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchBarView);
        if (ta.getBoolean(R.styleable.SearchBarView_taurus_searchbar_back_action, false)) {
            addBackAction(ta.getDrawable(R.styleable.SearchBarView_taurus_searchbar_back_action_drawable), true);
        }
        String searchHint = ta.getString(R.styleable.SearchBarView_taurus_searchbar_search_hint);
        mActionTextColor = ta.getColor(R.styleable.SearchBarView_taurus_searchbar_action_text_color, TextAction.DEFAULT_TEXT_COLOR);
        mActionTextSize = ta.getDimension(R.styleable.SearchBarView_taurus_searchbar_action_text_size, AndroidUtil.dpToPx(context, 16));
        actionTextDrawable = ta.getDrawable(R.styleable.SearchBarView_taurus_searchbar_action_text_drawable);
        actionTextDrawableLocation = ta.getInt(R.styleable.SearchBarView_taurus_searchbar_action_text_drawable_location, 1);
        ta.recycle();
        setEditTextHint(searchHint);
    }

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the back action at most once; a second call only logs an error and keeps the first.
     * Its default click finishes the context only when that context is an Activity, so elsewhere
     * the tap does nothing until setBackActionListener replaces it.
     */
    private void addBackAction(Drawable drawable, boolean visible) {
        if (backAction == null) {
            if (drawable == null) {
                backAction = new DrawableAction(R.drawable.ic_back);
            } else {
                backAction = new DrawableAction(drawable);
            }
            backAction.setId2(R.id.taurus_searchbar_back);
            backAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            addLeftAction(backAction);
            backAction.setVisible(visible);
        } else {
            Log.e("SearchBarView", "already has back action, set invalidate");
        }
    }

    /**
     * No-op until a back action exists.
     */
    public void setBackActionVisible(boolean visiable) {
        if (backAction != null) {
            backAction.setVisible(visiable);
        }
    }

    /**
     * Creates the back action first when there is none, then sets the drawable; a null drawable
     * keeps the current image.
     */
    public void setBackActionDrawable(Drawable drawable) {
        if (backAction == null) {
            addBackAction(drawable, true);
        }
        backAction.setDrawable(drawable);
    }

    public void setBackActionListener(View.OnClickListener clickListener) {
        if (backAction != null) {
            backAction.setOnClickListener(clickListener);
        }
    }

    /**
     * Matches by identity, not equals.
     */
    public boolean contains(Action action) {
        for (Action a : actions) {
            if (a == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * left_icon_action
     */
    public void addLeftAction(Action action) {
        // Null is ignored. The action is appended after existing left actions with the bar text
        // color and size but no compound drawable, and the edit text's start margin is set to 0.
        if (action == null) {
            return;
        }
        action.location = LOCATION_LEFT;
        action.setTextColor(mActionTextColor);
        action.setTextSize(mActionTextSize);
        actions.add(action);
        leftPanel.addView(action.createView(getContext()));
        LayoutParams params = (LayoutParams) editText.getLayoutParams();
        params.setMarginStart(0);
        editText.setLayoutParams(params);
    }

    /**
     * Like addLeftAction, but withTextStyle chooses between the bar's text size plus compound
     * drawable and a fixed 16 dp size with no drawable.
     */
    public void addLeftAction(boolean withTextStyle, Action action) {
        if (action == null) {
            return;
        }
        action.location = LOCATION_LEFT;
        action.setTextColor(mActionTextColor);
        if (withTextStyle) {
            action.setTextSize(mActionTextSize);
            action.setCompoundDrawable(actionTextDrawable, actionTextDrawableLocation);
        } else {
            action.setTextSize(AndroidUtil.dpToPx(getContext(), 16));
        }
        actions.add(action);
        leftPanel.addView(action.createView(getContext()));
        LayoutParams params = (LayoutParams) editText.getLayoutParams();
        params.setMarginStart(0);
        editText.setLayoutParams(params);
    }

    /**
     * 添加输入框最右边的操作
     */
    public void addRightAction(Action action) {
        // Each new right action goes to index 0 of both the list and the right panel, so adding A
        // then B shows B before A; the edit text's end margin is set to 0.
        if (action != null) {
            action.location = LOCATION_RIGHT;
            action.setTextColor(mActionTextColor);
            action.setTextSize(mActionTextSize);
            action.setCompoundDrawable(actionTextDrawable, actionTextDrawableLocation);
            actions.add(0, action);
            rightPanel.addView(action.createView(getContext()), 0);
            LayoutParams params = (LayoutParams) editText.getLayoutParams();
            params.setMarginEnd(0);
            editText.setLayoutParams(params);
        }
    }

    /**
     * Same placement as addRightAction; withTextStyle chooses the bar text size with the compound
     * drawable, or a fixed 16 dp size without it.
     */
    public void addRightAction(boolean withTextStyle, Action action) {
        if (action != null) {
            action.location = LOCATION_RIGHT;
            action.setTextColor(mActionTextColor);
            if (withTextStyle) {
                action.setTextSize(mActionTextSize);
                action.setCompoundDrawable(actionTextDrawable, actionTextDrawableLocation);
            } else {
                action.setTextSize(AndroidUtil.dpToPx(getContext(), 16));
            }
            actions.add(0, action);
            rightPanel.addView(action.createView(getContext()), 0);
            LayoutParams params = (LayoutParams) editText.getLayoutParams();
            params.setMarginEnd(0);
            editText.setLayoutParams(params);
        }
    }

    /**
     * Updates actions already added and, through mActionTextColor, those added later.
     */
    public void setActionTextColor(@ColorInt int color) {
        mActionTextColor = color;
        if (actions != null) {
            for (Action action : actions) {
                action.setTextColor(color);
            }
        }
    }

    /**
     * Visibility reaches only actions whose view already exists, so earlier calls are dropped; the
     * action need not belong to this bar.
     */
    public void showAction(Action action) {
        if (action != null) {
            action.setVisible(true);
        }
    }

    public void hideAction(Action action) {
        if (action != null) {
            action.setVisible(false);
        }
    }

    public CharSequence getEditTextStr() {
        return editText.getText();
    }

    /**
     * Hints that StringUtil reports as empty are skipped, keeping the current hint.
     */
    public void setEditTextHint(String hint) {
        if (!StringUtil.isEmpty(hint)) {
            editText.setHint(hint);
        }
    }

    /**
     * Resource id 0 is skipped.
     */
    public void setEditTextHint(@StringRes int resId) {
        if (resId != 0) {
            editText.setHint(resId);
        }
    }

    /**
     * A null listener is ignored rather than clearing the existing one.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        if (l != null) {
            editText.setOnEditorActionListener(l);
        }
    }

    /**
     * Watchers accumulate; null is ignored.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Hides the keyboard through the window of the activity's focused view and does nothing when
     * no view has focus; HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    public void hideKeyBoard(Activity activity) {
        //隐藏软键盘
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public ClearableEditText getEditText() {
        return editText;
    }

}
