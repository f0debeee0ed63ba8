/*
 * Fills in the translation part of a chat message bubble: it puts the original and translated text
 * into their TextViews, then sets up the status row (powered-by, in progress or failed), its
 * divider and placeholder, and the rate-this-translation link. display() is the entry point; it
 * first resolves the sender or receiver text through TranslateUtils and updates both texts, then
 * reads the message's translate status keys and updates the status row. With useViewStub the
 * translation views stay unbound (null) until the stub is inflated, either because a translation
 * text exists or because the status says a translation applies, so most steps check for null. The
 * touch listener must be set before display() to reach the translation view, and the click
 * listener only after it.
 */
package com.alibaba.android.dingtalkim.chat.translate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.selectcopy.SelectCopyController;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

import java.util.Map;

public class TranslateHelper {

    /**
     * Used to build the translation models, to display both texts and to open the correction page
     * from the score link.
     */
    private Activity activity;
    //是否使用viewstub
    private boolean useViewStub;
    private TextView contentText;
    /*翻译内容*/
    private TextView translateTextView;
    /**
     * Stored by setTouchListener and applied to the translation view only inside updateTexts, so
     * it takes effect on the next display() that has a non-empty translation.
     */
    private View.OnTouchListener touchListener;
    /**
     * Divider between the original and the translated text; shown only while there is translated
     * text.
     */
    private View divideLine;
    /*翻译日志*/
    private TextView translateStatusText = null;
    /*翻译分割线*/
    private View translateDivideLine = null;
    /*翻译内容支持的最大宽度*/
    private float translateWidth;

    /**
     * With useViewStub this first holds the view found by vs_layout_translate; once that ViewStub
     * is inflated the field is replaced by the inflated view, which is also the view whose
     * visibility showLayout and hideLayout toggle.
     */
    private View translateLayout;
    /**
     * Rate-this-translation link; updateScoreView shows it only when a score may be given.
     */
    private TextView rateTranslateText;
    /**
     * Spacer that bindViews makes visible and updateStatus then shows or hides together with the
     * status divider.
     */
    private View translatePlaceholder;

    /**
     * Without a view stub all translation views are looked up in container at once; with one, only
     * the stub is found here and binding waits for inflateLayout.
     */
    public TranslateHelper(Activity activity,View container,TextView contentView,boolean useViewStub){
        this.activity = activity;
        this.useViewStub = useViewStub;
        this.contentText = contentView;
        if(this.useViewStub) {
            translateLayout = container.findViewById(R.id.vs_layout_translate);
        }else {
            bindViews(container);
        }
    }

    private void inflateLayout(){
        // A stub can be inflated only once; after that the field holds the inflated view, this
        // check fails and only the lookups below run again, so repeated calls just rebind the same
        // views.
        if(translateLayout instanceof ViewStub) {
            translateLayout = ((ViewStub) translateLayout).inflate();
        }
        bindViews(translateLayout);

    }
    /**
     * Looks up every translation view under the given root; any view the layout lacks stays null.
     */
    private void bindViews(View translateLayout){
        translateTextView = (TextView) translateLayout.findViewById(R.id.chatting_content_translate_tv);
        translateTextView.setLinkTextColor(ContextUtils.getColor(R.color.ui_common_blue1_color));
        divideLine = translateLayout.findViewById(R.id.chatting_divide_line_v);
        translateDivideLine = translateLayout.findViewById(R.id.chatting_translate_divide_line_v);
        translatePlaceholder = translateLayout.findViewById(R.id.chatting_translate_placeholder_view);
        if (translatePlaceholder != null) {
            translatePlaceholder.setVisibility(View.VISIBLE);
        }
        rateTranslateText = (TextView) translateLayout.findViewById(R.id.tv_rate_this_translate_v2);
        translateStatusText = (TextView) translateLayout.findViewById(R.id.chatting_translate_status_tv_v2);
        // This overwrites the translation width with a value measured from translateTextView (24
        // dp). updateTexts does not use this field; both the content text and the translated text
        // get the width passed into display().
        translateWidth = TextDisplayUtils.getDpLineHeight(translateTextView, 24.0F);
    }

