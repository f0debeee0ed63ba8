/*
 * Shows a message's text full screen in a scrollable TextView, with emoji parsed into spans, and
 * closes on a single tap. When the select-copy switch is on, it also creates a chat menu and reads
 * the message from the intent, and long presses start a selection through the shared
 * SelectCopyController. The controller reports selection events back through the
 * OnTextSelectListener methods, which build, position and bind a copy menu near the selection. The
 * listener is registered in onStart and removed in onStop, so selection callbacks reach this
 * screen only while it is started. mTextViewSelected is sampled on each ACTION_DOWN so the tap and
 * long-press handlers act on the selection state from the start of the gesture.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.menu.ChatMenuFactory;
import com.alibaba.android.dingtalkim.menu.IChatMenu;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.selectcopy.OnTextSelectListener;
import com.alibaba.android.dingtalkim.selectcopy.SelectCopyController;
import com.alibaba.android.dingtalkim.selectcopy.SelectCopyParams;
import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkim.views.menu.MenuOnPreClickListener;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the menu's dismiss listener and as a text-selection listener, so closing the copy menu
 * and changes in selection both route back into this activity.
 */
public class ExpandMsgActivity extends IMBaseActivity implements PopupWindow.OnDismissListener, OnTextSelectListener {
    public static final String EXPAND_CONTENT_KEY = "expand_content";
    private static final String TAG = ExpandMsgActivity.class.getSimpleName();
    /**
     * Delay handed both to clearSelection and to postDelayed, where it counts in milliseconds.
     */
    private static final int CLEAR_DELAY = 50;
    private TextView tvExpandMsg;
    private NestedScrollView svExpandMsg;
    private IChatMenu mChatMenu;

