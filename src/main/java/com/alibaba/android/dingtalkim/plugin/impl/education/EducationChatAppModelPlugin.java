/*
 * Supplies the education entries for a chat's add-app panel. getAppModels builds a fresh
 * EduAddAppGenerator on each call. The generator assembles the fixed default models, then the
 * micro-app and plugin models, and registers itself as a filter. Its accept method keeps only
 * models whose key appears in ENTRY_CODES, and rejects class tools when the current user is not a
 * class member. The same ENTRY_CODES map is returned from getSortOrderMap. Action URLs are
 * templates whose ${...} placeholders are filled from the conversation when an entry resolves its
 * URL, or, for class sign-in, when it is clicked.
 */
package com.alibaba.android.dingtalkim.plugin.impl.education;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface;
import com.alibaba.android.dingtalk.classroom.base.bean.CreateClassroomParams;
import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.filter.AddAppModelFilter;
import com.alibaba.android.dingtalkim.chat.appmodel.filter.DingTalkLiteFilter;
import com.alibaba.android.dingtalkim.chat.appmodel.generator.BaseAddAppGenerator;
import com.alibaba.android.dingtalkim.chat.appmodel.models.AlbumApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.CalendarAddApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.CameraApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.CustomActionApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.DingDocChatApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.DocApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.FavoriteApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.GisApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.GroupBillApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.GroupNoteApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.LiveApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.MicroAddApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.RedPacketApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.SpaceApp;
import com.alibaba.android.dingtalkim.chat.appmodel.models.VideoApp;
import com.alibaba.android.dingtalkim.chat.toolbar.db.ToolbarDBManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.plugin.extension.IChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugin.impl.education.util.EduClassInfoManager;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RegisterPlugin("im_education_chat_app_model_plugin")
@Customized(bizCode = "education")
public class EducationChatAppModelPlugin implements IChatAppModelPlugin {
    /**
     * Compared against the miniAppId query parameter of stored toolbar items in findClassBillUrl.
     */
    static final String EDU_MINI_APP_ID = "2018092561515364";
    /**
     * Substituted for every ${lwfrom} placeholder by EduCustomActionApp.resolveUrl.
     */
    public static final String LWFROM_EDU_CLASS_GROUP = "eduClassGroup";

    /**
     * Static and shared by every generator. Keys mix EntryType constants, action strings and one
     * Long app id, so a lookup matches only when the key has the same type and value. The values
     * run from 1 to 23 with none repeated.
     */
    private static final Map<Object, Integer> ENTRY_CODES = new HashMap<>();

    /**
     * Each ICON_/URL_ pair feeds one EduCustomActionApp. Most URL templates are filled by
     * resolveUrl. URL_CLASS_SIGN_IN is filled only in ClassSignIn.onClick. ICON_CLASS_BILL has no
     * URL here because its URL comes from the stored toolbar.
     */
    private static final String ICON_CLASS_ROOM = "https://images.example/tfs/TB1fwzPknM11u4jSZPxXXahcXXa-128-128.png";
    private static final String ICON_HOME_WORK = "https://images.example/tfs/TB1e.wcgmslXu8jSZFuXXXg7FXa-128-128.png";
    private static final String URL_HOME_WORK = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2018102961965200&query=corpId%3D${corpId}%26lwfrom%3D${lwfrom}&page=pages%2Flist%2Findex";

    private static final String ICON_CLOCK_IN = "https://images.example/tfs/TB18G1zg7cx_u4jSZFlXXXnUFXa-128-128.png";
    private static final String URL_CLOCK_IN = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2019011062892038&mainTask=true&query=corpId%3D${corpId}%26mainTask%3Dtrue%26lwfrom%3D${lwfrom}&page=pages%2Fcard-add%2Ftemplate-list%2Findex%3FcardBizId%3D${classId}";

    private static final String ICON_NOTICE = "https://images.example/tfs/TB14v1KT2b2gK0jSZK9XXaEgFXa-128-128.png";
    private static final String URL_NOTICE = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2018122762676983&query=corpId%3D${corpId}%26lwfrom%3D${lwfrom}&page=pages%2Ftemplate-list%2Findex%3Ftype%3Dclass";

    private static final String ICON_ACHIEVEMENT = "https://images.example/tfs/TB14_qPTWL7gK0jSZFBXXXZZpXa-128-128.png";
    private static final String URL_ACHIEVEMENT = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2018102961965200&query=corpId%3D${corpId}%26lwfrom%3D${lwfrom}&page=pages%2Fscore-add%2Findex";

    private static final String ICON_AWARDS = "https://images.example/tfs/TB1bnCNT1H2gK0jSZJnXXaT1FXa-134-128.png";
    private static final String URL_AWARDS = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2021001157642512&ddJoinNavi=1001&query=corpId%3D${corpId}%26lwfrom%3D${lwfrom}&page=pages%2Fadd-type%2Fadd-type";

