/*
 * Builds a grid action menu for a conversation with four possible actions: send a local file, send
 * a space file, or create a new online document or sheet. The constructor assembles the menu items
 * and the click listener, and onCreate later sets the column count and padding. Clicks are
 * resolved by menu position. The first two are passed to the supplied listener, if there is one;
 * the last two open a web view at a URL built from the conversation ID. Every click first reports
 * a statistics event tagged with the conversation and its organization.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.dialog.ActionMenuGridDialog;
import com.alibaba.android.dingtalkbase.dialog.ActionMenuWrapper;
import com.alibaba.android.dingtalkbase.dialog.OnActionMenuClickListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StatisticUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocAddDialog extends ActionMenuGridDialog {
    private final Conversation conversation;
    private final DocAddDialogListener listener2;

    /**
     * The %s slot receives the conversation ID; the two templates differ only in their type
     * parameter.
     */
    private final static String DOC_URL_TEMPLATE = "https://alidocs.dingtalk.com/new?dd_progress=false&type=document&cid=%s&dd_from=im&tpl_id=blank&showmenu=false&dd_func_wk=true&dd_user_keyboard=false&dt_editor_toolbar=true&biz_ver=10";
    private final static String SHEET_URL_TEMPLATE = "https://alidocs.dingtalk.com/new?dd_progress=false&type=sheet&cid=%s&dd_from=im&tpl_id=blank&showmenu=false&dd_func_wk=true&dd_user_keyboard=false&dt_editor_toolbar=true&biz_ver=10";

    /**
     * These values are menu positions, so they hold only while items are added in this order:
     * local file, space file, document, sheet.
     */
    private static final int ACTION_LOCAL_FILE = 0;
    private static final int ACTION_SPACE_FILE = 1;
    private static final int ACTION_DOC = 2;
    private static final int ACTION_SHEET = 3;

    public DocAddDialog(Context context, Conversation conversation, DocAddDialogListener listener) {
        super(context);
        this.conversation = conversation;
        this.listener2 = listener;
        // The header is set before applyWindowLayout so that the local-file-only case can replace
        // it.
        setHeaderText(ContextUtils.getString(R.string.dt_cspace_upload_and_send));
        applyWindowLayout();
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this flag on, the document and sheet items are never added, which leaves two items
        // laid out in two columns.
        if (IMGrayUtil.isAddChatAppDingDocEnabled()) {
            setColumnCount(2);
        }
        // The padding values are 12, 8, 12 and 16 dp, converted to pixels for this context.
        setContentPadding(AndTools.dp2px(getContext(), 12.0f), AndTools.dp2px(getContext(), 8.0f), AndTools.dp2px(getContext(), 12.0f), AndTools.dp2px(getContext(), 16.0f));
    }

    private void applyWindowLayout() {
        final List<ActionMenuWrapper> menus = new ArrayList<ActionMenuWrapper>();
        // A local-file-only conversation gets a single item at position 0, so ACTION_LOCAL_FILE is
        // the only action that can be clicked.
        if (ConversationUtils.isLocalFileOnly(this.conversation)) {
            setHeaderText(ContextUtils.getString(R.string.action_create));
            addLocalFileItem(menus);
        } else {
            addSendItems(menus);
        }

        setMenus(menus);
    }

    private void addSendItems(List<ActionMenuWrapper> menus) {
        addLocalFileItem(menus);
        addSpaceFileItem(menus);

        addDocItem(menus);

        addExcelItem(menus);
    }

    private void addExcelItem(List<ActionMenuWrapper> menus) {
        if (IMGrayUtil.isAddChatAppDingDocEnabled()) {
            return;
        }
        ActionMenuWrapper excelMenu = new ActionMenuWrapper(ContextUtils.getString(R.string.XDS_ATable),
                        ContextUtils.getColor(R.color.ui_common_green1_color), ContextUtils.getString(R.string.dt_cspace_new_ali_excel));
        menus.add(excelMenu);
    }


    private void addDocItem(List<ActionMenuWrapper> menus) {
        if (IMGrayUtil.isAddChatAppDingDocEnabled()) {
            return;
        }
        ActionMenuWrapper docMenu = new ActionMenuWrapper(ContextUtils.getString(R.string.XDS_ADoc),
                        ContextUtils.getColor(R.color.ui_common_blue1_color), ContextUtils.getString(R.string.dt_cspace_new_ali_doc));
        menus.add(docMenu);

    }

    private void addSpaceFileItem(List<ActionMenuWrapper> menus) {
        ActionMenuWrapper spaceMenu;
        // The flag changes only the label text; the icon, color and position stay the same.
        if (IMGrayUtil.isCspaceTitleChangeEnabled()) {
            spaceMenu = new ActionMenuWrapper(ContextUtils.getString(R.string.icon_cspace),
                            ContextUtils.getColor(R.color.ui_common_gray1_color), ContextUtils.getString(R.string.dt_send_doc_file));
        } else {
            spaceMenu = new ActionMenuWrapper(ContextUtils.getString(R.string.icon_cspace),
                            ContextUtils.getColor(R.color.ui_common_gray1_color), ContextUtils.getString(R.string.dt_drive_send_space_file));

        }
        menus.add(spaceMenu);
    }

    private void addLocalFileItem(List<ActionMenuWrapper> menus) {
        ActionMenuWrapper localMenu = new ActionMenuWrapper(ContextUtils.getString(R.string.icon_upload),
                        ContextUtils.getColor(R.color.ui_common_gray1_color), ContextUtils.getString(R.string.dt_cspace_send_local_file));
        menus.add(localMenu);
    }


    private void bindViews() {
        setListener(new OnActionMenuClickListener() {
            @Override
            public void onMenuClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in the list built by applyWindowLayout.
                switch (which){
                    case ACTION_LOCAL_FILE:{
                        // "发送图片或文件"
                        StatisticUtil.reportCtrlClickByNameWithParams("doc_add_apps_local_file", bindListeners());
                        // The statistic is reported even when no listener was supplied.
                        if (listener2 != null) {
                            listener2.onLocalFileClick();
                        }

                    } break;

                    case ACTION_SPACE_FILE:{
                        // "发送钉盘文件"
                        StatisticUtil.reportCtrlClickByNameWithParams("doc_add_apps_space_file", bindListeners());
                        if (listener2 != null) {
                            listener2.onSpaceFileClick();
                        }

                    } break;

                    case ACTION_DOC:{
                        StatisticUtil.reportCtrlClickByNameWithParams("doc_add_apps_adoc", bindListeners());
                        // The URL opens in a web view from this dialog's context; the document and
                        // sheet items never involve the listener.
                        String url = String.format(DOC_URL_TEMPLATE, DocAddDialog.this.conversation.conversationId());
                        WebViewInterface.getInterfaceImpl().nav2WebView(getContext(), url, null);
                    } break;

                    case ACTION_SHEET:{
                        StatisticUtil.reportCtrlClickByNameWithParams("doc_add_apps_excel", bindListeners());
                        String url = String.format(SHEET_URL_TEMPLATE, DocAddDialog.this.conversation.conversationId());
                        WebViewInterface.getInterfaceImpl().nav2WebView(getContext(), url, null);
                    } break;
                }

            }
        });

    }

    /**
     * Returns a new map on each click with the keys cid and orgId, the organization ID converted
     * to its string form, for use as statistics parameters.
     */
    private Map<String, String> bindListeners(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", this.conversation.conversationId());
        map.put("orgId", String.valueOf(ConversationUtils.getOrgId(this.conversation)));
        return map;
    }

    /**
     * Receives the two send actions; document and sheet creation are handled inside the dialog.
     */
    public static interface DocAddDialogListener
    {
        public abstract void onSpaceFileClick();

        public abstract void onLocalFileClick();
    }
}
