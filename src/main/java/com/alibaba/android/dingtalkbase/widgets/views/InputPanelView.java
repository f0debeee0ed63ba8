/*
 * Builds a chat message input bar inside a RelativeLayout. It holds a text field with voice, emoji
 * and add-app buttons and a send button, plus extras inflated only when needed: a translation bar,
 * comment and request tips, a media thumbnail strip, emoji, app and voice-to-text footers, and a
 * full-screen editor. The current input mode and the flags addAppVisible, faceVisible and
 * voiceRecordVisible feed refreshInputModeViews, which rebuilds the button layout on every text
 * change and every mode or flag change. Typed text passes through one TextWatcher that also
 * schedules automatic translation through a shared handler and runnable, guarded by
 * translateInProgress until setTranslateResult reports back. Optional parts sit behind ViewStubs
 * and null or boolean checks, so most setters do nothing until the matching part has been
 * inflated.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.compat.InputPanelCompat;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.iconfont.IconFontUtils;
import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.models.TranslateLanguageItemViewModel;
import com.alibaba.android.dingtalkbase.models.TranslateLanguagePair;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.ChatThemeUtils;
import com.alibaba.android.dingtalkbase.utils.EditTextUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.Utils;
import com.alibaba.android.dingtalkbase.widgets.CustomLanguagePickerDialog;
import com.alibaba.android.dingtalkbase.widgets.CustomLanguagePickerDialogV2;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.DynamicEmotionView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.chatapp.ChatAppFooterContainer;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.OnTextContextMenuClickListener;
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText;
import com.alibaba.android.dingtalkbase.widgets.views.input.InputPanelCheckButtonCallback;
import com.alibaba.android.dingtalkbase.widgets.views.input.InputPanelMediaCallback;
import com.alibaba.android.dingtalkbase.widgets.views.richinput.InputFullPanelController;
import com.alibaba.android.dingtalkbase.widgets.views.richinput.OnRichInputClickListener;
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichInputViewType;
import com.alibaba.android.dingtalkbase.widgets.views.voicetext.VoiceInputPanel;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.icon.IconUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSONObject;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.List;
import java.util.Map;

public class InputPanelView extends RelativeLayout {
    /**
     * Mode codes kept in inputMode. refreshInputModeViews lays out TEXT_MODE and FACES_MODE the
     * same way, and VOICE_MODE swaps the text field for the record button. VOICE_TO_TEXT_MODE
     * matches neither branch, so the bar keeps whatever layout the previous mode left.
     */
    public static final int VOICE_MODE = 2;
    public static final int TEXT_MODE = 1;
    public static final int FACES_MODE = 3;
    public static final int VOICE_TO_TEXT_MODE = 4;
    private static final String TAG = InputPanelView.class.getSimpleName();
    private static final float pressedIconAlpha = 0.4F;
    private static final float disabledIconAlpha = 0.2F;
    private DynamicEmotionView dynamicEmotionView;
    private ViewStub dynamicEmotionStub;
    private ViewStub commentTipStub;
    private RelativeLayout commentTipLayout;
    private TextView commentTipText;
    private TextView commentContentText;
    private TextView commentTypeText;
    /**
     * Each of the inflated flags records that its ViewStub has already been inflated. A ViewStub
     * removes itself from the hierarchy when inflated, so it cannot be inflated a second time; the
     * flag prevents a second call.
     */
    private boolean commentInflated;
    private ViewStub sendRequestStub;
    private TextView sendRequestText;
    private RelativeLayout sendRequestLayout;
    private boolean sendRequestInflated;
    private ViewStub translateStub;
    private LinearLayout translateLayout;
    private ImageView translateLoadingIcon;
    private EmojiconEditText translateResultEdit;
    private View translateSettingButton;
    private TextView translateFromText;
    private TextView translateToText;
    private IconFontTextView translateRetryIcon;
    private TextView translateRetryText;
    private boolean translateInflated;
    /**
     * Built on the first call to animateTranslateLoading and reused for every later start and
     * stop.
     */
    private ObjectAnimator translateLoadingAnimator;
    private Drawable loadingGifDrawable;
    /**
     * When this is non-empty and converts to an HTTP URL, its image wins over every other
     * face-button look in refreshFaceButton.
     */
    private String faceEventIconUrl;
    private ImageMagician imageMagician;
    private OnTextChangedListener textChangedListener;
    private OnTranslateListener translateListener;
    private InputPanelCompat inputPanelCompat;
    private LinearLayout extendPanelsContainer;
    private RecyclerView mediaRecyclerView;
    private InputPanelMediaAdapter mediaAdapter;
    private InputPanelMediaCallback mediaCallback;
    private InputPanelCheckButtonCallback checkButtonCallback;
    /**
     * Both timestamps are in wall-clock milliseconds. translateRunnable resets both of them, and
     * every non-empty text change updates lastTextChangeTime. Both start at zero, so the first
     * keystroke always translates at once.
     */
    private long translateSessionStartTime;
    private long lastTextChangeTime;
    /**
     * Set while a translation request is outstanding. translateRunnable skips its work while this
     * is true, and setTranslateResult or showTranslateView with loading false clears it.
     */
    private boolean translateInProgress;
    private String sourceLanguage;
    private String targetLanguage;
    private List<String> selectedLanguages;
    private List<TranslateLanguagePair> filteredLanguagePairs;
    private CustomLanguagePickerDialog languagePickerDialog;
    private CustomLanguagePickerDialogV2 languagePickerDialogV2;
    /**
     * Seeded from a persisted preference in initView and cleared, along with that preference, by
     * hideFaceNewIcon.
     */
    private boolean faceNewIconVisible;
    private boolean hasFaceGifTips;
    /**
     * dynamicEmotionEnabled gates switchDynamicEmotionView. dynamicEmotionActive holds its current
     * side, so repeated calls with the same value do nothing.
     */
    private boolean dynamicEmotionActive;
    private boolean dynamicEmotionEnabled;
    private boolean dynamicEmotionInflated;
    /**
     * Shows the send button even when there is no text, but only when the add-app button is
     * hidden. The button still stays disabled in that case.
     */
    private boolean forceShowSend;
    private IconFontTextView fullEditEnterView;
    private ImageView fullEditRedDot;
    private FrameLayout editContainer;
    private InputFullPanelController fullPanelController;
    /**
     * Its tag may hold the running hide AnimatorSet, which setQuickParentVisible cancels before it
     * applies a new visibility.
     */
    private ViewGroup quickParent;
    private ViewGroup responseContainer;
    private DtIconFontDrawable voiceIcon;
    private DtIconFontDrawable keyboardIcon;
    private DtIconFontDrawable faceIcon;
    private DtIconFontDrawable moreIcon;
    private DispatchableLinearLayout rootLayout;
    private ViewGroup inputContainer;
    private View increasedView;
    private LinearLayout middleOperationLayout;
    private ImageView addAppButton;
    private ViewGroup sendMessageParent;
    private EmojiconEditText sendMessageEdit;
    private TextView singleTipsView;
    private TextView quickPraiseView;
    private ImageView quickCelebrateView;
    private TextView sendBannedView;
    private ImageView voiceSwitcher;
    private ImageView faceButton;
    private Button voiceRecordButton;
    private TextView sendButton;
    private View switchMenuButton;
    private View switchMenuDivider;
    private View topDivider;
    private View footerContainer;
    private EmotionFooterView emotionFooter;
    private ChatAppFooterContainer chatAppFooter;
    private VoiceInputPanel voiceToTextPanel;
    /**
     * One of the mode constants above. It starts as TEXT_MODE and is changed only by the switchTo
     * methods.
     */
    private int inputMode;
    private boolean addAppVisible;
    private boolean faceVisible;
    private boolean voiceRecordVisible;
    private boolean useDynamicLanguageConfig;
    /**
     * Once set by hideSendBtn this is never reset, so every path that shows the send button
     * re-hides it through applySendHidden.
     */
    private boolean sendHidden;
    /**
     * Combined as hasText || hasMedia and pushed to checkButtonCallback whenever either one
     * changes.
     */
    private boolean hasText;
    private boolean hasMedia;
    /**
     * Read once per instance, before initView, because it chooses the layout to inflate and how
     * the media list is created.
     */
    private boolean inputPanelV3Enabled;
    /**
     * Used only to post translateRunnable on the thread that built the view. Its message handling
     * adds nothing to the default.
     */
    private Handler uiHandler;
    private Runnable translateRunnable;
    private boolean autoTranslateEnabled;
    /**
     * Defaults of 200 ms for debounce and 2000 ms for the window. setTranslateSmartTime can
     * replace both.
     */
    private long translateDebounceMs;
    private long translateWindowMs;

    /**
     * Code constructor. Every field default is set before initView, because initView calls
     * refreshInputModeViews, which reads the flags and the mode.
     */
    public InputPanelView(Context context) {
        super(context);
        this.inputMode = TEXT_MODE;
        this.addAppVisible = true;
        this.faceVisible = true;
        this.voiceRecordVisible = true;
        this.useDynamicLanguageConfig = true;
        this.sendHidden = false;
        this.hasText = false;
        this.hasMedia = false;
        this.inputPanelV3Enabled = BaseGrayUtil.isInputPanelV3Enabled();
        this.uiHandler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
            }
        };
        // Starts one translation round. It is posted immediately, after the debounce delay, by
        // retry, or after a language change.
        this.translateRunnable = new Runnable() {
            public void run() {
                // Drops the round while an earlier request is still outstanding. If the listener
                // never answers through setTranslateResult, all later automatic rounds are
                // skipped.
                if (!InputPanelView.this.translateInProgress) {
                    // Shows the spinner, hides the retry controls and restarts both timing marks,
                    // so the next keystroke is measured against this run.
                    InputPanelView.this.updateTranslateState(true, null, null);
                    long now = System.currentTimeMillis();
                    InputPanelView.this.lastTextChangeTime = now;
                    InputPanelView.this.translateSessionStartTime = now;
                    InputPanelView.this.showTranslateView(true, true);
                    InputPanelView.this.translateInProgress = true;
                    if (InputPanelView.this.translateListener != null) {
                        // Sends the full, untrimmed input text to the listener.
                        InputPanelView.this.translateListener.onTranslateRequested(InputPanelView.this.sendMessageEdit.getText().toString());
                    }

                }
            }
        };
        this.autoTranslateEnabled = false;
        this.translateDebounceMs = 200L;
        this.translateWindowMs = 2000L;
        this.initView(context, null);
    }

    /**
     * XML inflation constructor. It repeats the first constructor's setup line for line, so a new
     * default has to be added to all three constructors.
     */
    public InputPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inputMode = TEXT_MODE;
        this.addAppVisible = true;
        this.faceVisible = true;
        this.voiceRecordVisible = true;
        this.useDynamicLanguageConfig = true;
        this.sendHidden = false;
        this.hasText = false;
        this.hasMedia = false;
        this.inputPanelV3Enabled = BaseGrayUtil.isInputPanelV3Enabled();
        this.uiHandler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
            }
        };
        this.translateRunnable = new Runnable() {
            public void run() {
                if (!InputPanelView.this.translateInProgress) {
                    InputPanelView.this.updateTranslateState(true, null, null);
                    long now = System.currentTimeMillis();
                    InputPanelView.this.lastTextChangeTime = now;
                    InputPanelView.this.translateSessionStartTime = now;
                    InputPanelView.this.showTranslateView(true, true);
                    InputPanelView.this.translateInProgress = true;
                    if (InputPanelView.this.translateListener != null) {
                        InputPanelView.this.translateListener.onTranslateRequested(InputPanelView.this.sendMessageEdit.getText().toString());
                    }

                }
            }
        };
        this.autoTranslateEnabled = false;
        this.translateDebounceMs = 200L;
        this.translateWindowMs = 2000L;
        this.initView(context, attrs);
    }

    /**
     * Constructor with a default style attribute. It has the same field setup as the others and
     * ends in initView with the given attributes.
     */
    public InputPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inputMode = TEXT_MODE;
        this.addAppVisible = true;
        this.faceVisible = true;
        this.voiceRecordVisible = true;
        this.useDynamicLanguageConfig = true;
        this.sendHidden = false;
        this.hasText = false;
        this.hasMedia = false;
        this.inputPanelV3Enabled = BaseGrayUtil.isInputPanelV3Enabled();
        this.uiHandler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
            }
        };
        this.translateRunnable = new Runnable() {
            public void run() {
                if (!InputPanelView.this.translateInProgress) {
                    InputPanelView.this.updateTranslateState(true, null, null);
                    long now = System.currentTimeMillis();
                    InputPanelView.this.lastTextChangeTime = now;
                    InputPanelView.this.translateSessionStartTime = now;
                    InputPanelView.this.showTranslateView(true, true);
                    InputPanelView.this.translateInProgress = true;
                    if (InputPanelView.this.translateListener != null) {
                        InputPanelView.this.translateListener.onTranslateRequested(InputPanelView.this.sendMessageEdit.getText().toString());
                    }

                }
            }
        };
        this.autoTranslateEnabled = false;
        this.translateDebounceMs = 200L;
        this.translateWindowMs = 2000L;
        this.initView(context, attrs);
    }

    /**
     * Returns the same EmojiconEditText as getSendMessageEditText, typed as EditText.
     */
    public EditText getInputEditText() {
        return this.sendMessageEdit;
    }

    /**
     * Returns false only when the message field is missing; otherwise paste is switched off
     * through EditTextUtils and the method returns true.
     */
    public boolean disableInputEditPaste() {
        if (this.sendMessageEdit != null) {
            EditTextUtils.disablePaste(this.sendMessageEdit);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Child lookups depend on order. The icon drawables must exist before the buttons receive
     * them, and every view that refreshInputModeViews touches must be found before it runs.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.initIconDrawables();
        // Both layouts must provide the ids looked up below, because the casts and the calls made
        // right after them assume those ids exist.
        LayoutInflater.from(this.getContext()).inflate(this.inputPanelV3Enabled ? R.layout.layout_input_panel_v3 : R.layout.layout_input_panel_v2, this);
        this.inputContainer = (ViewGroup)this.findViewById(R.id.rl_input);
        this.increasedView = this.findViewById(R.id.view_increased);
        this.rootLayout = (DispatchableLinearLayout)this.findViewById(R.id.input_root);
        // applyRootBackground does nothing when rootLayout is null. It reads the chat theme only
        // once here, so a later theme switch needs another call.
        this.applyRootBackground();
        this.sendMessageParent = (ViewGroup)this.findViewById(R.id.fl_sendmessage_parent);
        this.applyEditBackground();
        this.sendMessageEdit = (EmojiconEditText)this.findViewById(R.id.et_sendmessage);
        this.editContainer = (FrameLayout)this.findViewById(R.id.et_sendmessage_container);
        this.singleTipsView = (TextView)this.findViewById(R.id.tv_sendmessage_single_tips);
        this.quickPraiseView = (TextView)this.findViewById(R.id.iv_quick_praise);
        this.quickParent = (ViewGroup)this.findViewById(R.id.fl_quick_parent);
        this.quickCelebrateView = (ImageView)this.findViewById(R.id.iv_quick_celebrate);
        this.fullEditEnterView = (IconFontTextView)this.findViewById(R.id.iv_full_edit_enter);
        // Moves the message field, and any response preview, out of the inline bar into the
        // full-screen editor owned by fullPanelController.
        this.fullEditEnterView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Clearing focus and emptying editContainer detaches the field so the controller
                // can attach it elsewhere.
                InputPanelView.this.sendMessageEdit.clearFocus();
                InputPanelView.this.editContainer.removeAllViews();
                View responseChild = null;
                // A response preview is handed over only when the container is visible and holds
                // exactly one child; otherwise null is passed.
                if (InputPanelView.this.responseContainer.getVisibility() == VISIBLE && InputPanelView.this.responseContainer.getChildCount() == 1) {
                    responseChild = InputPanelView.this.responseContainer.getChildAt(0);
                }

                // The cast requires the message field to be an ExpandEditText, or this click
                // throws a ClassCastException.
                InputPanelView.this.fullPanelController.expand(InputPanelView.this.getContext(), (ExpandEditText)InputPanelView.this.sendMessageEdit, responseChild);
                // The listener is attached only when the controller has produced a panel view, so
                // the panel's Send and Collapse buttons stay inert otherwise.
                if (InputPanelView.this.fullPanelController.getPanelView() != null) {
                    final View originalResponseChild = responseChild;
                    InputPanelView.this.fullPanelController.getPanelView().setOnRichInputClickListener(new OnRichInputClickListener() {
                        public void onViewClick(RichInputViewType type, View clickedView) {
                            // Send goes through the inline send button's click, so the listener
                            // set by setSendButtonOnClicker handles both places.
                            if (type == RichInputViewType.Send) {
                                InputPanelView.this.sendButton.performClick();
                            } else if (type == RichInputViewType.Collapse) {
                                InputPanelView.this.fullPanelController.hide(InputPanelView.this.getContext(), true);
                                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                // The field is removed from whatever parent the full panel gave
                                // it, because addView below requires a child with no parent.
                                if (InputPanelView.this.sendMessageEdit.getParent() != null) {
                                    ((ViewGroup)InputPanelView.this.sendMessageEdit.getParent()).removeView(InputPanelView.this.sendMessageEdit);
                                }

                                // The preview comes back only while the container is still
                                // visible. showResponseView ignores views that already have a
                                // parent, hence the removal just before it.
                                if (InputPanelView.this.fullPanelController.getResponseView() != null && InputPanelView.this.responseContainer.getVisibility() == VISIBLE) {
                                    if (InputPanelView.this.fullPanelController.getResponseView().getParent() != null) {
                                        ((ViewGroup)InputPanelView.this.fullPanelController.getResponseView().getParent()).removeView(originalResponseChild);
                                    }

                                    InputPanelView.this.showResponseView(InputPanelView.this.fullPanelController.getResponseView());
                                }

                                // Restores the inline limit of five lines and the inline gravity
                                // before the field is re-added and focused.
                                InputPanelView.this.sendMessageEdit.setMaxLines(5);
                                InputPanelView.this.sendMessageEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                InputPanelView.this.editContainer.addView(InputPanelView.this.sendMessageEdit, params);
                                InputPanelView.this.sendMessageEdit.requestFocus();
                                // When a footer panel is showing, the soft keyboard is hidden
                                // again after requestFocus.
                                if (InputPanelView.this.footerContainer.getVisibility() == VISIBLE) {
                                    AndTools.hideSoftInput(InputPanelView.this.getContext(), InputPanelView.this.sendMessageEdit);
                                }
                            }

                        }
                    });
                }

            }
        });
        this.fullEditRedDot = (ImageView)this.findViewById(R.id.iv_full_edit_enter_red_dot);
        this.sendBannedView = (TextView)this.findViewById(R.id.et_sendmessage_banned);
        this.voiceSwitcher = (ImageView)this.findViewById(R.id.btn_voice_switcher);
        // The switcher starts with the voice icon. refreshInputModeViews swaps it for the keyboard
        // icon in voice mode.
        this.voiceSwitcher.setImageDrawable(this.voiceIcon);
        this.faceButton = (ImageView)this.findViewById(R.id.btn_face);
        this.middleOperationLayout = (LinearLayout)this.findViewById(R.id.ll_middle_operation);
        this.addAppButton = (ImageView)this.findViewById(R.id.add_app);
        this.addAppButton.setImageDrawable(this.moreIcon);
        this.sendButton = (TextView)this.findViewById(R.id.btn_send);
        this.voiceRecordButton = (Button)this.findViewById(R.id.btn_voice_record);
        this.applyVoiceButtonBackground();
        this.switchMenuButton = this.findViewById(R.id.switch_to_menu);
        this.switchMenuDivider = this.findViewById(R.id.switch_to_menu_diver);
        // Read from the same preference key that hideFaceNewIcon later writes as false.
        this.faceNewIconVisible = PreferenceUtils.getBoolean(context, "pref_key_emotion_store_new_install", false);
        // The watcher is attached before the first refresh. That refresh only needs the buttons
        // and the message parent found above; the footer and stub fields below are not read by it.
        this.setupTextWatcher();
        this.refreshInputModeViews();
        this.footerContainer = this.findViewById(R.id.input_footer_container);
        this.dynamicEmotionStub = (ViewStub)this.findViewById(R.id.vs_dynamic);
        this.commentTipStub = (ViewStub)this.findViewById(R.id.vs_comment);
        this.responseContainer = (ViewGroup)this.findViewById(R.id.fl_response_container);
        this.sendRequestStub = (ViewStub)this.findViewById(R.id.vs_send_request);
        this.translateStub = (ViewStub)this.findViewById(R.id.vs_translate);
        this.topDivider = this.findViewById(R.id.input_divider_top);
        this.extendPanelsContainer = (LinearLayout)this.findViewById(R.id.extend_panels_container);
        // The older layout builds its media strip now. The V3 layout waits until setupMediaList
        // first receives items.
        if (!this.inputPanelV3Enabled) {
            this.initMediaList();
        }

        // Created last because only the full-edit click handler uses it.
        this.fullPanelController = new InputFullPanelController();
    }

    /**
     * Picks the panel color for the new chat theme and the older input color otherwise, then
     * applies it to the root layout.
     */
    private void applyRootBackground() {
        if (this.rootLayout != null) {
            int colorRes;
            if (ChatThemeUtils.isNewChatTheme()) {
                colorRes = R.color.input_panel_bg_color;
            } else {
                colorRes = R.color.input_bg_color;
            }

            this.rootLayout.setBackgroundColor(ContextUtils.getColor(colorRes));
        }

    }

    /**
     * Picks one of two record-button backgrounds by chat theme. It is also reapplied by
     * getVoiceToTextFooterView.
     */
    private void applyVoiceButtonBackground() {
        if (this.voiceRecordButton != null) {
            int backgroundRes;
            if (ChatThemeUtils.isNewChatTheme()) {
                backgroundRes = R.drawable.input_panel_voice_btn_bg_v2;
            } else {
                backgroundRes = R.drawable.input_panel_voice_btn_bg;
            }

            this.voiceRecordButton.setBackgroundResource(backgroundRes);
        }

    }

    /**
     * Picks one of two edit-field backgrounds by chat theme. setSendMsgBg can later replace the
     * result with any drawable.
     */
    private void applyEditBackground() {
        if (this.sendMessageParent != null) {
            int backgroundRes;
            if (ChatThemeUtils.isNewChatTheme()) {
                backgroundRes = R.drawable.input_panel_edit_bg_v3;
            } else {
                backgroundRes = R.drawable.input_panel_edit_bg_v2;
            }

            this.sendMessageParent.setBackgroundResource(backgroundRes);
        }

    }

    /**
     * In V3 the id may still be a ViewStub, inflated on this call, or a RecyclerView that is
     * already in place. In V2 the id is cast directly.
     */
    private void initMediaList() {
        if (this.inputPanelV3Enabled) {
            View imagesView = this.findViewById(R.id.input_rv_images);
            if (imagesView instanceof ViewStub) {
                this.mediaRecyclerView = (RecyclerView)((ViewStub)imagesView).inflate();
            } else if (imagesView instanceof RecyclerView) {
                this.mediaRecyclerView = (RecyclerView)imagesView;
            }
        } else {
            this.mediaRecyclerView = (RecyclerView)this.findViewById(R.id.input_rv_images);
        }

        // Each call creates a new layout manager and adapter, so calling this again replaces the
        // adapter and drops its items. setupMediaList only calls it while mediaRecyclerView is
        // null.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mediaRecyclerView.setLayoutManager(layoutManager);
        // The adapter's callback forwards clicks and deletes to mediaCallback when one is set, so
        // the owner can react before the bar updates itself.
        this.mediaAdapter = new InputPanelMediaAdapter(this.getContext(), new InputPanelMediaCallback() {
            public void onClickMedia(JSONObject media) {
                if (InputPanelView.this.mediaCallback != null) {
                    InputPanelView.this.mediaCallback.onClickMedia(media);
                }

            }

            public void onDeleteMedia(JSONObject media) {
                if (InputPanelView.this.mediaCallback != null) {
                    InputPanelView.this.mediaCallback.onDeleteMedia(media);
                }

                // The count is read after the outside callback has run. A count above zero keeps
                // the three-line limit and hasMedia true. Zero restores five lines and leaves send
                // state to the text alone.
                boolean hasItems;
                if (InputPanelView.this.mediaAdapter.getItemCount() > 0) {
                    hasItems = true;
                } else {
                    hasItems = false;
                }

                InputPanelView.this.updateEditMaxLines(hasItems);
                InputPanelView.this.setHasMedia(hasItems);
            }
        });
        this.mediaRecyclerView.setAdapter(this.mediaAdapter);
    }

    /**
     * Hides the container and drops every panel added through setupExtendPanel. Panels accumulate
     * until this is called.
     */
    public void clearAllExtendPanels() {
        this.extendPanelsContainer.setVisibility(GONE);
        this.extendPanelsContainer.removeAllViews();
    }

    /**
     * A null panel is ignored. A non-null panel is appended and makes the container visible, and
     * ViewGroup.addView needs it to have no parent yet.
     */
    public void setupExtendPanel(View panel) {
        if (panel != null) {
            this.extendPanelsContainer.setVisibility(VISIBLE);
            this.extendPanelsContainer.addView(panel);
        }

    }

    /**
     * In V3 the strip may never have been created, hence the null guard. In V2 the strip is
     * assumed to exist from initView. Both paths then reset to five lines and clear hasMedia.
     */
    public void clearAllInputMedias() {
        if (this.inputPanelV3Enabled) {
            if (this.mediaRecyclerView != null) {
                this.mediaAdapter.clearItems();
                this.mediaAdapter.notifyDataSetChanged();
                this.mediaRecyclerView.setVisibility(GONE);
            }
        } else {
            this.mediaAdapter.clearItems();
            this.mediaAdapter.notifyDataSetChanged();
            this.mediaRecyclerView.setVisibility(GONE);
        }

        this.updateEditMaxLines(false);
        this.setHasMedia(false);
    }

    /**
     * A null or empty list only clears hasMedia; items shown earlier stay in the adapter and on
     * screen until clearAllInputMedias.
     */
    public void setupMediaList(List<InputPanelMediaAdapter.MediaItem> mediaItems) {
        if (mediaItems != null && mediaItems.size() != 0) {
            if (this.inputPanelV3Enabled && this.mediaRecyclerView == null) {
                this.initMediaList();
            }

            // Example with two items: the field is capped at three lines, the strip is shown, the
            // adapter gets both items, and hasMedia true enables send through the callback.
            this.updateEditMaxLines(true);
            this.mediaRecyclerView.setVisibility(VISIBLE);
            this.mediaAdapter.setItems(mediaItems);
            this.mediaAdapter.notifyDataSetChanged();
            this.setHasMedia(true);
        } else {
            this.setHasMedia(false);
        }

    }

    /**
     * Both setters store their flag and immediately push the combined send state to the callback.
     */
    private void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
        this.refreshSendButton();
    }

    private void setHasText(boolean hasText) {
        this.hasText = hasText;
        this.refreshSendButton();
    }

    /**
     * Leaves room for the thumbnail strip: three lines while media is attached, five without.
     */
    private void updateEditMaxLines(boolean hasMedia) {
        if (hasMedia) {
            this.sendMessageEdit.setMaxLines(3);
        } else {
            this.sendMessageEdit.setMaxLines(5);
        }

    }

    /**
     * Returns null while no adapter exists, which in V3 means no media has been set up yet.
     */
    public List<InputPanelMediaAdapter.MediaItem> getAllSelectedMediaList() {
        return this.mediaAdapter != null ? this.mediaAdapter.getItems() : null;
    }

    /**
     * Example: blank text with one attached image sends true, and no text and no media sends
     * false. Without a callback only the local flags change.
     */
    private void refreshSendButton() {
        if (this.checkButtonCallback != null) {
            this.checkButtonCallback.refreshSendBtn(this.hasText || this.hasMedia);
        }

    }

    public void setInputPanelMediaCallback(InputPanelMediaCallback callback) {
        this.mediaCallback = callback;
    }

    public void setInputCheckButtonCallback(InputPanelCheckButtonCallback callback) {
        this.checkButtonCallback = callback;
    }

    /**
     * All four icons share the dimension size. setIconColor later replaces their color state lists
     * but not their size.
     */
    private void initIconDrawables() {
        int iconSize = ContextUtils.getDimensionPixelSize(R.dimen.input_panel_icon_font_size);
        this.faceIcon = this.createIconDrawable(R.string.icon_XDS_ImFace, R.color.icon_im_face_selector, iconSize);
        this.moreIcon = this.createIconDrawable(R.string.icon_XDS_ImMore, R.color.icon_im_more_selector, iconSize);
        this.voiceIcon = this.createIconDrawable(R.string.icon_XDS_ImVoice, R.color.icon_im_voice_selector, iconSize);
        this.keyboardIcon = this.createIconDrawable(R.string.icon_XDS_ImKeyboard, R.color.icon_im_keyboard_selector, iconSize);
    }

    /**
     * Builds an icon-font drawable from a glyph string resource and a color state list, sized
     * square.
     */
    private DtIconFontDrawable createIconDrawable(int iconRes, int colorRes, int size) {
        DtIconFontDrawable drawable = new DtIconFontDrawable(ContextUtils.getString(iconRes), ContextUtils.getColorStateList(colorRes));
        drawable.setIconWidth(size);
        drawable.setIconHeight(size);
        return drawable;
    }

    /**
     * The single watcher on the message field. It drives the button layout, the hint tip and
     * automatic translation, and forwards every callback to textChangedListener.
     */
    private void setupTextWatcher() {
        this.sendMessageEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                if (InputPanelView.this.textChangedListener != null) {
                    InputPanelView.this.textChangedListener.onBeforeTextChanged(text, start, count, after);
                }

            }

            // The bar is refreshed before the listener runs, so the listener sees the updated send
            // and add-app state.
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                InputPanelView.this.refreshInputModeViews();
                if (InputPanelView.this.textChangedListener != null) {
                    InputPanelView.this.textChangedListener.onTextChanged(text, start, before, count);
                }

            }

            public void afterTextChanged(Editable editable) {
                // This emptiness check does not trim, so a field holding only spaces counts as
                // non-empty here even though hasInputText treats it as having no text.
                if (TextUtils.isEmpty(InputPanelView.this.sendMessageEdit.getText().toString())) {
                    // The tip line reappears on an empty field only if setTextHint gave it text.
                    InputPanelView.this.singleTipsView.setVisibility(TextUtils.isEmpty(InputPanelView.this.singleTipsView.getText()) ? GONE : VISIBLE);
                    // With auto-translate on, an empty field keeps the bar visible without a
                    // spinner and clears the old result. With it off, an inflated bar is hidden.
                    if (InputPanelView.this.autoTranslateEnabled) {
                        InputPanelView.this.showTranslateView(true, false);
                        if (InputPanelView.this.translateResultEdit != null) {
                            InputPanelView.this.translateResultEdit.setText("");
                        }
                    } else if (InputPanelView.this.translateInflated && InputPanelView.this.translateLayout != null) {
                        InputPanelView.this.translateLayout.setVisibility(GONE);
                    }
                } else {
                    InputPanelView.this.singleTipsView.setVisibility(GONE);
                    if (InputPanelView.this.autoTranslateEnabled) {
                        // Fast typing inside the smart window delays the translation; otherwise it runs at once.
                        long now = System.currentTimeMillis();
                        // Example with the 200/2000 ms defaults: a keystroke 100 ms after the
                        // previous one, 100 ms into the session, is delayed. A keystroke 250 ms
                        // after the previous one, or 2000 ms into the session, posts at once.
                        if (now - InputPanelView.this.lastTextChangeTime >= InputPanelView.this.translateDebounceMs || now - InputPanelView.this.translateSessionStartTime >= InputPanelView.this.translateWindowMs) {
                            InputPanelView.this.lastTextChangeTime = now;
                            // The immediate path posts without removing a delayed run queued
                            // earlier. A run that starts while a request is outstanding does
                            // nothing because of translateInProgress.
                            InputPanelView.this.uiHandler.post(InputPanelView.this.translateRunnable);
                        } else {
                            InputPanelView.this.lastTextChangeTime = now;
                            // Removing and reposting restarts the debounce, so only the last of a
                            // quick burst of keystrokes triggers a round.
                            InputPanelView.this.uiHandler.removeCallbacks(InputPanelView.this.translateRunnable);
                            InputPanelView.this.uiHandler.postDelayed(InputPanelView.this.translateRunnable, InputPanelView.this.translateDebounceMs);
                        }
                    } else if (InputPanelView.this.translateInflated && InputPanelView.this.translateLayout != null) {
                        InputPanelView.this.translateLayout.setVisibility(GONE);
                    }
                }

                // Forwarded last, after the tip and the translation scheduling have been updated.
                if (InputPanelView.this.textChangedListener != null) {
                    InputPanelView.this.textChangedListener.onAfterTextChanged(editable);
                }

            }
        });
    }

    /**
     * True, the default, opens the V2 picker fed by setLanguageData. False opens the older picker
     * fed by setFilteredLanguagePairList.
     */
    public void setUseDynamicLanguageConfig(boolean useDynamicLanguageConfig) {
        this.useDynamicLanguageConfig = useDynamicLanguageConfig;
    }

    /**
     * Shows or hides the translation bar, inflating it on first use, and starts or stops the
     * spinner. It returns false only when the inflated layout lacks the bar view.
     */
    public boolean showTranslateView(boolean visible, boolean loading) {
        // Assigned before anything else, so calling with loading false also clears an outstanding
        // request.
        this.translateInProgress = loading;
        boolean dividerVisible = false;
        if (!this.translateInflated) {
            this.translateInflated = true;
            View translateView = this.translateStub.inflate();
            this.translateLayout = (LinearLayout)translateView.findViewById(R.id.ll_translate_view);
            this.translateLoadingIcon = (ImageView)translateView.findViewById(R.id.img_translate_loading);
            this.translateResultEdit = (EmojiconEditText)translateView.findViewById(R.id.edt_translate_result);
            this.translateSettingButton = translateView.findViewById(R.id.btn_translate_setting);
            this.translateFromText = (TextView)translateView.findViewById(R.id.btn_translate_setting_from);
            this.translateToText = (TextView)translateView.findViewById(R.id.btn_translate_setting_to);
            this.translateRetryText = (TextView)translateView.findViewById(R.id.tv_translate_retry);
            this.translateRetryIcon = (IconFontTextView)translateView.findViewById(R.id.icon_translate_retry);
            // The settings button opens a language picker. A choice stores the pair, tells the
            // listener, and posts a new translation round.
            this.translateSettingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    DoraemonTools.getStatistics().ctrlClicked("chat_auto_trans_switch_lang_click");
                    if (InputPanelView.this.useDynamicLanguageConfig) {
                        InputPanelView.this.getCustomLanguagePickerDialogV2().setLanguages(InputPanelView.this.sourceLanguage, InputPanelView.this.targetLanguage);
                        InputPanelView.this.getCustomLanguagePickerDialogV2().show();
                    } else {
                        // The older picker is built once with the languages current at that
                        // moment. Later opens only push the current pair into it.
                        if (InputPanelView.this.languagePickerDialog == null) {
                            InputPanelView.this.languagePickerDialog = new CustomLanguagePickerDialog(InputPanelView.this.getContext(), InputPanelView.this.sourceLanguage, InputPanelView.this.targetLanguage);
                            InputPanelView.this.languagePickerDialog.setOnDateSetListener(new CustomLanguagePickerDialog.OnDateSetListener() {
                                // Stores the new pair, notifies the listener, and then posts a
                                // round. That round is skipped while an earlier request is still
                                // outstanding.
                                public void onDateSet(String from, String to) {
                                    InputPanelView.this.setTranslateLanguage(from, to);
                                    if (InputPanelView.this.translateListener != null) {
                                        InputPanelView.this.translateListener.onTranslateLanguageChanged(from, to);
                                    }

                                    InputPanelView.this.uiHandler.post(InputPanelView.this.translateRunnable);
                                }
                            });
                        } else {
                            InputPanelView.this.languagePickerDialog.setLanguages(InputPanelView.this.sourceLanguage, InputPanelView.this.targetLanguage);
                        }

                        // The pairs are reapplied on every open, so a new list set between opens
                        // takes effect. A list that was never set is passed as null.
                        InputPanelView.this.languagePickerDialog.setLanguagePairs(InputPanelView.this.filteredLanguagePairs);
                        InputPanelView.this.languagePickerDialog.show();
                    }

                }
            });
            // Retry puts the bar back into the loading look and posts a round that reads the
            // current field text.
            this.translateRetryIcon.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    DoraemonTools.getStatistics().ctrlClicked("chat_auto_trans_refresh_click");
                    InputPanelView.this.updateTranslateState(true, null, null);
                    InputPanelView.this.uiHandler.post(InputPanelView.this.translateRunnable);
                }
            });
        }

        if (this.translateLayout == null) {
            return false;
        } else {
            LinearLayout layout = this.translateLayout;
            byte layoutVisibility;
            if (visible) {
                layoutVisibility = 0;
            } else {
                layoutVisibility = 8;
            }

            layout.setVisibility(layoutVisibility);
            View divider = this.topDivider;
            // Example: hiding the bar shows the top divider. Showing the bar with an empty
            // response container hides it, and with a response preview present it stays visible.
            if (!visible || this.responseContainer.getChildCount() != 0) {
                dividerVisible = true;
            }

            byte dividerVisibility;
            if (dividerVisible) {
                dividerVisibility = VISIBLE;
            } else {
                dividerVisibility = GONE;
            }

            divider.setVisibility(dividerVisibility);
            // Reapplies the stored languages because a pair set before the first inflation had no
            // labels to write to.
            this.setTranslateLanguage(this.sourceLanguage, this.targetLanguage);
            this.animateTranslateLoading(loading);
            return true;
        }
    }

    /**
     * Stored only; the older picker reads it the next time it opens.
     */
    public void setFilteredLanguagePairList(List<TranslateLanguagePair> languagePairs) {
        this.filteredLanguagePairs = languagePairs;
    }

    /**
     * Created lazily with the languages current at creation. setLanguageData therefore builds the
     * dialog even when it is never shown.
     */
    private CustomLanguagePickerDialogV2 getCustomLanguagePickerDialogV2() {
        if (this.languagePickerDialogV2 == null) {
            this.languagePickerDialogV2 = new CustomLanguagePickerDialogV2(this.getContext(), this.sourceLanguage, this.targetLanguage);
            this.languagePickerDialogV2.setOnDateSetListener(new CustomLanguagePickerDialog.OnDateSetListener() {
                public void onDateSet(String from, String to) {
                    InputPanelView.this.setTranslateLanguage(from, to);
                    if (InputPanelView.this.translateListener != null) {
                        InputPanelView.this.translateListener.onTranslateLanguageChanged(from, to);
                    }

                    InputPanelView.this.uiHandler.post(InputPanelView.this.translateRunnable);
                }
            });
        }

        return this.languagePickerDialogV2;
    }

    public void setLanguageData(List<TranslateLanguageItemViewModel> languages, Map<String, List<TranslateLanguageItemViewModel>> languageMap) {
        this.getCustomLanguagePickerDialogV2().setLanguageData(languages, languageMap);
    }

    /**
     * The pair is stored even when the labels do not exist yet. The labels are written only when
     * both codes are non-empty and the bar has been inflated.
     */
    public void setTranslateLanguage(String source, String target) {
        this.sourceLanguage = source;
        this.targetLanguage = target;
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(target) && this.translateFromText != null && this.translateToText != null) {
            // Only the part before the first underscore is shown. Example: "en_US" gives "en",
            // "zh_CN" gives "zh" and then "cn", and a code without an underscore is shown whole.
            String sourceCode = source.split("_")[0];
            String targetCode = target.split("_")[0];
            this.translateFromText.setText(this.toDisplayLanguage(sourceCode));
            this.translateToText.setText(this.toDisplayLanguage(targetCode));
        }

    }

    /**
     * Maps "zh" to "cn" and returns every other code unchanged.
     */
    private String toDisplayLanguage(String languageCode) {
        return "zh".equals(languageCode) ? "cn" : languageCode;
    }

    /**
     * Entry point for the translation reply. It must be called after every onTranslateRequested,
     * because it is the only place here that clears translateInProgress on purpose.
     */
    public void setTranslateResult(boolean success, String errorCode, String errorMessage, SpannableString result) {
        this.translateInProgress = false;
        // Shows the bar without the spinner, inflating it if needed. The method returns early only
        // when the bar layout is missing.
        if (!this.showTranslateView(true, false)) {
            return;
        }

        if (TextUtils.isEmpty(this.sendMessageEdit.getText().toString().trim())) {
            this.translateResultEdit.setText("");
        } else if (TextUtils.isEmpty(this.sendMessageEdit.getText().toString().trim())) {
            this.translateResultEdit.setText("");
        } else if (success) {
            this.translateResultEdit.setText(result);
        }

        // Success keeps the retry controls hidden. Failure shows them with a message chosen from
        // the error code.
        this.updateTranslateState(success, errorCode, errorMessage);
    }

    /**
     * Does nothing until the bar is inflated. True serves both loading and success, so after a
     * success the spinner icon stays visible but stops rotating.
     */
    private void updateTranslateState(boolean loadingOrSuccess, String errorCode, String errorMessage) {
        if (this.translateRetryIcon != null && this.translateRetryText != null && this.translateLoadingIcon != null) {
            if (loadingOrSuccess) {
                this.translateRetryIcon.setVisibility(GONE);
                this.translateRetryText.setVisibility(GONE);
                this.translateLoadingIcon.setVisibility(VISIBLE);
            } else {
                this.translateRetryIcon.setVisibility(VISIBLE);
                this.translateRetryText.setVisibility(VISIBLE);
                this.translateLoadingIcon.setVisibility(GONE);
                // These error codes carry a message that is shown instead of the generic retry text.
                if (TextUtils.equals(errorCode, "101001") || TextUtils.equals(errorCode, "440001") || TextUtils.equals(errorCode, "440002") || TextUtils.equals(errorCode, "440003")) {
                    // For these codes an empty message falls back to the generic retry text, so
                    // the retry label is never blank.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = this.getContext().getString(R.string.dt_conversation_translate_refresh);
                    }

                    this.translateRetryText.setText(errorMessage);
                    return;
                }

                // Any other code, including null, gets the generic retry text, and the caller's
                // message is not shown.
                this.translateRetryText.setText(this.getContext().getString(R.string.dt_conversation_translate_refresh));
            }

        }
    }

    /**
     * Rotates the loading icon from 0 to 360 degrees once per second with a linear interpolator.
     * end() stops it by jumping to the final angle, which looks the same as the start.
     */
    private void animateTranslateLoading(boolean start) {
        if (this.translateLoadingIcon != null) {
            this.translateLoadingIcon.setBackgroundResource(R.drawable.ui_translate_loading);
            if (this.translateLoadingAnimator == null) {
                this.translateLoadingAnimator = ObjectAnimator.ofFloat(this.translateLoadingIcon, "rotation", new float[]{0.0F, 360.0F});
                this.translateLoadingAnimator.setInterpolator(new LinearInterpolator());
                this.translateLoadingAnimator.setDuration(1000L);
                this.translateLoadingAnimator.setRepeatCount(-1);
            }

            if (start) {
                this.translateLoadingAnimator.start();
            } else {
                this.translateLoadingAnimator.end();
            }

        }
    }

    /**
     * The compatibility helper is attached only if enabledCompat ran before the view was attached.
     * A later call takes effect at the next attach.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.inputPanelCompat != null) {
            this.inputPanelCompat.registerNavBarObserver(this, this.increasedView);
        }

    }

    /**
     * Removing pending rounds stops translateRunnable from running after the view has left the
     * window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.uiHandler.removeCallbacks(this.translateRunnable);
        if (this.inputPanelCompat != null) {
            this.inputPanelCompat.unregisterNavBarObserver(this.getContext());
        }

    }

    /**
     * Creates the helper only once; calling again keeps the existing one.
     */
    public void enabledCompat() {
        if (this.inputPanelCompat == null) {
            this.inputPanelCompat = new InputPanelCompat();
        }

    }

    /**
     * Sets the visibility of the voice switcher, text field, record button, send and add-app
     * buttons for the current mode, then tells the compat helper and refreshes the face button.
     */
    private void refreshInputModeViews() {
        boolean voiceMode = false;
        if (this.inputMode == TEXT_MODE || this.inputMode == FACES_MODE) {
            if (this.voiceRecordVisible) {
                this.voiceSwitcher.setVisibility(VISIBLE);
                this.voiceSwitcher.setImageDrawable(this.voiceIcon);
                this.voiceSwitcher.setContentDescription(DingtalkBase.getInstance().getContext().getString(R.string.dt_accessibility_conversation_switch_to_audio));
            } else {
                this.voiceSwitcher.setVisibility(GONE);
            }

            this.sendMessageParent.setVisibility(VISIBLE);
            this.voiceRecordButton.setVisibility(GONE);
            // Uses trimmed text: "  " counts as empty, so send is hidden and disabled and add-app
            // is shown, while "a " enables send.
            if (this.hasInputText()) {
                this.sendButton.setEnabled(true);
                this.setHasText(true);
                this.sendButton.setVisibility(VISIBLE);
                this.addAppButton.setVisibility(GONE);
                // A hidden send button stays hidden even with text; the add-app button is still
                // removed.
                this.applySendHidden();
            } else {
                this.sendButton.setEnabled(false);
                this.setHasText(false);
                this.sendButton.setVisibility(GONE);
                if (this.addAppVisible) {
                    this.addAppButton.setVisibility(VISIBLE);
                } else {
                    this.addAppButton.setVisibility(GONE);
                    // Reached only with no text and add-app hidden. The send button becomes
                    // visible but stays disabled from above.
                    if (this.forceShowSend) {
                        this.sendButton.setVisibility(VISIBLE);
                        this.applySendHidden();
                    }
                }
            }
        } else if (this.inputMode == VOICE_MODE) {
            if (this.voiceRecordVisible) {
                this.voiceSwitcher.setVisibility(VISIBLE);
                this.voiceSwitcher.setImageDrawable(this.keyboardIcon);
                this.voiceSwitcher.setContentDescription(DingtalkBase.getInstance().getContext().getString(R.string.dt_accessbility_conversation_keyboard));
            } else {
                this.voiceSwitcher.setVisibility(GONE);
            }

            // Voice mode hides the text field and the send button whatever the text is, and does
            // not update hasText, so the callback keeps its last send state.
            this.sendMessageParent.setVisibility(GONE);
            if (this.voiceRecordVisible) {
                this.voiceRecordButton.setVisibility(VISIBLE);
            } else {
                this.voiceRecordButton.setVisibility(GONE);
            }

            this.sendButton.setVisibility(GONE);
            if (this.addAppVisible) {
                this.addAppButton.setVisibility(VISIBLE);
            } else {
                this.addAppButton.setVisibility(GONE);
            }
        }

        // The helper learns about voice mode only when compatibility is enabled; in every other
        // mode it receives false.
        if (this.inputPanelCompat != null) {
            if (this.inputMode == VOICE_MODE) {
                voiceMode = true;
            }

            this.inputPanelCompat.animatePanelVisibility(this.increasedView, voiceMode);
        }

        this.refreshFaceButton();
    }

    /**
     * Chooses the face button's look in priority order: event icon, GIF tips animation, new-item
     * badge, then a mode icon. When faceVisible is false the button is simply hidden.
     */
    private void refreshFaceButton() {
        if (this.faceVisible) {
            this.faceButton.setVisibility(VISIBLE);
            int isGif = 0;
            String iconUrl;
            if (!TextUtils.isEmpty(this.faceEventIconUrl)) {
                MediaId mediaId;
                try {
                    // The event icon is parsed as a media id. A GIF id sets the flag, and the id
                    // is then converted to an HTTP URL.
                    mediaId = MediaIdManager.transferToMediaIdObj(this.faceEventIconUrl);
                    if (mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF) {
                        isGif = 1;
                    }

                    iconUrl = MediaIdManager.transferToHttpUrl(this.faceEventIconUrl);
                } catch (MediaIdEncodingException e) {
                    e.printStackTrace();
                    iconUrl = null;
                }

                if (!TextUtils.isEmpty(iconUrl)) {
                    // The image loader is fetched once from the Doraemon "IMAGE" artifact and
                    // kept.
                    if (this.imageMagician == null) {
                        this.imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
                    }

                    // Passes 2 to the loader for GIF media and 0 for anything else.
                    int imageType = isGif;
                    if (isGif != 0) {
                        imageType = 2;
                    }

                    this.imageMagician.setImageDrawable(this.faceButton, iconUrl, null, imageType, false, false, null);
                    // Returning here skips the content-description updates below, so the button
                    // keeps its previous description.
                    return;
                }
            }

            // The tips drawable is loaded once and shown in every mode; only the description
            // changes with the mode.
            if (this.hasFaceGifTips) {
                if (this.loadingGifDrawable == null) {
                    this.loadingGifDrawable = this.getContext().getResources().getDrawable(R.drawable.topic_gif);
                }

                if (this.inputMode != TEXT_MODE && this.inputMode != VOICE_MODE) {
                    if (this.inputMode == FACES_MODE) {
                        this.faceButton.setContentDescription(DingtalkBase.getInstance().getContext().getString(R.string.dt_accessbility_conversation_keyboard));
                    }
                } else {
                    this.faceButton.setContentDescription(DingtalkBase.getInstance().getContext().getString(R.string.dt_chatbox_toolbar_emotion));
                }

                this.faceButton.setImageDrawable(this.loadingGifDrawable);
                // Animation starts only when the resource resolves to an AnimationDrawable; any
                // other drawable is shown as is.
                if (this.loadingGifDrawable instanceof AnimationDrawable) {
                    ((AnimationDrawable)this.loadingGifDrawable).start();
                }
            } else if (this.faceNewIconVisible) {
                this.faceButton.setImageDrawable(IconUtils.withNewBadge(this.faceIcon));
                this.faceButton.setContentDescription(DingtalkBase.getInstance().getContext().getString(R.string.dt_chatbox_toolbar_emotion));
            } else if (this.inputMode != TEXT_MODE && this.inputMode != VOICE_MODE) {
                if (this.inputMode == FACES_MODE) {
                    this.faceButton.setImageDrawable(this.keyboardIcon);
                    this.faceButton.setContentDescription(DingtalkBase.getInstance().getContext().getString(R.string.dt_accessbility_conversation_keyboard));
                }
            } else {
                this.faceButton.setImageDrawable(this.faceIcon);
                this.faceButton.setContentDescription(DingtalkBase.getInstance().getContext().getString(R.string.dt_chatbox_toolbar_emotion));
            }
        } else {
            this.faceButton.setVisibility(GONE);
        }

    }

    /**
     * Both views must exist; when either is missing nothing changes.
     */
    public void showSwitchMenuButton() {
        if (this.switchMenuButton != null && this.switchMenuDivider != null) {
            this.switchMenuButton.setVisibility(VISIBLE);
            this.switchMenuDivider.setVisibility(VISIBLE);
        }

    }

    public void hideSwitchMenuButton() {
        if (this.switchMenuButton != null && this.switchMenuDivider != null) {
            this.switchMenuButton.setVisibility(GONE);
            this.switchMenuDivider.setVisibility(GONE);
        }

    }

    /**
     * Text mode shows the cursor and focuses the field.
     */
    public void switchToTextSendMode() {
        this.inputMode = TEXT_MODE;
        this.refreshInputModeViews();
        this.setMessageEditCursorVisible(true);
    }

    /**
     * Voice mode moves focus to the record button.
     */
    public void switchToVoiceSendMode() {
        this.inputMode = VOICE_MODE;
        this.refreshInputModeViews();
        this.voiceRecordButton.requestFocus();
    }

    /**
     * Faces mode and voice-to-text mode both hide the cursor, but setMessageEditCursorVisible
     * still requests focus on the field.
     */
    public void switchToFaceSendMode() {
        this.inputMode = FACES_MODE;
        this.refreshInputModeViews();
        this.setMessageEditCursorVisible(false);
    }

    public void switchToVoiceToTextMode() {
        this.inputMode = VOICE_TO_TEXT_MODE;
        this.refreshInputModeViews();
        this.setMessageEditCursorVisible(false);
    }

    /**
     * Only the text, voice and faces codes are handled. VOICE_TO_TEXT_MODE or any other value
     * leaves the mode unchanged.
     */
    public void switchToSendMode(int mode) {
        if (mode == TEXT_MODE) {
            this.switchToTextSendMode();
        } else if (mode == VOICE_MODE) {
            this.switchToVoiceSendMode();
        } else if (mode == FACES_MODE) {
            this.switchToFaceSendMode();
        }

    }

    /**
     * Changes only the left padding and keeps the other three sides.
     */
    public void setMiddleOperationPaddingLeft(int paddingLeft) {
        this.middleOperationLayout.setPadding(paddingLeft, this.middleOperationLayout.getPaddingTop(), this.middleOperationLayout.getPaddingRight(), this.middleOperationLayout.getPaddingBottom());
    }

    /**
     * These flag setters refresh the whole bar at once, so the change is visible right away.
     */
    public void setAddApp(boolean addAppVisible) {
        this.addAppVisible = addAppVisible;
        this.refreshInputModeViews();
    }

    public void setFace(boolean faceVisible) {
        this.faceVisible = faceVisible;
        this.refreshInputModeViews();
    }

    /**
     * Refreshes only the face button. An empty or null URL returns it to the normal looks.
     */
    public void setFaceEventIcon(String faceEventIconUrl) {
        this.faceEventIconUrl = faceEventIconUrl;
        this.refreshFaceButton();
    }

    public boolean hasFaceEventIcon() {
        return !TextUtils.isEmpty(this.faceEventIconUrl);
    }

    public boolean getFace() {
        return this.faceVisible;
    }

    public boolean getVoiceRecord() {
        return this.voiceRecordVisible;
    }

    public boolean getAddApp() {
        return this.addAppVisible;
    }

    public int getCurrentMode() {
        return this.inputMode;
    }

    /**
     * No refresh here; the flag takes effect at the next text change or mode switch.
     */
    public void setForceShowSend(boolean forceShowSend) {
        this.forceShowSend = forceShowSend;
    }

    public void setVoiceRecord(boolean voiceRecordVisible) {
        this.voiceRecordVisible = voiceRecordVisible;
        this.refreshInputModeViews();
    }

    public boolean isVoiceMode() {
        return this.inputMode == VOICE_MODE;
    }

    public boolean isFaceMode() {
        return this.inputMode == FACES_MODE;
    }

    public boolean isTextMode() {
        return this.inputMode == TEXT_MODE;
    }

    public View getSwitchMenuButton() {
        return this.switchMenuButton;
    }

    public EmojiconEditText getSendMessageEditText() {
        return this.sendMessageEdit;
    }

    public ViewGroup getSendMessageEditTextParent() {
        return this.sendMessageParent;
    }

    public TextView getSendMessageBannedView() {
        return this.sendBannedView;
    }

    public ImageView getVoiceSwitcherButton() {
        return this.voiceSwitcher;
    }

    public Button getVoiceRecordButton() {
        return this.voiceRecordButton;
    }

    public TextView getSendButton() {
        return this.sendButton;
    }

    public ImageView getAddAppButton() {
        return this.addAppButton;
    }

    public ImageView getFaceButton() {
        return this.faceButton;
    }

    /**
     * Toggles only the praise view. The quick parent that contains it is controlled separately.
     */
    public void setQuickPraiseVisible(boolean visible) {
        if (this.quickPraiseView != null) {
            TextView praiseView = this.quickPraiseView;
            byte visibility;
            if (visible) {
                visibility = VISIBLE;
            } else {
                visibility = GONE;
            }

            praiseView.setVisibility(visibility);
        }

    }

    /**
     * Cancels the hide animation stored in the tag before applying the new visibility. Cancelling
     * runs the listener's cancel and end callbacks first, and the visibility set afterwards is the
     * one that remains.
     */
    public void setQuickParentVisible(boolean visible) {
        if (this.quickParent != null) {
            Object tag = this.quickParent.getTag();
            if (tag instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet)tag;
                if (animatorSet.isRunning()) {
                    animatorSet.cancel();
                }

                this.quickParent.setTag(null);
            }

            this.quickParent.setVisibility(visible ? VISIBLE : GONE);
        }

    }

    /**
     * Hiding the entry also hides its red dot; showing it leaves the dot as it was.
     */
    public void setFullEditEnterViewVisible(boolean visible) {
        if (this.fullEditEnterView != null) {
            this.fullEditEnterView.setVisibility(visible ? VISIBLE : GONE);
        }

        if (!visible) {
            this.setFullEditEnterRedDotViewVisible(false);
        }

    }

    public IconFontTextView getFullEditEnterView() {
        return this.fullEditEnterView;
    }

    /**
     * The body is empty, so the listener is not stored or attached.
     */
    public void setFullEditEnterViewClickListener(View.OnClickListener listener) {
    }

    public void setFullEditEnterRedDotViewVisible(boolean visible) {
        if (this.fullEditRedDot != null) {
            this.fullEditRedDot.setVisibility(visible ? VISIBLE : GONE);
        }

    }

    /**
     * If the full-edit entry is already visible the quick parent is just hidden. Otherwise the
     * entry fades in while the quick parent fades out.
     */
    public void showFullEditWithAnimation() {
        final View fullEditView = this.fullEditEnterView;
        final View quickParentView = this.quickParent;
        if (fullEditView != null) {
            if (fullEditView.getVisibility() == VISIBLE) {
                this.setQuickParentVisible(false);
            } else if (quickParentView == null) {
                this.setQuickParentVisible(true);
            } else {
                this.showFullEditAnimated(fullEditView);
                this.hideQuickParentAnimated(quickParentView);
            }
        }

    }

    /**
     * After a 200 ms delay, fades the view out while rotating it 100 degrees over 300 ms, around
     * the pivot from setRotationCenter.
     */
    private void hideQuickParentAnimated(final View target) {
        this.setRotationCenter(target);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[]{1.0F, 0.0F});
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(target, "rotation", new float[]{0.0F, 100.0F});
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{alphaAnimator, rotationAnimator});
        animatorSet.setDuration(300L);
        animatorSet.setStartDelay(200L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                // If the view was hidden during the delay the set cancels itself. Otherwise the
                // set is stored in the tag, as noted below.
                if (target.getVisibility() != VISIBLE) {
                    animatorSet.cancel();
                } else {
                    // The running set is kept in the tag so setQuickParentVisible can cancel it.
                    target.setTag(animatorSet);
                }

            }

            // Cancel and end both restore full alpha and zero rotation, so a later show starts
            // from a normal state.
            public void onAnimationCancel(Animator animation) {
                target.setAlpha(1.0F);
                target.setRotation(0.0F);
                target.setTag(null);
            }

            public void onAnimationEnd(Animator animation) {
                target.setAlpha(1.0F);
                target.setRotation(0.0F);
                // The tag is cleared before setQuickParentVisible runs, so that call finds no set
                // to cancel and just hides the view.
                target.setTag(null);
                InputPanelView.this.setQuickParentVisible(false);
            }
        });
        animatorSet.start();
    }

    /**
     * Measures the view and centres the pivot, shifted by the padding. Example: width 40, left
     * padding 4, right padding 8 gives (40 + 4 - 8) / 2 = 18.
     */
    private void setRotationCenter(View view) {
        view.measure(0, 0);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        float pivotX = (float)(measuredWidth + view.getPaddingLeft() - view.getPaddingRight()) / 2.0F;
        float pivotY = (float)(measuredHeight + view.getPaddingTop() - view.getPaddingBottom()) / 2.0F;
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
    }

    /**
     * Starts 260 ms after it is called, 60 ms later than the hide animation, and fades in while
     * rotating from -100 degrees to 0 over 300 ms.
     */
    private void showFullEditAnimated(final View target) {
        this.setRotationCenter(target);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(target, "rotation", new float[]{-100.0F, 0.0F});
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{alphaAnimator, rotationAnimator});
        animatorSet.setDuration(300L);
        animatorSet.setStartDelay(260L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // If the entry is already visible the set cancels itself. Otherwise the entry is made
            // visible at zero alpha, so it does not appear at full opacity before the first frame.
            public void onAnimationStart(Animator animation) {
                if (target.getVisibility() == VISIBLE) {
                    animatorSet.cancel();
                } else {
                    InputPanelView.this.setFullEditEnterViewVisible(true);
                    target.setAlpha(0.0F);
                }

            }

            public void onAnimationCancel(Animator animation) {
                target.setAlpha(1.0F);
                target.setRotation(0.0F);
            }

            public void onAnimationEnd(Animator animation) {
                target.setAlpha(1.0F);
                target.setRotation(0.0F);
            }
        });
        animatorSet.start();
    }

    public void setFullEditEnterViewText(String text) {
        if (this.fullEditEnterView != null) {
            this.fullEditEnterView.setText(text);
        }

    }

    /**
     * The single-argument overload uses TextView's default unit; the two-argument overload takes
     * an explicit unit.
     */
    public void setFullEditEnterViewSize(int size) {
        if (this.fullEditEnterView != null) {
            this.fullEditEnterView.setTextSize(size);
        }

    }

    public void setFullEditEnterViewSize(int unit, float size) {
        if (this.fullEditEnterView != null) {
            this.fullEditEnterView.setTextSize(unit, size);
        }

    }

    public void setFullEditEnterViewTextColor(int color) {
        if (this.fullEditEnterView != null) {
            this.fullEditEnterView.setTextColor(color);
        }

    }

    public void setFullEditEnterViewLongClickListener(View.OnLongClickListener listener) {
        if (this.fullEditEnterView != null) {
            this.fullEditEnterView.setOnLongClickListener(listener);
        }

    }

    public void setQuickPriaseClickListener(View.OnClickListener listener) {
        if (this.quickPraiseView != null) {
            this.quickPraiseView.setOnClickListener(listener);
        }

    }

    /**
     * Receives every before, on and after callback of the message field's watcher.
     */
    public void setTextChangeListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    @Deprecated
    public void refreshDynamicEmotions(List<EmotionGridView.EmotionGridItemModel> emotions, boolean hasMore) {
    }

    public void setOnTranslateListener(OnTranslateListener listener) {
        this.translateListener = listener;
    }

    /**
     * The same listener also handles Send from the full-screen panel and the editor action added
     * by setIsOneLineMode.
     */
    public void setSendButtonOnClicker(View.OnClickListener listener) {
        this.sendButton.setOnClickListener(listener);
    }

    /**
     * Hides the send button permanently for this view.
     */
    public void hideSendBtn() {
        this.sendHidden = true;
        this.applySendHidden();
    }

    private void applySendHidden() {
        if (this.sendHidden) {
            this.sendButton.setVisibility(GONE);
        }

    }

    public void setAddAppButtonOnClicker(View.OnClickListener listener) {
        this.addAppButton.setOnClickListener(listener);
    }

    /**
     * Clears the badge and writes false to the preference, so later instances also start without
     * it. A second call does nothing.
     */
    public void hideFaceNewIcon() {
        if (this.faceNewIconVisible) {
            this.faceNewIconVisible = false;
            PreferenceUtils.putBoolean(this.getContext(), "pref_key_emotion_store_new_install", false);
            this.refreshFaceButton();
        }

    }

    public boolean hasFaceGifTips() {
        return this.hasFaceGifTips;
    }

    /**
     * Refreshes only when the value actually changes.
     */
    public void setHasFaceGifTips(boolean hasFaceGifTips) {
        if (this.hasFaceGifTips != hasFaceGifTips) {
            this.hasFaceGifTips = hasFaceGifTips;
            this.refreshFaceButton();
        }

    }

    /**
     * Focus is requested whether or not the cursor is shown.
     */
    public void setMessageEditCursorVisible(boolean visible) {
        this.sendMessageEdit.setCursorVisible(visible);
        this.sendMessageEdit.requestFocus();
    }

    /**
     * Both overloads put the hint on the field itself and clear the tip line.
     */
    public void setTexthint(String hint) {
        this.setTextHint(hint, true);
    }

    public void setTexthint(CharSequence hint) {
        this.setTextHint(hint, true);
    }

    /**
     * Reads the editable text and trims it, so input made only of whitespace counts as no text.
     */
    private boolean hasInputText() {
        return !TextUtils.isEmpty(this.sendMessageEdit.getEditableText().toString().trim());
    }

    /**
     * Example with auto-translate on: "hello" with translation "bonjour" returns "hello", the
     * separator and "bonjour". When the input or the translation is blank, only the raw input is
     * returned.
     */
    public String getMessageEditContent() {
        String content = this.sendMessageEdit.getText().toString();
        if (this.autoTranslateEnabled && this.translateResultEdit != null && !TextUtils.isEmpty(content.trim()) && !TextUtils.isEmpty(this.translateResultEdit.getText().toString().trim())) {
            String translation = this.translateResultEdit.getText().toString();
            if (TextUtils.isEmpty(translation)) {
                return content;
            } else {
                // The original text and its translation are joined with a fixed separator.
                String[] parts = new String[]{content, "$-$+$+$-$", translation};
                return StringUtils.concat(parts);
            }
        } else {
            return content;
        }
    }

    /**
     * Returns the trimmed translation, or "" when the bar was never inflated.
     */
    public String getTranslateEditText() {
        return this.translateResultEdit != null && this.translateResultEdit.getText() != null && this.translateResultEdit.getText().toString() != null ? this.translateResultEdit.getText().toString().trim() : "";
    }

    /**
     * Setting text fires the watcher, which refreshes the bar and may schedule a translation.
     */
    public void setMessageEditContent(String content) {
        this.sendMessageEdit.setText(content);
    }

    /**
     * A blank input always clears the translation, whatever text is passed. Before the bar is
     * inflated nothing happens.
     */
    public void setTranslateEditText(String text) {
        if (this.translateResultEdit != null) {
            EmojiconEditText resultEdit = this.translateResultEdit;
            String newText;
            if (TextUtils.isEmpty(this.sendMessageEdit.getText().toString().trim())) {
                newText = "";
            } else {
                newText = text;
            }

            resultEdit.setText(newText);
        }

    }

    /**
     * Appending also fires the watcher, with the same effects as typing.
     */
    public void appendEditContent(SpannableString content) {
        this.sendMessageEdit.append(content);
    }

    /**
     * Each emotion-footer method inflates the footer on first use and then forwards. If the layout
     * has no stub, the call does nothing.
     */
    public void refreshEmotion(List<EmotionTabModel> tabs) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.refresh(tabs);
        }

    }

    public void setEmotionFooterViewVisibilityListener(EmotionFooterView.VisibilityListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setVisibilityListener(listener);
        }

    }

    public void setEmotionSearchClickListener(View.OnClickListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setEmotionSearchClickListener(listener);
        }

    }

    public void setEmotionStoreClickListener(EmotionFooterView.EmotionStoreClickListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setEmotionStoreClickListener(listener);
        }

    }

    public void setEmotionTabClickListener(EmotionFooterView.EmotionTabClickListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setEmotionTabClickListener(listener);
        }

    }

    public void setEmotionSettingClickListener(EmotionFooterView.EmotionSettingClickListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setEmotionSettingClickListener(listener);
        }

    }

    public void setCustomEmotionSyncDelegate(EmotionFooterView.CustomEmotionSyncDelegate delegate) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setCustomEmotionSyncDelegate(delegate);
        }

    }

    public void setRecentInnerEmotionSynDelegate(EmotionFooterView.RecentInnerEmotionSynDelegate delegate) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setRecentEmotionSyncDelegate(delegate);
        }

    }

    public void setEmotionClickListener(EmotionGridView.OnEmotionClickListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setEmotionClickListener(listener);
        }

    }

    public void setTopDividerVisible(boolean visible) {
        if (this.topDivider != null) {
            this.topDivider.setVisibility(visible ? VISIBLE : GONE);
        }

    }

    /**
     * The flag is also what switchDynamicEmotionView checks, so this must be called with true
     * before that method does anything.
     */
    public void setDynamicEmotionVisible(boolean visible) {
        this.dynamicEmotionEnabled = visible;
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.showDynamicEmotion(visible);
        }

    }

    public void showDynamicEmotionNew(boolean show) {
        this.inflateEmotionFooter();
    }

    public void setEmotionStoreVisibility(boolean visible) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.showEmotionStore(visible);
        }

    }

    public void setEmotionSearchVisibility(boolean visible) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.showEmotionSearch(visible);
        }

    }

    public void setDynamicEmotionClickListener(EmotionFooterView.DynamicEmotionClickListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setDynamicEmotionClickListener(listener);
        }

    }

    public void setEmotionDeleteClickListener(EmotionFooterView.EmotionDeleteClickListener listener) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setEmotionDeleteClickListener(listener);
        }

    }

    /**
     * Dynamic-emotion calls do nothing until switchDynamicEmotionView has inflated the view.
     */
    public void refreshDynamicEmotions(List<EmotionGridView.EmotionGridItemModel> emotions, boolean hasMore, String keyword) {
        if (this.dynamicEmotionView != null) {
            this.dynamicEmotionView.refresh(emotions, hasMore, keyword);
        }

    }

    @Deprecated
    public void setDynamicEmotionSearchEmpty() {
    }

    public void setDynamicEmotionSearchListener(DynamicEmotionView.DynamicEmotionSearchListener listener) {
        if (this.dynamicEmotionView != null) {
            this.dynamicEmotionView.setEmotionSearchListener(listener);
        }

    }

    public void setHotDynamicEmotionListener(DynamicEmotionView.HotDynamicEmotionListener listener) {
        if (this.dynamicEmotionView != null) {
            this.dynamicEmotionView.setHotEmotionListener(listener);
        }

    }

    /**
     * Inflates the app footer if its stub is still present, then sets the listener.
     */
    public void setChatAppFooterVisibilityListener(ChatAppFooterContainer.VisibilityListener listener) {
        this.inflateChatAppFooter();
        if (this.chatAppFooter != null) {
            this.chatAppFooter.setVisibilityListener(listener);
        }

    }

    public void setDynamicEmotionSearchEmpty(String emptyText) {
        if (this.dynamicEmotionView != null) {
            this.dynamicEmotionView.setEmotionResultEmpty(emptyText);
        }

    }

    public void setDynamicEmotionSearchHint(String hint) {
        if (this.dynamicEmotionView != null) {
            this.dynamicEmotionView.setSearchHint(hint);
        }

    }

    public boolean isChatAppInited() {
        return this.chatAppFooter != null;
    }

    /**
     * After the first inflate the stub has left the hierarchy, so a later lookup returns null and
     * the field keeps the footer that was already inflated.
     */
    private void inflateChatAppFooter() {
        ViewStub stub = (ViewStub)this.findViewById(R.id.chat_add_app_footer_container_stub);
        if (stub != null) {
            this.chatAppFooter = (ChatAppFooterContainer)stub.inflate();
        }

    }

    /**
     * Gives the footer a back-reference to this panel right after inflation.
     */
    private void inflateEmotionFooter() {
        if (this.emotionFooter == null) {
            ViewStub stub = (ViewStub)this.findViewById(R.id.vs_emotion_footer_view);
            if (stub != null) {
                this.emotionFooter = (EmotionFooterView)stub.inflate();
                this.emotionFooter.setInputPanelView(this);
            }
        }

    }

    /**
     * Inflated lazily, like the other footers, and only by showVoiceToTextFooterView.
     */
    private void inflateVoiceToTextPanel() {
        if (this.voiceToTextPanel == null) {
            ViewStub stub = (ViewStub)this.findViewById(R.id.vs_voice_to_text_footer_view);
            if (stub != null) {
                this.voiceToTextPanel = (VoiceInputPanel)stub.inflate();
            }
        }

    }

    /**
     * Builds the app footer on demand and passes it the app views.
     */
    public void refreshAddApps(List<View> apps) {
        if (this.chatAppFooter == null) {
            this.inflateChatAppFooter();
        }

        if (this.chatAppFooter != null) {
            this.chatAppFooter.refresh(apps);
        }

    }

    public void hideInputFooterView() {
        this.footerContainer.setVisibility(GONE);
    }

    /**
     * The three footer views are mutually exclusive: each show method makes its own view visible
     * and hides the other two that exist.
     */
    public void showEmotionFooterView() {
        this.footerContainer.setVisibility(VISIBLE);
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.show();
        }

        if (this.chatAppFooter != null) {
            this.chatAppFooter.setVisibility(GONE);
        }

        if (this.voiceToTextPanel != null) {
            this.voiceToTextPanel.setVisibility(GONE);
        }

    }

    /**
     * Forwards the bottom-bar visibility to the emotion footer, inflating it first.
     */
    public void setEmotionBottomBarVisible(boolean visible) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.setBottomBarVisible(visible);
        }

    }

    public void showInputFooterView() {
        this.footerContainer.setVisibility(VISIBLE);
    }

    /**
     * Shows the container and the app footer, building the footer on demand.
     */
    public void showChatAppFooterView() {
        this.footerContainer.setVisibility(VISIBLE);
        if (this.chatAppFooter == null) {
            this.inflateChatAppFooter();
        }

        if (this.chatAppFooter != null) {
            this.chatAppFooter.setVisibility(VISIBLE);
        }

        if (this.emotionFooter != null) {
            this.emotionFooter.setVisibility(GONE);
        }

        if (this.voiceToTextPanel != null) {
            this.voiceToTextPanel.setVisibility(GONE);
        }

    }

    /**
     * Only this method inflates the voice-to-text panel.
     */
    public void showVoiceToTextFooterView() {
        this.footerContainer.setVisibility(VISIBLE);
        this.inflateVoiceToTextPanel();
        if (this.voiceToTextPanel != null) {
            this.voiceToTextPanel.setVisibility(VISIBLE);
        }

        if (this.emotionFooter != null) {
            this.emotionFooter.setVisibility(GONE);
        }

        if (this.chatAppFooter != null) {
            this.chatAppFooter.setVisibility(GONE);
        }

    }

    /**
     * Replaces the footer container's layout params when the container exists.
     */
    public void setLayoutParamsOfFooterView(LinearLayout.LayoutParams params) {
        if (this.footerContainer != null) {
            this.footerContainer.setLayoutParams(params);
        }

    }

    /**
     * Turns off the dynamic-emotion and store entries of the emotion footer.
     */
    public void onlyShowDeleteInFooterView() {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.showDynamicEmotion(false);
            this.emotionFooter.showEmotionStore(false);
        }

    }

    /**
     * Passes the height only to an app footer that already exists.
     */
    public void refreshKeyboardHeight(int height) {
        if (this.chatAppFooter != null) {
            this.chatAppFooter.refreshLayoutHeight(height);
        }

    }

    /**
     * Does nothing unless enabled and the requested side differs from the current one. It always
     * returns to text mode first, then inflates the dynamic view once.
     */
    public void switchDynamicEmotionView(boolean active) {
        if (this.dynamicEmotionEnabled) {
            if (this.dynamicEmotionActive != active) {
                this.dynamicEmotionActive = active;
                this.switchToTextSendMode();
                if (!this.dynamicEmotionInflated) {
                    this.dynamicEmotionInflated = true;
                    View inflated = this.dynamicEmotionStub.inflate();
                    this.dynamicEmotionView = (DynamicEmotionView)inflated.findViewById(R.id.dy_emotion_view);
                }

                if (this.dynamicEmotionView != null) {
                    // Active shows the keyboard and the dynamic view and hides the normal input
                    // bar. Inactive reverses all three.
                    if (active) {
                        AndTools.showSoftInput(this.getContext(), this.footerContainer);
                        this.dynamicEmotionView.setVisibility(VISIBLE);
                        this.inputContainer.setVisibility(GONE);
                        this.dynamicEmotionView.focusSearch();
                    } else {
                        AndTools.hideSoftInput(this.getContext(), this.footerContainer);
                        this.dynamicEmotionView.setVisibility(GONE);
                        this.inputContainer.setVisibility(VISIBLE);
                    }

                }
            }
        }
    }

    /**
     * Same as the four-argument form with no type text.
     */
    public void showCommentTipView(boolean visible, String tip, String content) {
        this.showCommentTipView(visible, tip, null, content);
    }

    /**
     * Clears a visible preview inline. Otherwise, while the full-screen editor is open, it asks
     * the controller to drop its copy and empties the container too.
     */
    public void removeResponseView() {
        if (this.responseContainer.getVisibility() == VISIBLE && this.responseContainer.getChildCount() > 0) {
            this.responseContainer.setVisibility(GONE);
            this.responseContainer.removeAllViews();
        } else if (this.fullPanelController.isFullScreen()) {
            this.fullPanelController.removeResponseView();
            this.responseContainer.setVisibility(GONE);
            this.responseContainer.removeAllViews();
        }

    }

    /**
     * Only a view with no parent is accepted; a view still attached elsewhere is ignored, since
     * addView would reject it. The top divider is always shown with a preview.
     */
    public void showResponseView(View responseView) {
        if (responseView != null && responseView.getParent() == null) {
            this.responseContainer.removeAllViews();
            this.responseContainer.setVisibility(VISIBLE);
            this.responseContainer.addView(responseView);
            this.topDivider.setVisibility(VISIBLE);
        }

    }

    /**
     * Empty content becomes null; anything else is wrapped in a SpannableString.
     */
    public void showCommentTipView(boolean visible, String tip, String type, String content) {
        if (TextUtils.isEmpty(content)) {
            this.showCommentTipViewV2(visible, tip, type, null);
        } else {
            this.showCommentTipViewV2(visible, tip, type, new SpannableString(content));
        }

    }

    /**
     * Inflates the tip on first use. An empty type leaves the previous type text in place, and the
     * top divider follows the tip's visibility.
     */
    public void showCommentTipViewV2(boolean visible, String tip, String type, SpannableString content) {
        if (!this.commentInflated) {
            this.commentInflated = true;
            View commentView = this.commentTipStub.inflate();
            this.commentTipLayout = (RelativeLayout)commentView.findViewById(R.id.rl_comment_tip);
            this.commentTipText = (TextView)commentView.findViewById(R.id.tv_comment_tip);
            this.commentContentText = (TextView)commentView.findViewById(R.id.tv_comment_content);
            this.commentTypeText = (TextView)commentView.findViewById(R.id.tv_comment_type);
        }

        if (this.commentTipLayout == null) {
            return;
        }
        if (visible) {
            this.commentTipText.setText(tip);
            if (!TextUtils.isEmpty(type)) {
                this.commentTypeText.setText(type);
            }

            this.commentContentText.setText(content);
        }

        RelativeLayout tipLayout = this.commentTipLayout;
        byte tipVisibility;
        if (visible) {
            tipVisibility = 0;
        } else {
            tipVisibility = 8;
        }

        tipLayout.setVisibility(tipVisibility);
        View divider = this.topDivider;
        byte dividerVisibility;
        if (visible) {
            dividerVisibility = 0;
        } else {
            dividerVisibility = 8;
        }

        divider.setVisibility(dividerVisibility);
    }

    /**
     * Inflates the request bar once. An empty text keeps the previous label, and the bar's own
     * click listener is an empty one.
     */
    public void showSendRequest(boolean visible, String text) {
        if (!this.sendRequestInflated) {
            this.sendRequestInflated = true;
            View requestView = this.sendRequestStub.inflate();
            this.sendRequestLayout = (RelativeLayout)requestView.findViewById(R.id.rl_send_request);
            this.sendRequestText = (TextView)requestView.findViewById(R.id.tv_send_request);
        }

        if (this.sendRequestLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(text) && this.sendRequestText != null) {
            this.sendRequestText.setText(text);
        }

        this.sendRequestLayout.setVisibility(visible ? VISIBLE : GONE);
        // Consumes clicks so they do not reach the views below.
        this.sendRequestLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    public void hideSendRequest() {
        if (this.sendRequestLayout != null) {
            this.sendRequestLayout.setVisibility(GONE);
        }

    }

    /**
     * Has an effect only after showSendRequest has inflated the bar; earlier calls are lost.
     */
    public void setSendRequestOnClick(OnClickListener listener) {
        if (this.sendRequestText != null) {
            this.sendRequestText.setOnClickListener(listener);
        }

    }

    public void setDynamicDefaultImage(int imageRes) {
        if (this.dynamicEmotionView != null) {
            this.dynamicEmotionView.setDefaultImage(imageRes);
        }

    }

    /**
     * Forwards the package id to the emotion footer, inflating it first.
     */
    public void nav2Package(long packageId) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.nav2Package(packageId);
        }

    }

    public DispatchableLinearLayout getRootView() {
        return this.rootLayout;
    }

    public TextView getQuickPraiseView() {
        return this.quickPraiseView;
    }

    public ImageView getQuickCelebrateView() {
        return this.quickCelebrateView;
    }

    /**
     * True puts the hint on the field and clears the tip line. False shows it in the tip line,
     * visible only while the field is empty, and clears the field's own hint.
     */
    public void setTextHint(CharSequence hint, boolean asEditHint) {
        if (this.sendMessageEdit != null) {
            TextView tipsView = this.singleTipsView;
            if (tipsView != null) {
                if (asEditHint) {
                    this.singleTipsView.setText(null);
                    this.singleTipsView.setVisibility(GONE);
                    this.sendMessageEdit.setHint(hint);
                } else {
                    this.singleTipsView.setText(hint);
                    this.singleTipsView.setVisibility(VISIBLE);
                    this.sendMessageEdit.setHint(null);
                    if (TextUtils.isEmpty(this.sendMessageEdit.getText().toString())) {
                        this.singleTipsView.setVisibility(VISIBLE);
                    } else {
                        this.singleTipsView.setVisibility(GONE);
                    }
                }
            }

        }
    }

    /**
     * Builds one color state list from the base color, the color blended 20% toward black, and the
     * color at 40% alpha, and gives it to all four icons.
     */
    public void setIconColor(int color) {
        ColorStateList colorStateList = IconFontUtils.createColorStateList(color, Utils.blendColor(color, android.graphics.Color.BLACK, 0.2F), Utils.applyAlpha(color, 0.4F));
        this.faceIcon.setColorStateList(colorStateList);
        this.voiceIcon.setColorStateList(colorStateList);
        this.keyboardIcon.setColorStateList(colorStateList);
        this.moreIcon.setColorStateList(colorStateList);
    }

    /**
     * Takes effect from the next text change; a bar already on screen is left as it is.
     */
    public void setAutoTransEnable(boolean enabled) {
        this.autoTranslateEnabled = enabled;
    }

    /**
     * Example: 500 and 3000 mean a keystroke within 500 ms of the previous one waits, unless 3000
     * ms have passed since the last round.
     */
    public void setTranslateSmartTime(long debounceMs, long windowMs) {
        this.translateDebounceMs = debounceMs;
        this.translateWindowMs = windowMs;
    }

    /**
     * Also paints the top divider with the same color; setTopDividerColor can change the divider
     * afterwards.
     */
    public void setBgColor(int color) {
        this.setBackgroundColor(color);
        this.findViewById(R.id.input_divider_top).setBackgroundColor(color);
    }

    public void setTopDividerColor(int color) {
        this.findViewById(R.id.input_divider_top).setBackgroundColor(color);
    }

    /**
     * Switches the emotion footer to its common container, inflating the footer first.
     */
    public void showCommonEmotionFootView() {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.showCommonFootContainerView();
        }

    }

    public void showExtendEmotionFootView() {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.showExtendContainerView();
        }

    }

    /**
     * Returns false when the footer was never inflated. The two "extend" queries below return the
     * same value.
     */
    public boolean isShowingExtendContainer() {
        return this.emotionFooter != null ? this.emotionFooter.isShowingExtendContainer() : false;
    }

    public boolean isShowingCommonEmotionFootContainer() {
        return this.emotionFooter != null ? this.emotionFooter.isShowingCommonContainer() : false;
    }

    public boolean isShowingExtendEmotionFootContainer() {
        return this.emotionFooter != null ? this.emotionFooter.isShowingExtendContainer() : false;
    }

    /**
     * Inflates the footer if needed and returns its extend container, or null when no footer
     * exists.
     */
    public ViewGroup getExtendFootContainer() {
        this.inflateEmotionFooter();
        return this.emotionFooter != null ? this.emotionFooter.getExtendContainer() : null;
    }

    public void refreshGifEmotionIcon(String iconUrl) {
        this.inflateEmotionFooter();
        if (this.emotionFooter != null) {
            this.emotionFooter.refreshDynamicEmotion(iconUrl);
        }

    }

    public boolean isEmotionFooterViewShown() {
        return this.emotionFooter != null ? this.emotionFooter.isShown() : false;
    }

    /**
     * Returns -1 when the app footer is missing or not visible.
     */
    public int getAppFooterCurrentItem() {
        return this.chatAppFooter != null && this.chatAppFooter.getVisibility() == VISIBLE ? this.chatAppFooter.getCurrentItem() : -1;
    }

    /**
     * Returns null until showVoiceToTextFooterView has inflated the panel.
     */
    public VoiceInputPanel getVoiceToTextFooterView() {
        this.applyVoiceButtonBackground();
        return this.voiceToTextPanel;
    }

    /**
     * Uses setBackground on API 16 and above and the older setter below that.
     */
    public void setSendMsgBg(Drawable background) {
        if (this.sendMessageParent != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.sendMessageParent.setBackground(background);
            } else {
                this.sendMessageParent.setBackgroundDrawable(background);
            }
        }

    }

    /**
     * One-line mode adds a text input class, sets the send IME action, and routes the editor
     * action to the send button.
     */
    public void setIsOneLineMode(boolean oneLine) {
        if (oneLine) {
            EmojiconEditText editText = this.sendMessageEdit;
            editText.setInputType(editText.getInputType() | InputType.TYPE_CLASS_TEXT);
            this.sendMessageEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
            this.sendMessageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // Acts on the send action id without a key event, or when a key event with a
                    // down action arrives together with the send or null action id.
                    if ((event == null && actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL))) {
                        if (InputPanelView.this.sendButton != null) {
                            InputPanelView.this.sendButton.performClick();
                        }

                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            // Turning the mode off removes the editor listener but keeps the input type and IME
            // options that were set.
            this.sendMessageEdit.setOnEditorActionListener(null);
        }

    }

    public void setOnTextContextMenuClickListener(OnTextContextMenuClickListener listener) {
        if (this.sendMessageEdit != null) {
            this.sendMessageEdit.setOnTextContextMenuClickListener(listener);
        }

    }

    /**
     * Receives every watcher callback of the message field. onTextChanged arrives after the bar
     * refresh, and onAfterTextChanged after the translation scheduling.
     */
    public interface OnTextChangedListener {
        void onAfterTextChanged(Editable editable);

        void onTextChanged(CharSequence text, int start, int before, int count);

        void onBeforeTextChanged(CharSequence text, int start, int count, int after);
    }

    /**
     * onTranslateRequested receives the raw field text, and the host must answer with
     * setTranslateResult. onTranslateLanguageChanged fires after a picker choice, before the new
     * round is posted.
     */
    public interface OnTranslateListener {
        void onTranslateRequested(String text);

        void onTranslateLanguageChanged(String source, String target);
    }
}