    /**
     * Passed to ChatMenuFactory when the menu is created and reset to 0 in onDestroy.
     */
    protected long mStartShowTime; //记录开始显示menu的时间点
    protected boolean mTextViewSelected = false; // 当前是否有消息内容被选中
    protected Message mMessageObject; //当前Activity对应的消息
    protected Conversation mConversationObject; //当前Activity对应的会话

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expand_msg);
        tvExpandMsg = findViewById(R.id.tv_expand_msg);
        // Lets the TextView scroll its own content in response to touch.
        tvExpandMsg.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Without extras, or with empty text below, the method returns before any touch or
        // pre-draw handler is installed, so the screen stays blank and a tap does not close it.
        if (getIntent().getExtras() == null) {
            return;
        }

        String expandStr = getIntent().getExtras().getString(EXPAND_CONTENT_KEY);
        if (TextUtils.isEmpty(expandStr)) {
            return;
        }

        // All select-copy state is set up only here; with the switch off, mChatMenu,
        // mMessageObject and mConversationObject stay null, and later code checks for null before
        // using them.
        if (IMGrayUtil.isSelectCopyEnabled()) {
            svExpandMsg = findViewById(R.id.ly_sv);
            svExpandMsg.setOnScrollChangeListener(new StateOnScrollChangeListener(svExpandMsg));
            mStartShowTime = System.currentTimeMillis();
            mChatMenu = ChatMenuFactory.createChatMenu(this, mStartShowTime);
            mChatMenu.setVisible(true);
            // The extra must be a Message; otherwise the message and conversation stay null, and
            // showTextCopyMenu then logs and skips binding the menu.
            Serializable serializable = getIntent().getSerializableExtra("message");
            if (serializable instanceof Message) {
                mMessageObject = (Message) serializable;
                mConversationObject = mMessageObject.conversation();
            }
        }

        SpannableString spannableString = EmotionUtils.parseEmotion(this, expandStr, 24.0f, true);
        tvExpandMsg.setText(spannableString);

        final GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 如果支持文本选择，并且当前正在选中文字，则取消文字选中
                if (IMGrayUtil.isSelectCopyEnabled()) {
                    // This flag holds the state from ACTION_DOWN, so a tap that began while text
                    // was selected clears the selection and keeps the screen open.
                    if (mTextViewSelected) {
                        SelectCopyController.getInstance().clearSelection(CLEAR_DELAY);
                        return true;
                    }

                    // 如果显示menu，就隐藏menu并return，否则继续关闭页面
                    if (mChatMenu != null && mChatMenu.isShowing()) {
                        mChatMenu.show();
                        return true;
                    }
                }

                // Reached with no selection and no open menu, or when select-copy is off.
                finish();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

                //如果不支持文本选择，就什么也不做
                if(!IMGrayUtil.isSelectCopyEnabled()){
                    return;
                }

                if (mTextViewSelected) {
                    return;
                }

                int highlightColor =
                    ContextUtils.getColor(ChatUtil.isDarkBackground(mMessageObject)?R.color.text_select_bg_dark:R.color.ui_common_blue3_color);
                // Touch coordinates are relative to the view, so the total padding is subtracted
                // to get layout coordinates; a touch at x 60 with 20 px of left padding gives
                // layout x 40.
                int x = (int)e.getX() - tvExpandMsg.getTotalPaddingLeft();
                int y = (int)e.getY() - tvExpandMsg.getTotalPaddingTop();

                final Layout layout = tvExpandMsg.getLayout();
                // The line under y is found first, then the character offset nearest x on that
                // line.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Offsets outside [0, length) are logged and the press is ignored; with 10
                // characters, offset 10 is rejected.
                if (off < 0 || off >= tvExpandMsg.length()) {
                    IMTraceUtils.trace(TAG, String.format("expand msg long click error:size=%s,line=%s,off=%s",
                        tvExpandMsg.length(), line, off));
                    return;
                }

                // 优先显示当前点击的消息部分
                if (off >= 0) {
                    // Selects the single character under the finger, the range [off, off + 1).
                    SelectCopyController.getInstance().selectText(tvExpandMsg, mMessageObject, highlightColor, off, off + 1);
                    return;
                }

                // 上面的逻辑处理失败，则显示全部消息
                SelectCopyController.getInstance().selectAllText(tvExpandMsg, mMessageObject, highlightColor);
            }
        };

        final GestureDetector gestureDetector = new GestureDetector(this, onGestureListener);

        tvExpandMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (IMGrayUtil.isSelectCopyEnabled()) {
                    // Sampled before the gesture detector sees the event, so the tap and
                    // long-press handlers use the selection state from the start of the gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTextViewSelected = SelectCopyController.getInstance().isSelecting();
                    }
                }
                // When the detector reports an event as handled, the TextView's own touch handling
                // is skipped for that event.
                return gestureDetector.onTouchEvent(event);
            }
        });

        tvExpandMsg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs after layout, when the line count is known: text of at most one line is
                // centred, and longer text keeps its gravity.
                if (tvExpandMsg.getLineCount() <= 1) {
                    tvExpandMsg.setGravity(Gravity.CENTER);
                }
                // The listener removes itself so the check runs once; returning false cancels this
                // draw pass, so the next one uses the new gravity.
                tvExpandMsg.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only closes any open menu the same way the tap handler does; the new intent's text is
        // not read, so the shown content stays the same.
        if (mChatMenu != null && mChatMenu.isShowing()) {
            mChatMenu.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (IMGrayUtil.isSelectCopyEnabled()) {
            // Paired with unregisterSelectCopy in onStop, so the controller does not call a
            // stopped screen.
            registerSelectCopy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // 如果支持文本选择
        if (IMGrayUtil.isSelectCopyEnabled()) {
            unregisterSelectCopy();
        }
    }

    @Override
    public void onDestroy() {

        // The menu is closed and the show time reset before super.onDestroy.
        if (IMGrayUtil.isSelectCopyEnabled()) {
            if (mChatMenu != null) {
                mChatMenu.show();
            }
            mStartShowTime = 0;
        }
        super.onDestroy();
    }

    /**
     * 注册选中文字消息
     */
    private void registerSelectCopy() {
        SelectCopyController.getInstance().addTextSelectListener(this);
    }

    /**
     * 解注册选中文字消息
     */
    private void unregisterSelectCopy() {
        SelectCopyController.getInstance().removeTextSelectListener(this);
    }


    @Override
    public void onTextSelected(TextView tv, SelectCopyParams params) {

        // The controller is shared, so callbacks can arrive after this activity has ended; they
        // are ignored then.
        if (!AndTools.isActivityAlive(this)) {
            return;
        }

        if (ImSwitchUtils.isSelectContextCheckEnabled()) {
            // With this context check switched on, selections in text views that belong to another
            // activity are ignored.
            if (tv.getContext() != this) {
                return;
            }
        }

        showTextCopyMenu(tv, params);
    }

    @Override
    public void onTextSelectStart(TextView tv) {
        if (!AndTools.isActivityAlive(this)) {
            return;
        }

        if (mChatMenu == null) {
            return;
        }

        // Clears both listeners before closing, so onDismiss, which clears the selection, is not
        // wired to the menu when it closes at the start of a new selection.
        mChatMenu.setOnDismissListener((PopupWindow.OnDismissListener) null);
        mChatMenu.setOnPreClickListener(null);
        mChatMenu.show(); //关闭当前可能存在的menu
    }

    @Override
    public void onTextSelectionChanged(TextView tv, SelectCopyParams params) {
        if (!AndTools.isActivityAlive(this)) {
            return;
        }

        // Each change to the selection rebuilds and repositions the menu for the new range.
        showTextCopyMenu(tv, params);
    }

    @Override
    public void onTextSelectStop(TextView tv) {
        if (!AndTools.isActivityAlive(this)) {
            return;
        }

        if (mChatMenu != null) {
            mChatMenu.show();  //关闭当前可能存在的menu
        }
    }

    @Override
    public void onDismiss() {
        //当前面menu关闭时，延迟清除文字选择
        SelectCopyController.getInstance().clearSelection(CLEAR_DELAY);
    }

    /**
     * Builds a ChatMsgMenuContext from the selection, binds the menu to the conversation and
     * message, installs the pre-click handler for copy and select-all, and makes this activity its
     * dismiss listener. Needs a non-null text view, params with a message, an existing chat menu
     * and the select-copy switch on; otherwise it does nothing.
     */
    private void showTextCopyMenu(TextView textView, SelectCopyParams params) {
        if (textView == null || params == null || params.message == null) {
            return;
        }

        if (mChatMenu == null) {
            return;
        }

        //如果不支持文本选择，就什么也不做
        if (!IMGrayUtil.isSelectCopyEnabled()) {
            return;
        }

        // A selection counts as full only when it is exactly [0, length); with 10 characters,
        // 0..10 is full and 0..9 is partial.
        boolean fullSelect = params.start == 0 && params.end == textView.length();

        ChatMsgMenuContext menuContext = new ChatMsgMenuContext();
        menuContext.isSelectCopy = true;
        menuContext.chatMenu = mChatMenu;
        menuContext.setTextView(textView);
        menuContext.setActivity(this);

        // With a selection rect, the menu is placed a quarter of the selection's width to the
        // right of its left edge and one selection height below its top; a rect with left 100, top
        // 200, right 300 and bottom 240 gives width 200, height 40, x offset 150 and y offset 240.
        if (params.selectionRect != null) {
            menuContext.popupPosition = new MenuPopupPosition();
            menuContext.popupPosition.anchorWidth = (params.selectionRect.right - params.selectionRect.left);
            menuContext.popupPosition.anchorHeight = (params.selectionRect.bottom - params.selectionRect.top);
            int extraPadding = (int)(menuContext.popupPosition.anchorWidth/4.0f); //menu水平偏移选区1/4宽度
            int menuHeightDown = (int)menuContext.popupPosition.anchorHeight;  //将menu整体下移
            menuContext.popupPosition.xoffset = params.selectionRect.left + extraPadding;
            menuContext.popupPosition.yoffset = params.selectionRect.top + menuHeightDown;
        }
        else {
            // Without a rect, the whole text view serves as the menu's anchor.
            menuContext.anchorView = textView;
        }

        //非全选状态下，使用指定的菜单项
        if (!fullSelect) {
            // A partial selection gets a fixed custom list of three ids; the pre-click handler
            // below handles 1 (copy) and 48 (select all) itself.
            menuContext.menuIds = new ArrayList<Integer>(3);
            menuContext.menuIds.add(1);
            menuContext.menuIds.add(47);
            menuContext.menuIds.add(48);
            menuContext.isPartSelect = true;
            menuContext.isCustomMenu = true;
        }

        final SelectCopyParams _params = params;

        // 当前消息的整体文字内容，用于截取文字
        final String text = textView.getText().toString();

        // Strict mode also requires the selection to be shorter than the whole text, so a full
        // selection leaves selectedText unset; with 10 characters, 0..10 passes the lenient check
        // but not the strict one.
        if(IMGrayUtil.isStrictPartSelectEnabled()){
            if (_params.start >= 0 && _params.start < _params.end
                && _params.end <= text.length()
                && _params.end - _params.start < text.length()
                ) {
                menuContext.selectedText = text.substring(_params.start, _params.end);
            }
        }
        else{
            if (_params.start >= 0 && _params.start < _params.end
                && _params.end <= text.length()
                ) {
                menuContext.selectedText = text.substring(_params.start, _params.end);
            }
        }


        // Without a conversation the menu is not bound for this selection, though the listeners
        // below are still set.
        if (mConversationObject != null) {
            mChatMenu.bind(mConversationObject, params.message, menuContext);
        }
        else {
            IMTraceUtils.trace(TAG, "showTextCopyChatMenu mConversationObject is null");
        }


        // Returns true for the clicks it handles itself, and false for any other id or for a copy
        // whose range fails the bounds check.
        mChatMenu.setOnPreClickListener(new MenuOnPreClickListener() {
            @Override
            public boolean onPreClick(MenuObject object) {
                if (object == null) {
                    return false;
                }

                // Copies the substring only when the range is valid, shows the success text, and
                // uploads a click event to the tracker.
                if (object.id == 1) {
                    if (_params.start >= 0 && _params.start < _params.end
                        && _params.end <= text.length()
                        ) {
                        String selectedText = text.substring(_params.start, _params.end);
                        ClipboardWrapper.copyText(DingtalkBase.getInstance().getApplication(), selectedText,
                            DingtalkBase.getInstance().getApplication().getString(R.string.chat_copy_is_success));
                        DoraemonTools.getTracker().uploadClickPropsWithSpmD("dt_im_message_select_part_of_text");
                    } else {
                        return false;
                    }
                    return true;

                } else if (object.id == 48) {
                    // 切换为全选
                    SelectCopyController.getInstance().clearSelection(0);

                    if (tvExpandMsg != null && mMessageObject != null) {

                        tvExpandMsg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final int highlightColor =
                                    ContextUtils.getColor(
                                        ChatUtil.isDarkBackground(mMessageObject) ? R.color.text_select_bg_dark : R.color.ui_common_blue3_color);
                                SelectCopyController.getInstance().selectAllText(
                                    tvExpandMsg, mMessageObject, highlightColor);
                            }
                        }, CLEAR_DELAY);
                    }

                    return true;
                }
                return false;
            }
        });

        // Dismissing the menu calls onDismiss, which clears the selection after CLEAR_DELAY.
        mChatMenu.setOnDismissListener(this);
    }

    /**
     * Closes any open chat menu on every scroll change, and detects the end of a scroll by
     * checking scrollY again every 100 ms until it stops changing.
     */
    class StateOnScrollChangeListener implements NestedScrollView.OnScrollChangeListener, Runnable {

        private final NestedScrollView scrollView;

        /**
         * Scroll position recorded when the last check was posted.
         */
        private int lastScrollY = 0;

        StateOnScrollChangeListener(NestedScrollView scrollView) {
            this.scrollView = scrollView;
        }

        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            postScrollCheck(v);
            hideChatMenu();
        }

        public void run() {
            // Scrolling counts as settled when scrollY has not changed since the last check; 300
            // then 300 a check later settles, while 300 then 340 posts another check.
            boolean scrollEnd = lastScrollY == scrollView.getScrollY();

            if (scrollEnd) {
                onScrollSettled();
            } else {
                postScrollCheck(scrollView);
            }
        }

        private void postScrollCheck(NestedScrollView v) {
            lastScrollY = v.getScrollY();
            // Removing the pending check before posting keeps at most one in the queue, so a burst
            // of scroll events restarts the 100 ms wait.
            v.removeCallbacks(this);
            v.postDelayed(this, 100);
        }

        protected void hideChatMenu() {
            if (mChatMenu != null && mChatMenu.isShowing()) {
                mChatMenu.show();
            }
        }

        /**
         * Called once scrolling settles; it does nothing here.
         */
        protected void onScrollSettled() {

        }
    }
}