    /**
     * translateWidth is the maximum width handed to both texts, canSelect arrives in updateTexts
     * as showAsPlainText and visibility as its flag value. Texts are loaded before updateStatus,
     * which may afterwards inflate or hide the whole layout.
     */
    public void display(Message message,String textMessage,boolean isSelf,float translateWidth,boolean canSelect,int visibility){
        loadTranslation(message,textMessage,isSelf,translateWidth,canSelect,visibility);
        updateStatus(message);
    }

    private void loadTranslation(Message message,String textMessage,boolean isSelf,float translateWidth,boolean canSelect,int visibility){

        // At-mention open ids in the raw text are replaced first, so the translation model is
        // built from the replaced text.
        textMessage = StringUtils.replaceAtOpenIds(textMessage, message.atOpenIds());
        TranslateModel translateModel = null;
        // Own messages and received ones use different TranslateUtils lookups; the model's
        // originalText and translatedText are what gets shown.
        if (isSelf) {
            translateModel = TranslateUtils.getSenderTranslateModel(activity, message, textMessage);
        } else {
            translateModel = TranslateUtils.getReceiverTranslateModel(activity, message, textMessage);
        }
        updateTexts(activity, message, translateModel.originalText, translateModel.translatedText, isSelf, translateWidth,  canSelect, visibility);
    }

    /**
     * display content text and translated text
     */
    private void updateTexts(final Activity activity, final Message message, String content, final String translated, boolean isSelf, float maxWidthDp, boolean showAsPlainText, int otherVisibility) {
        // A null message leaves both views as they were.
        if (message == null) {
            return;
        }

        // 消息内容
        if (contentText != null) {
            // An empty content string leaves whatever text contentText already held.
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(content);
                // The content text is drawn with bit 0x80 set in the flags, while the translation
                // below gets the same flags with that bit cleared, so the two calls differ only in
                // that bit.
                TextDisplayUtils.displayTextWithFlags(activity, message, contentText, content, maxWidthDp, showAsPlainText,
                        otherVisibility | 0x80);
            }
        }

