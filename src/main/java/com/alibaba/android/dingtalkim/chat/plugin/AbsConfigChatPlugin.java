/*
 * Base chat plugin driven by a SubConversationConfig. It answers the allow and feature checks,
 * adds the config's custom buttons to the "+" panel, and opens the config's settings page.
 * setConfig keeps a config only if it is valid, and with no config every allow check passes.
 * Button and settings clicks become in-app navigation to the configured URL, extended with query
 * parameters for the current user, organization, staff id and conversation entrance. The stored
 * context is cast to Activity for navigation, and release clears both context and config, so later
 * settings clicks return false and no config buttons are added.
 */
package com.alibaba.android.dingtalkim.chat.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.models.CustomApp;
import com.alibaba.android.dingtalkim.config.ConversationConfigUtils;
import com.alibaba.android.dingtalkim.config.subconversation.SubConversationHelper;
import com.alibaba.android.dingtalkim.imtools.ContactIdHelper;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AbsConfigChatPlugin implements IChatPlugin {

    private final static String logTag = "AbsConfigChatPlugin";
    /**
     * Cleared by release; every navigation casts it to Activity, so it must be an Activity
     * whenever a click can lead to navigation.
     */
    protected Context context;
    protected final Conversation conversation;
    /**
     * Null when never set, when set to an invalid config, or after release; each check below
     * treats null as no restriction.
     */
    protected SubConversationConfig config;

    /**
     * Query parameter names appended to the navigation URLs built below.
     */
    private static final String openIdParam = "openId";
    private static final String entranceIdParam = "entranceId";
    private static final String orgIdParam = "orgId";
    private static final String staffIdParam = "staffId";
    private static final String cidParam = "cid";

    protected AbsConfigChatPlugin(Context context, Conversation conversation) {
        this.context      = context;
        this.conversation = conversation;
    }


    @Override
    public void setConfig(SubConversationConfig config) {
        this.config = config;
        // An invalid config is dropped, so the plugin then behaves as if it had no config.
        if (this.config != null && !this.config.isValid()) {
            this.config = null;
        }
    }

    @Override
    public void bindGroupView(ViewGroup bottomBar) {
    }

    @Override
    public void bindImageView(ImageView chatTabView) {
    }

    @Override
    public boolean handleMenuSettingClick() {
        if (this.config != null) {
            // Conversation type 2 selects the group settings URL; any other type, or a missing
            // conversation, uses the plain setting URL.
            boolean groupSpec = this.conversation != null && this.conversation.type() == 2;
            String settingSchema = groupSpec ? this.config.getGroupSettingUrl() : this.config.getSettingUrl();
            if (StringUtils.isBlank(settingSchema)) {
                IMTraceUtils.trace(logTag, "onMenuSettingClicked schema is blank");
                // A blank URL returns false, the same result as having no config.
                return false;
            }
            // openId carries the current user id; entranceId and cid are added only when a
            // conversation exists.
            Uri.Builder uriBuilder = Uri.parse(settingSchema).buildUpon()
                    .appendQueryParameter(openIdParam, String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()));
            if (this.conversation != null) {
                uriBuilder.appendQueryParameter(entranceIdParam, String.valueOf(this.conversation.getEntranceId()))
                        .appendQueryParameter(cidParam, this.conversation.conversationId());
            }
            Uri uri = uriBuilder.build();
            // With the placeholder switch on, {staffId}, {corpId} and {openConversationId}
            // placeholders in the URL are filled in before opening it; with it off, the built URI
            // opens as it is.
            if (IMGrayUtil.isSettingUrlPlaceholderEnabled()) {
                try{
                    String url = uri.toString();
                    IMTraceUtils.trace(logTag, "url: ", url,", mConversationObject is null = " , this.conversation == null);
                    // staffId is URL-encoded once for {staffId} and a second time for {{staffId}};
                    // for example "a b" becomes "a+b" and then "a%2Bb".
                    String staffId = URLEncoder.encode(ContactIdHelper.getStaffId(ConversationUtils.getOrgId(conversation)), "UTF-8");
                    // The double-brace form must be replaced first, because replacing {staffId}
                    // first would also match inside {{staffId}} and leave stray outer braces.
                    final String finalUrl = url.replace("{{staffId}}", URLEncoder.encode(staffId, "UTF-8"))
                        .replace("{staffId}", staffId);
                    // corpId gets the same two levels of encoding and the same replacement order.
                    String corpId = URLEncoder.encode(String.valueOf(ConversationUtils.getCorpId(conversation)), "UTF-8");
                    url = finalUrl.replace("{{corpId}}", URLEncoder.encode(corpId, "UTF-8"))
                        .replace("{corpId}", corpId);
                    //再次pdate {openConversationId}
                    if (this.conversation != null && url.contains("{openConversationId}")){
                        // The open conversation id needs a lookup, so navigation moves into the
                        // listener; the URL with staff and corp ids already filled in is captured
                        // here.
                        final String finalUrlFinal = url;
                        ApiEventListener outerListener = new ApiEventListener() {
                            @Override
                            public void onDataReceived(Object data) {
                                // A null id makes URLEncoder.encode throw; the catch below only
                                // logs it, and the URL then opens with its placeholder unfilled.
                                String openConversationId = (String)data;
                                navigateWithConversationId(openConversationId);
                            }

                            public void navigateWithConversationId(String openConversationId) {
                                String needProcessUrl = finalUrlFinal;
                                try {
                                    String normalOpenConversationId = URLEncoder.encode(openConversationId, "UTF-8");
                                    String doubleEncodeOpenConversationId = URLEncoder.encode(normalOpenConversationId, "UTF-8");
                                    // Double-brace first, for the same reason as with staffId.
                                    needProcessUrl = needProcessUrl.replace("{{openConversationId}}", doubleEncodeOpenConversationId);
                                    needProcessUrl = needProcessUrl.replace("{openConversationId}", normalOpenConversationId);
                                }catch (Exception e){
                                    IMTraceUtils.trace(logTag, "openCid error: ", e.getMessage());
                                }
                                Uri uri = Uri.parse(needProcessUrl);
                                MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, uri, null);
                            }

                            // Lookup failures are ignored, so nothing opens in that case.
                            @Override
                            public void onException(String code, String reason) {

                            }

                            @Override
                            public void onProgress(Object object, int progress) {

                            }
                        };
                        ApiEventListener listener = null;
                        // An Activity context gets a listener wrapped through EventButlerUtil with
                        // that activity; any other context uses the raw listener.
                        if (context != null && context instanceof Activity) {
                            listener = (ApiEventListener) EventButlerUtil.wrapListener(outerListener, ApiEventListener.class, (Activity) context);
                        }else {
                            listener = outerListener;
                        }
                        SubConversationHelper.getOpenConversationId(conversation.conversationId(), listener);
                    } else{
                        Uri processUri = Uri.parse(url);
                        MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, processUri, null);
                    }
                }catch (Exception e){
                    // Any failure while filling placeholders is only logged; the settings page
                    // does not open, yet true is still returned.
                    IMTraceUtils.trace(logTag, "error: ", e.getMessage());
                }
            } else {
                MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, uri, null);
            }
            // True means the click counts as handled, even when navigation waits on the lookup or
            // failed.
            return true;
        }
        return false;
    }

    @Override
    public void bindInputPanelView(InputPanelView inputPanelView) {
    }

    /**
     * These allow checks all pass with no config and otherwise defer to the matching config
     * method.
     */
    @Override
    public boolean isConfigAllowed() {
        return this.config == null || this.config.isAllowed();
    }

    @Override
    public boolean isTypeAllowed(int type) {
        return this.config == null || this.config.isTypeAllowed(type);
    }

    @Override
    public boolean isIdAllowed(long muid) {
        return this.config == null || this.config.isIdAllowed(muid);
    }

    @Override
    public boolean isEntryEnabled(int entry) {
        // A config without a feature list leaves every entry on.
        return this.config == null || this.config.features == null || this.config.hasFeature(entry);
    }

    /**
     * The base plugin is never exclusive, has no pending notice and adds no extra buttons;
     * subclasses can override these.
     */
    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean hasPendingNotice() {
        return false;
    }

    @Override
    public boolean addExtraButtons(AddAppContainer appContainer) {
        return false;
    }

    @Override
    public void addConfigButtons(AddAppContainer appContainer) {
        // Null buttons are skipped; bizData is read once and shared by every button's icon lookup.
        if (this.config != null && this.config.getCustomButtons() != null) {
            final String bizData = ConversationConfigUtils.getBizData(this.context);
            for (final SubConversationConfig.CustomButton button : this.config.getCustomButtons()) {
                if (button == null) {
                    continue;
                }
                appContainer.addCustomApp(
                        0,
                        button.title,
                        ConversationConfigUtils.getButtonIcon(button, bizData),
                        false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A click goes through organization choice before the button's URL
                                // opens.
                                chooseOrgAndNavigate(button.url);
                            }
                        },
                        null);
            }
        }
    }

    @Override
    public List<ChatAddAppModel> getAddAppModels(Activity activity) {
        // Mirrors addConfigButtons but builds models for the given activity, and returns an empty
        // list rather than null when there is no config or no buttons.
        List<ChatAddAppModel> list = new ArrayList<ChatAddAppModel>();
        if (this.config != null && this.config.getCustomButtons() != null) {
            final String bizData = ConversationConfigUtils.getBizData(this.context);
            for (final SubConversationConfig.CustomButton button : this.config.getCustomButtons()) {
                if (button != null) {
                    list.add(new CustomApp(activity, null, 0, 0, button.title, 0,
                            ConversationConfigUtils.getButtonIcon(button, bizData),
                            false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chooseOrgAndNavigate(button.url);
                                }
                            }, null));
                }
            }
        }
        return list;
    }

    private void chooseOrgAndNavigate(final String scheamUrl) {
        if (this.conversation == null) {
            return;
        }
        // Without a profile, or with no organizations, the click does nothing.
        final UserProfileExtensionObject userProfileExtensionObj = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (userProfileExtensionObj == null || userProfileExtensionObj.orgEmployees == null || userProfileExtensionObj.orgEmployees.isEmpty()) {
            return;
        }
        final List<OrgEmployeeExtensionObject> validOrgs = new ArrayList<OrgEmployeeExtensionObject>();
        for (OrgEmployeeExtensionObject org : userProfileExtensionObj.orgEmployees) {
            // Null entries and organizations without a name are left out, since the names fill the
            // chooser list.
            if (org == null || StringUtils.isBlank(org.orgName)) {
                continue;
            }
            validOrgs.add(org);
        }
        int size = validOrgs.size();
        // Exactly one valid organization navigates at once; zero or several open the chooser,
        // which has no items when there are zero.
        if (size == 1) {
            OrgEmployeeExtensionObject orgEmployeeExtensionObject = validOrgs.get(0);
            if (orgEmployeeExtensionObject != null) {
                navigateWithOrg(scheamUrl, orgEmployeeExtensionObject.orgId);
            }
        } else {
            String[] orgnameArray = new String[size];
            for (int i = 0; i < size; i++) {
                orgnameArray[i] = validOrgs.get(i).orgName;
            }
            (new DDAppCompatAlertDialog.Builder(context))
                    .setTitle(R.string.choose_from_enterprise)
                    .setSingleChoiceItems(orgnameArray,
                            -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The dialog index matches validOrgs because the name array
                                    // was filled in the same order.
                                    navigateWithOrg(scheamUrl, validOrgs.get(i).orgId);
                                }
                            })
                    .show();
        }
    }

    private void navigateWithOrg(String schemaUrl, long orgId) {
        // Adds orgId and the staff id for that organization, plus entranceId when a conversation
        // exists; for example, orgId 42 appends orgId=42 and the staffId for organization 42.
        Uri.Builder uriBuilder = Uri.parse(schemaUrl).buildUpon()
                .appendQueryParameter(orgIdParam, String.valueOf(orgId))
                .appendQueryParameter(staffIdParam, ContactIdHelper.getStaffId(orgId));
        if (this.conversation != null) {
            uriBuilder.appendQueryParameter(entranceIdParam, String.valueOf(this.conversation.getEntranceId()));
        }
        MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, uriBuilder.build(), null);
    }

    @Override
    public void release() {
        // After release the plugin acts as unconfigured, and any navigation attempt would cast a
        // null context.
        this.context = null;
        this.config = null;
    }
}