    private static final String ICON_FORM = "https://images.example/tfs/TB1f2yJT.z1gK0jSZLeXXb9kVXa-128-128.png";
    private static final String URL_FORM = "https://forms.example/index.htm#/index/${corpId}?bizType=1&cid=${cid}&swfrom=${swfrom}&source=grp_plugin";

    private static final String ICON_CLASS_BILL = "https://assets.example/tfs/TB1SmHFalv0gK0jSZKbXXbK2FXa-128-128.png";

    private static final String URL_CLASS_SIGN_IN = "dingtalk://dingtalkclient/action/open_mini_app?appId=123&ddMode=float&containerType=online&page=https%3a%2f%2fcheckin.example%2f%2fattendance%2fmobile%2fpaasForm.html%3ffrom%3deducation%26corpid%3d${corpId}%23%2fchatCheckin%2f${corpId}%2f${cid}";

    private static final String ICON_CLASS_CIRCLE = "https://images.example/tfs/TB1wLW4TVP7gK0jSZFjXXc5aXXa-128-128.png";
    private static final String URL_CLASS_CIRCLE = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2019012163125296&mainTask=true&query=corpId%3D${corpId}%26mainTask%3Dtrue%26lwfrom%3D${lwfrom}%26classId%3D${classId}&page=pages%2FcircleEditor%2FcircleEditor";