        // 翻译内容
        if(!TextUtils.isEmpty(translated)){
            // With a view stub, a non-empty translation forces inflation so translateTextView and
            // divideLine are bound before they are used.
            if (useViewStub) {
                inflateLayout();
            }
            translateTextView.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
            translateTextView.setText(translated);
            TextDisplayUtils.displayTextWithFlags(activity, message, translateTextView, translated, maxWidthDp, showAsPlainText,
                    otherVisibility & ~0x80);
            translateTextView.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
            //监听翻译内容长按事件
            translateTextView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The selection highlight colour follows the bubble: text_select_bg_dark when
                    // ChatUtil reports a dark background, otherwise blue3; the long press counts
                    // as handled exactly when showSelectCopy returns true.
                    int selectColor = ContextUtils.getColor(ChatUtil.isDarkBackground(message) ? R.color.text_select_bg_dark : R.color.ui_common_blue3_color);
                    return SelectCopyController.getInstance().showSelectCopy(translateTextView, message, selectColor);
                }
            });
            // Only a listener set before this call is attached; while none is set, any touch
            // listener already on the view stays.
            if(null != touchListener){
                translateTextView.setOnTouchListener(touchListener);
            }
        }else{
            //翻译内容为空，则分割线不显示
            if (divideLine != null) {
                // Both views may still be null here when the stub was never inflated.
                divideLine.setVisibility(View.GONE);
            }

            if(translateTextView != null){
                translateTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 翻译日志/评分
     */
    private void updateStatus(Message message) {
        // With a view stub the whole layout is hidden when needsTranslation says no translation
        // applies, even if updateTexts just filled in a translation; otherwise showLayout inflates
        // and binds it first.
        if(useViewStub) {
            if (!needsTranslation(message)) {
                hideLayout();
                return;
            }
            showLayout();
        }
        // The status logic runs only once both status views are bound.
        if (translateStatusText != null && translateDivideLine != null) {
            // Everything starts hidden and is switched back on below, so nothing shown by an
            // earlier call stays visible unless this message turns it on again.
            if (translatePlaceholder != null) {
                translatePlaceholder.setVisibility(View.GONE);
            }
            translateStatusText.setVisibility(View.GONE);
            translateDivideLine.setVisibility(View.GONE);
            if(rateTranslateText!=null) {
                rateTranslateText.setVisibility(View.GONE);
            }

            String translateStatus = null;
            // Local extras win over the message extension; the extension is read only when the
            // local value is missing or empty.
            Map<String, String> localExtras = message.localExtras();
            if (localExtras != null && !localExtras.isEmpty()) {
                translateStatus = localExtras.get("translate_status");
            }
            if (TextUtils.isEmpty(translateStatus)) {
                translateStatus = message.extension("translate_status");
            }
            boolean showTranslateStatus = false;
            boolean showTranslateScore = false;
            // Status "1" shows the powered-by line and allows the score link only when
            // AutoTranslateUtil permits it; "3" shows the in-progress text without a score; any
            // other value disables the status click action.
            if("1".equals(translateStatus)) {
                if (AutoTranslateUtil.shouldShowPoweredBy(message)) {
                    showTranslateStatus = true;
                    String poweredByIMText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_msg_translate_power_by_ali);
                    translateStatusText.setText(poweredByIMText);
                    setStatusAction(message, true);
                    showTranslateScore = true;
                }
            } else if ("3".equals(translateStatus)){
                showTranslateStatus = true;
                String translateDoingText = DingtalkBase.getInstance().getApplication().getString(R.string.chat_menu_translate_doing);
                translateStatusText.setText(translateDoingText);
                setStatusAction(message, true);
            } else {
                setStatusAction(message, false);
            }

            // For text messages the RPC status, looked up the same way, overrides the result above
            // when it is one of the three known values. For example translate_status "3" with
            // translate_rpc_status_success and no powered-by permission ends with status, score
            // and click action all off, though the status text still holds the in-progress string.
            if (MessageUtils.isTextMessage(message)) {
                String textAutoTranslateStatus = null;
                if (localExtras != null && !localExtras.isEmpty()) {
                    textAutoTranslateStatus = localExtras.get("translate_rpc_status");
                }
                if (TextUtils.isEmpty(textAutoTranslateStatus)) {
                    textAutoTranslateStatus = message.extension("translate_rpc_status");
                }
                if("translate_rpc_status_success".equals(textAutoTranslateStatus)){
                    if (AutoTranslateUtil.shouldShowPoweredBy(message)){
                        showTranslateStatus = true;
                        String poweredByIMText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_msg_translate_power_by_ali);
                        translateStatusText.setText(poweredByIMText);
                        setStatusAction(message, true);
                        showTranslateScore = true;
                    } else {
                        setStatusAction(message, false);
                        showTranslateScore = false;
                        showTranslateStatus = false;
                    }
                } else if ("translate_rpc_status_doing".equals(textAutoTranslateStatus)){
                    showTranslateStatus = true;
                    String translateDoingText = DingtalkBase.getInstance().getApplication().getString(R.string.chat_menu_translate_doing);
                    translateStatusText.setText(translateDoingText);
                    setStatusAction(message, true);
                    showTranslateScore = false;
                } else if ("translate_rpc_status_failed".equals(textAutoTranslateStatus)){
                    showTranslateStatus = true;
                    String translateFailText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_translate_failed);
                    translateStatusText.setText(translateFailText);
                    setStatusAction(message, true);
                    showTranslateScore = false;
                }
            }
            // Visibility is applied only now, after both status sources have been weighed.
            setStatusVisible(showTranslateStatus);
            updateScoreView(activity, message, showTranslateScore);
            // The status divider and placeholder follow the status text, so they appear exactly
            // when a status line is visible.
            if (translateDivideLine != null) {
                if (translateStatusText.getVisibility() == View.VISIBLE) {
                    translateDivideLine.setVisibility(View.VISIBLE);
                    if (translatePlaceholder != null) {
                        translatePlaceholder.setVisibility(View.VISIBLE);
                    }
                } else {
                    translateDivideLine.setVisibility(View.GONE);
                    if (translatePlaceholder != null) {
                        translatePlaceholder.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * When enabled, a 10 dp icon_right icon font drawable is put at the end of the status text and
     * a tap opens the text translation page for this message using the application context; when
     * disabled both the drawable and the click listener are removed.
     */
    private void setStatusAction(final Message message, boolean enable) {
        if (translateStatusText == null) {
            return;
        }
        final Context context = DingtalkBase.getInstance().getApplication();
        // set enable action
        if (enable) {
            int iconSize = AndTools.dp2px(context, 10.0F);
            DtIconFontDrawable drawable = new DtIconFontDrawable(context.getString(R.string.icon_right),
                    context.getResources().getColor(R.color.ui_common_level3_base_color));
            drawable.setWidth(iconSize);
            drawable.setHeight(iconSize);
            translateStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            translateStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IMNavigator.navToTextTranslation(context, message);

                }
            });
        } else { // set disable action
            translateStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            translateStatusText.setOnClickListener(null);
        }
    }

    private void setStatusVisible(boolean visible) {
        if (translateStatusText == null) {
            return;
        }
        if (visible) {
            translateStatusText.setVisibility(View.VISIBLE);
        } else {
            translateStatusText.setVisibility(View.GONE);
        }
    }

    @Deprecated
    private void updateScoreView(final Activity activity, final Message message, boolean hasScore) {
        // Returns without touching the link when activity or message is null.
        if (activity == null || message == null) {
            return;
        }
        String scoreTitle = DingtalkBase.getInstance().getApplication().getString(R.string.dt_message_translate_score);
        boolean showScore;
        // The link shows only when the caller allows a score and the score title resource is
        // non-empty; a tap then opens translation correction for this message from the activity.
        if(TextUtils.isEmpty(scoreTitle) || !hasScore) {
            showScore = false;
        } else {
            showScore = true;
        }

        if(rateTranslateText != null) {
            if (showScore) {
                rateTranslateText.setVisibility(View.VISIBLE);
                rateTranslateText.setText(scoreTitle);
                rateTranslateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IMNavigator.navToTranslationCorrection(activity, message);
                    }
                });
            } else {
                rateTranslateText.setVisibility(View.GONE);
            }
        }
    }

    public void setTouchListener(View.OnTouchListener touchListener){
        this.touchListener = touchListener;
    }

    /**
     * Returns 0 when the translation view is unbound, hidden or has no text; otherwise the
     * character count of what it shows, which reflects the last display() call.
     */
    public int getTranslatedLength(){
        int  length  = 0;
        if(translateTextView != null
                && translateTextView.getVisibility() == View.VISIBLE
                && translateTextView.getText()!=null ){
            length =  translateTextView.getText().length();
        }
        return length;
    }

    /**
     * The listener is attached only if a translation is visible at call time, so it must be set
     * after display(); otherwise the call has no effect.
     */
    public void setClickListener(View.OnClickListener clickListener){
        if(translateTextView != null
                && translateTextView.getVisibility() == View.VISIBLE
                && translateTextView.getText()!=null ){
            translateTextView.setOnClickListener(clickListener);
        }
    }

    /**
     * Reads translate_status in the same local-then-extension order as updateStatus; no value or
     * "2" means no translation, and any other value, such as "1" or "3", means one applies.
     */
    private boolean needsTranslation(Message msg){
        if(msg==null){
            return false;
        }

        String translateStatus = null;
        Map<String, String> localExtras = msg.localExtras();
        if (localExtras != null && !localExtras.isEmpty()) {
            translateStatus = localExtras.get("translate_status");
        }
        if (TextUtils.isEmpty(translateStatus)) {
            translateStatus = msg.extension("translate_status");
        }

        if(translateStatus == null){
            return false;
        }
        if(translateStatus .equals("2")){
            return false;
        }
        return true;
    }

    private void showLayout() {
        // Inflates and binds on demand before the layout is made visible, so the status views are
        // ready for updateStatus.
        inflateLayout();
        if (translateLayout != null) {
            translateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLayout() {
        // Only hides; the views stay bound, so a later showLayout just makes them visible again.
        if (translateLayout != null) {
            translateLayout.setVisibility(View.GONE);
        }
    }
}