    static {
        // A default model with a null action is looked up by its entryType, so those models need
        // EntryType keys. Custom actions need string keys equal to their action.
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Album, 1);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Camera, 2);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Video, 3);
        ENTRY_CODES.put("classRoom", 4);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Live, 5);
        ENTRY_CODES.put("homeWork", 6);
        ENTRY_CODES.put("clockIn", 7);
        ENTRY_CODES.put("notice", 8);
        ENTRY_CODES.put("achievement", 9);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.DingSchedule, 10);
        ENTRY_CODES.put("awards", 11);
        ENTRY_CODES.put("classCircle", 12);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.GroupBill, 13);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.GroupNote, 14);
        ENTRY_CODES.put("form", 15);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Space, 16);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.DingDoc, 17);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Doc, 18);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Favorite, 19);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.Gis, 20);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.RedPacket, 21);
        ENTRY_CODES.put(ConversationPlusConfig.EntryType.VideoRedPacket, 22);
        ENTRY_CODES.put(-8L, 23);//签到
    }

    @Override
    public List<AddAppModel> getAppModels(IChatMsgHost host, IChatMsgView view) {
        // A new generator per call means class membership and the stored toolbar are read again
        // each time the panel is built.
        return new EduAddAppGenerator(host.getActivity3(), view).collectAddAppModels();
    }

    /**
     * Built by createMicroAppModel in place of the default model for the micro app whose appId is
     * -8.
     */
    static class ClassSignIn extends MicroAddApp {
        ClassSignIn(Activity activity, IChatMsgView view, MicroAPPObject appInfo) {
            super(activity, view, appInfo);
        }

        /**
         * Bypasses resolveUrl: it fills only ${cid} and ${corpId}, which are the only placeholders
         * in URL_CLASS_SIGN_IN. String.replace substitutes every occurrence, so both copies of
         * ${corpId} are filled. The conversation must be non-null, because conversationId is
         * called on it directly.
         */
        @Override
        public void onClick(View v) {
            Conversation conversation = getConversation();
            String cid = conversation.conversationId();
            String corpId = ConversationUtils.getCorpId(conversation);
            // A null id or corp id becomes an empty string rather than the text "null" inside the
            // URL.
            String url = URL_CLASS_SIGN_IN
                .replace("${cid}", cid == null ? "" : cid)
                .replace("${corpId}", corpId == null ? "" : corpId);
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(context, Uri.parse(url), null);
        }
    }

    /**
     * The bill entry used when findClassBillUrl finds a toolbar URL. It is built with the
     * GroupBill entry type and takes the stored URL as its action URL.
     */
    static class ClassBill extends EduCustomActionApp {
        public ClassBill(Activity activity, IChatMsgView view, String actionUrl) {
            super(activity, view, ConversationPlusConfig.EntryType.GroupBill, ICON_CLASS_BILL, ContextUtils.getString(R.string.dt_pay_class_bill_pay), actionUrl);
        }
    }

    /**
     * Adds the education placeholders to CustomActionApp's URL resolution. One constructor takes
     * an action string, and the other takes an entry type instead.
     */
    static class EduCustomActionApp extends CustomActionApp {
        public EduCustomActionApp(Activity activity, IChatMsgView view, String action, String iconUrl, String title, String actionUrl) {
            super(activity, view, action, iconUrl, title, actionUrl);
        }

        public EduCustomActionApp(Activity activity, IChatMsgView view, ConversationPlusConfig.EntryType entryType, String iconUrl, String title, String actionUrl) {
            super(activity, view, entryType, iconUrl, title, actionUrl);
        }

        /**
         * Empty or null input is returned unchanged, which is how the classroom entry's empty URL
         * passes through. Otherwise super resolves first, and the education placeholders left in
         * its result are filled afterwards.
         */
        @Override
        public String resolveUrl(String s) {
            if (TextUtils.isEmpty(s)) {
                return s;
            }
            s = super.resolveUrl(s);
            Conversation conversation = getConversation();
            String swfrom = EduGroupUtils.getSwFrom(conversation);
            // Every occurrence is replaced. For example, a class id of 42 turns classId=${classId}
            // into classId=42, and a null swfrom leaves ${swfrom} as an empty string.
            return s.replace("${classId}", String.valueOf(EduGroupUtils.getClassId(conversation)))
                .replace("${swfrom}", swfrom == null ? "" : swfrom)
                .replace("${lwfrom}", LWFROM_EDU_CLASS_GROUP);
        }
    }

    /**
     * Both builds the models and acts as one of its own filters.
     */
    static class EduAddAppGenerator extends BaseAddAppGenerator implements AddAppModelFilter {
        /**
         * Computed once in the constructor. It is true when EduClassInfoManager returns a member
         * record for the current uid in this conversation.
         */
        boolean isClassMember;

        EduAddAppGenerator(Activity activity, IChatMsgView view) {
            super(activity, view);
            isClassMember = EduClassInfoManager.getInstance().getClassMember(view.getConversation(),
                UserEngineInterface.getInterfaceImpl().getCurrentUid()) != null;
        }

        @Override
        public void addDefaultFilters() {
            // The generator adds itself after DingTalkLiteFilter, so its accept method is
            // consulted as a second filter.
            addFilter(new DingTalkLiteFilter());
            addFilter(this);
        }

        @Override
        public List<ChatAddAppModel> buildModels() {
            // Insertion order is defaults, then micro apps, then plugin models. The add methods
            // come from BaseAddAppGenerator.
            List<ChatAddAppModel> list = new ArrayList<>();
            list.addAll(createDefaultModels(activity, view));
            addMicroAppModels(list);
            addPluginModels(list);
            return list;
        }

        /**
         * Two app ids get education models and every other id keeps the base model. The model for
         * 15008 carries the action "classCircle", so accept looks it up under that string and
         * applies no member check.
         */
        @Override
        public ChatAddAppModel createMicroAppModel(MicroAPPObject microAppInfo) {
            if (microAppInfo.appId == -8L) {
                return new ClassSignIn(activity, view, microAppInfo);
            } else if (microAppInfo.appId == 15008L) {
                return new EduCustomActionApp(activity, view, "classCircle", ICON_CLASS_CIRCLE, ContextUtils.getString(R.string.dt_im_edu_group_circle), URL_CLASS_CIRCLE);
            } else {
                return super.createMicroAppModel(microAppInfo);
            }
        }

        /**
         * Returns the first stored toolbar item whose action URL has miniAppId equal to
         * EDU_MINI_APP_ID, re-serialized through Uri. It returns null when there is no
         * conversation, no stored toolbar, no items, or no match. Null items and empty URLs are
         * skipped.
         */
        private String findClassBillUrl() {
            Conversation conversation = view.getConversation();
            if (conversation == null) {
                return null;
            }
            String cid = conversation.conversationId();
            // The toolbar is looked up by conversation id and the corp currently selected in the
            // app, not the corp read from the conversation as in ClassSignIn.
            String corpId = AndTools.getCurrentCorpId();
            ToolbarObject toolbarObject = ToolbarDBManager.getInstance().queryToolbar(cid, corpId);
            if (toolbarObject != null && toolbarObject.mItems != null) {
                for (ToolbarItemObject item : toolbarObject.mItems) {
                    if (item == null || TextUtils.isEmpty(item.mActionUrl)) {
                        continue;
                    }
                    Uri uri = Uri.parse(item.mActionUrl);
                    if (TextUtils.equals(uri.getQueryParameter("miniAppId"), EDU_MINI_APP_ID)) {
                        return uri.toString();
                    }
                }
            }
            return null;
        }

        /**
         * buildModels passes the generator's own activity and view fields, so the parameters and
         * this.activity/this.view refer to the same objects.
         */
        private List<ChatAddAppModel> createDefaultModels(Activity activity, final IChatMsgView view) {
            List<ChatAddAppModel> list = new ArrayList<>();
            list.add(new AlbumApp(activity, view));
            list.add(new CameraApp(activity, view));
            list.add(new VideoApp(activity, view));
            list.add(new LiveApp(activity, view));
            if (IMGrayUtil.isDingDocChatEnabled()) {
                list.add(new DingDocChatApp(this.activity, this.view));
            }
            // Exactly one of DocApp or SpaceApp is added.
            if (IMGrayUtil.isDocAppEnabled()) {
                list.add(new DocApp(this.activity, this.view));
            }else {
                list.add(new SpaceApp(this.activity, this.view));
            }
            list.add(new FavoriteApp(activity, view));
            list.add(new GisApp(activity, view));
            list.add(new RedPacketApp(activity, view));
            // The calendar entry is offered only in class groups or campus groups.
            if (EduGroupUtils.isEduClassGroup(view.getConversation()) || EduGroupUtils.isEduCampusGroup(view.getConversation())) {
                list.add(new CalendarAddApp(activity, view));
            }
            String classBillUrl = findClassBillUrl();
            // Exactly one bill entry is added. ClassBill is used when the toolbar yields a URL,
            // and GroupBillApp is used otherwise.
            if (!TextUtils.isEmpty(classBillUrl)) {
                list.add(new ClassBill(this.activity, this.view, classBillUrl));
            } else {
                list.add(new GroupBillApp(this.activity, this.view));
            }
            list.add(new GroupNoteApp(activity, view));
            // The classroom entry has an empty URL and replaces click handling. It creates a
            // classroom for this conversation's id instead of opening a page.
            list.add(new EduCustomActionApp(activity, view, "classRoom", ICON_CLASS_ROOM, ContextUtils.getString(R.string.dt_im_edu_group_class_room), "") {
                @Override
                public void onClick(View v) {
                    CreateClassroomParams params = new CreateClassroomParams();
                    params.setConversationId(getConversation().conversationId());
                    ClassroomInterface.getInstance().createClassroom(activity, params);
                }
            });

            // These five custom actions share the templates above. All but "form" are also among
            // the actions that accept rejects for non-members.
            list.add(new EduCustomActionApp(activity, view, "homeWork", ICON_HOME_WORK, ContextUtils.getString(R.string.dt_im_edu_group_home_work), URL_HOME_WORK));
            list.add(new EduCustomActionApp(activity, view, "clockIn", ICON_CLOCK_IN, ContextUtils.getString(R.string.dt_im_edu_group_clock_in), URL_CLOCK_IN));
            list.add(new EduCustomActionApp(activity, view, "notice", ICON_NOTICE, ContextUtils.getString(R.string.dt_im_edu_group_notice), URL_NOTICE));
            list.add(new EduCustomActionApp(activity, view, "achievement", ICON_ACHIEVEMENT, ContextUtils.getString(R.string.dt_im_edu_group_achievement), URL_ACHIEVEMENT));
            list.add(new EduCustomActionApp(activity, view, "awards", ICON_AWARDS, ContextUtils.getString(R.string.dt_im_edu_group_awards), URL_AWARDS));
            list.add(new EduCustomActionApp(activity, view, "form", ICON_FORM, ContextUtils.getString(R.string.dt_im_edu_group_form), URL_FORM));
            return list;
        }

        @Override
        public Map<Object, Integer> getSortOrderMap() {
            // The static map is returned directly rather than copied, so any change made through
            // it would affect every generator.
            return ENTRY_CODES;
        }

        @Override
        public void prepare(Conversation conversation) {

        }

        @Override
        public boolean accept(Conversation conversation, ChatAddAppModel appModel) {
            // Stays null for a MicroAddApp without an app object. HashMap.containsKey(null) is
            // false here because no null key is ever put, so such a model is rejected.
            Object id = null;
            // Resolve the key under which the model is listed in ENTRY_CODES
            if (appModel instanceof MicroAddApp) {
                MicroAPPObject appObject = ((MicroAddApp) appModel).getMicroAppObject();
                if (appObject != null) {
                    // The appId is boxed before the lookup. Only a Long with value -8 matches the
                    // -8L key. Any other id is rejected unless its boxed value equals a key.
                    id = appObject.appId;
                }
            } else if (appModel instanceof CustomActionApp) {
                id = ((CustomActionApp) appModel).getAction();
                // Class tools are only shown to members of the class
                if (!isClassMember
                    && ("classRoom".equals(id)
                    || "homeWork".equals(id)
                    || "clockIn".equals(id)
                    || "notice".equals(id)
                    || "achievement".equals(id)
                    || "awards".equals(id))) {
                    return false;
                }
                // This runs after the member gate. A null action therefore falls back to the entry type
                // as its key and is never gated.
                if (id == null) {
                    id = appModel.entryType;
                }
            } else {
                // Default models such as AlbumApp are matched by their EntryType. An entry type
                // missing from ENTRY_CODES causes the model to be rejected.
                id = appModel.entryType;
            }
            return ENTRY_CODES.containsKey(id);
        }
    }
}
