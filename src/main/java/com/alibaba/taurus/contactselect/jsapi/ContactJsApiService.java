/*
 * Serves the contact-picker JS API calls a web page makes. process sends each registered name to a
 * handler that reads the page's JSON params, checks them, and opens a picker through
 * ContactSelectLauncher, or an ARouter route for mobile contacts. The picker's result returns
 * through a finish callback, an event handler or an activity-result listener, is turned into
 * fastjson arrays, and is answered once on the JsApiCallBack. For user and department picks,
 * required ids are fetched asynchronously by fetchSelectedObservable and merged into the same
 * arrays before that one reply. chooseContact and chooseDepartments are not reached from process,
 * and handleParams and handleDepartmentParams sit between validation and launch as override
 * points.
 */
package com.alibaba.taurus.contactselect.jsapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.IServiceSuccessCallback;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.contactselect.utils.ContactConfigUtil;
import com.alibaba.taurus.contactselect.utils.ContactSelectLogger;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.contactselect.v2.ContactSelectNewModel;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.im.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ContactJsApiService implements JsApiService {

    /**
     * Log tag passed to GDLogUtil and ContactSelectLogger. It is protected, so subclasses log
     * under the same tag.
     */
    protected static final String TAG = "ChooseContactServiceImpl";

    private static final String API_CHOOSE_MOBILE_CONTACTS = "chooseMobileContacts";
    private static final String API_CHOOSE_INTERCONNECTION_CHAT = "chooseInterconnectionChat";

    /**
     * The dotted single and multiple names are the only ones that chooseContacts treats as making
     * selectedUsers required. The external and legacy spellings only pre-select those users.
     */
    private static final String API_CUSTOM_CONTACT_CHOOSE = "biz.customContact.choose";
    private static final String API_BIZ_CUSTOM_CONTACT_CHOOSE_EXTERNAL = "bizCustomContactChooseExternal";
    private static final String API_CUSTOM_CONTACT_CHOOSE_LEGACY = "customContactChoose";

    private static final String API_CUSTOM_CONTACT_MULTIPLE_CHOOSE = "biz.customContact.multipleChoose";
    private static final String API_BIZ_CUSTOM_CONTACT_MULTIPLE_CHOOSE_EXTERNAL = "bizCustomContactMultipleChooseExternal";
    private static final String API_CUSTOM_CONTACT_MULTIPLE_CHOOSE_LEGACY = "customContactMultipleChoose";

    /**
     * Default passed with the config key jsapi_picker_max_number in chooseContact. The user cap
     * becomes the smaller of the configured value and what the page asks for.
     */
    private static final int MAX_NUMBER_DEFAULT = 10000;

    @Override
    public List<String> getApiNameList() {
        List<String> arrays = new ArrayList<>();
        arrays.add(API_CHOOSE_MOBILE_CONTACTS);
        arrays.add(API_CHOOSE_INTERCONNECTION_CHAT);
        arrays.add(API_CUSTOM_CONTACT_CHOOSE_LEGACY);
        arrays.add(API_CUSTOM_CONTACT_MULTIPLE_CHOOSE_LEGACY);
        arrays.add(API_CUSTOM_CONTACT_CHOOSE);
        arrays.add(API_BIZ_CUSTOM_CONTACT_CHOOSE_EXTERNAL);
        arrays.add(API_CUSTOM_CONTACT_MULTIPLE_CHOOSE);
        arrays.add(API_BIZ_CUSTOM_CONTACT_MULTIPLE_CHOOSE_EXTERNAL);
        return arrays;
    }

    @Override
    public Map<String, String> getApiAliasMap() {
        // Pairs each dotted name with its legacy spelling. Both spellings are also in
        // getApiNameList and share a case group in process, so either one reaches the same
        // handler.
        Map<String, String> map = new HashMap<>();
        map.put(API_CUSTOM_CONTACT_CHOOSE, API_CUSTOM_CONTACT_CHOOSE_LEGACY);
        map.put(API_CUSTOM_CONTACT_MULTIPLE_CHOOSE, API_CUSTOM_CONTACT_MULTIPLE_CHOOSE_LEGACY);
        return map;
    }

    @Override
    public List<String> getPublicApiNameList() {
        // Returns only the interconnection chat name. The other seven registered names are absent
        // from this list.
        return Arrays.asList(API_CHOOSE_INTERCONNECTION_CHAT);
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // TextUtils.isEmpty also covers null. This guard matters because a switch on a null String
        // throws NullPointerException.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case API_CHOOSE_MOBILE_CONTACTS:
                return chooseMobileContact(jsApiContext, jsApiCallBack);
            case API_CHOOSE_INTERCONNECTION_CHAT:
                return chooseInterConnectionChat(jsApiContext, jsApiCallBack);
            case API_CUSTOM_CONTACT_CHOOSE:
            case API_BIZ_CUSTOM_CONTACT_CHOOSE_EXTERNAL:
            case API_CUSTOM_CONTACT_CHOOSE_LEGACY:
                // The API name is passed on so chooseContacts can decide between required and
                // pre-selected users. The flag chooses single or multiple choice.
                return chooseContacts(jsApiContext, jsApiCallBack, false, apiName);
            case API_CUSTOM_CONTACT_MULTIPLE_CHOOSE:
            case API_BIZ_CUSTOM_CONTACT_MULTIPLE_CHOOSE_EXTERNAL:
            case API_CUSTOM_CONTACT_MULTIPLE_CHOOSE_LEGACY:
                return chooseContacts(jsApiContext, jsApiCallBack, true, apiName);

        }
        return false;
    }

    /**
     * The default forwards params straight to callback, so the picker launches synchronously
     * inside chooseContact. Overrides in this package can change params or answer jsApiCallBack
     * themselves. The picker only opens if the callback is invoked.
     */
    void handleParams(ContactParams params, JsApiCallBack jsApiCallBack, IServiceSuccessCallback<ContactParams> callback) {
        if (callback != null) {
            callback.onSuccess(params);
        }
    }

    /**
     * Builds the reply for a finished user pick. It starts with the picker's own contacts,
     * departments and conversations, then appends the required users and departments fetched by
     * id, and replies once when the fetch completes or fails. The model's three lists and the
     * params' required lists must be non-null, because sizes are read and the lists are iterated.
     * chooseContact always sets both required lists.
     */
    boolean buildSelectResult(ContactSelectNewModel model, ContactParams params, JsApiCallBack jsApiCallBack) {

        final List<ContactSelectModel.ContactSelectObject> contactObjects = model.getContactObjects();
        final JSONObject result = new JSONObject();
        JSONArray userArray = new JSONArray();
        appendContactObjects(contactObjects, userArray);

        List<Organization> orgArray = model.getOrganizations();
        // The count is computed before the fetch, so it includes required ids even when their
        // lookup fails. Example: 2 picked contacts, 1 required user, 1 picked org and 0 required
        // orgs give 4.
        result.put("selectedCount", contactObjects.size() + params.requiredIds.size() + orgArray.size() + params.requiredOrgIds.size());

        // The lambdas below append into these same arrays. The reply therefore lists picker
        // entries first and fetched required entries after them.
        final JSONArray users = userArray;
        final JSONArray departments = new JSONArray();
        appendOrganizations(orgArray, departments);
        JSONArray conversations = new JSONArray();
        appendConversations(model.getConversations(), conversations);

        // Only the required lists are fetched. Picked ids the picker returned are already in the
        // model.
        Observable<JSONObject> observable = fetchSelectedObservable(params.requiredIds, params.requiredOrgIds);
        Consumer<JSONObject> onNext = (jsonObject) -> appendUsersAndDepartments(users, departments, jsonObject);
        // Failure still answers with success. The reply holds the picker's entries plus anything
        // appended before the error.
        Consumer<Throwable> onError = (throwable) -> respondWithResultError(result, users, departments, conversations, jsApiCallBack, throwable);
        Action onComplete = () -> respondWithResult(result, users, departments, conversations, jsApiCallBack);

        // No schedulers are applied, so the callbacks run on whatever thread the sources emit on.
        // With no required ids the observable is empty and the reply is sent during this call.
        observable.subscribe(onNext, onError, onComplete);

        // The returned value is always false. The real answer goes out through jsApiCallBack from
        // the subscription.
        return false;
    }

    /**
     * Each emitted object may carry only one of the two keys. usersToJson emits only users and
     * departmentsToJson only departments, so both lookups are null-checked.
     */
    private static void appendUsersAndDepartments(JSONArray users, JSONArray departments, JSONObject jsonObject) throws Exception {
        if (jsonObject.getJSONArray("users") != null) {
            users.addAll(jsonObject.getJSONArray("users"));
        }
        if (jsonObject.getJSONArray("departments") != null) {
            departments.addAll(jsonObject.getJSONArray("departments"));
        }
    }

    /**
     * Gives the same reply shape as the success path. The three arrays sit beside selectedCount
     * under fixed keys.
     */
    private static void respondWithResultError(JSONObject result, JSONArray users, JSONArray departments, JSONArray conversations, JsApiCallBack jsApiCallBack, Throwable throwable) throws Exception {
        result.put("users", users);
        result.put("departments", departments);
        result.put("conversations", conversations);

        jsApiCallBack.onSuccess(result);
    }

    /**
     * Final reply once every required lookup has completed. selectedCount was already set before
     * subscribing.
     */
    private static void respondWithResult(JSONObject result, JSONArray users, JSONArray departments, JSONArray conversations, JsApiCallBack jsApiCallBack) throws Exception {
        result.put("users", users);
        result.put("departments", departments);
        result.put("conversations", conversations);

        jsApiCallBack.onSuccess(result);
    }

    /**
     * Department counterpart of handleParams. By default it passes params on unchanged, so the
     * department picker opens synchronously from chooseDepartments.
     */
    void handleDepartmentParams(ContactParams params, JsApiCallBack jsApiCallBack, IServiceSuccessCallback<ContactParams> callback) {
        if (callback != null) {
            callback.onSuccess(params);
        }
    }

    /**
     * Builds the department-picker reply. It includes the picked organizations, a count that also
     * includes required ids, and the required departments fetched by id. A null model, or an
     * exception while setting up the subscription, answers with the success string 3.
     */
    boolean buildDepartmentResult(ContactSelectNewModel model, ContactParams params, JsApiCallBack jsApiCallBack) {
        try {
            if (model == null) {
                jsApiCallBack.onSuccessString("3");
                return false;
            }
            final JSONObject result = new JSONObject();
            // Example: 3 picked organizations and 2 required ids give a departmentsCount of 5,
            // whatever the lookup later returns.
            result.put("departmentsCount", model.getOrganizations().size() + params.requiredOrgIds.size());
            List<Organization> orgArray = model.getOrganizations();
            final JSONArray departments = new JSONArray();
            appendOrganizations(orgArray, departments);

            // An empty user list is passed, so fetchSelectedObservable issues only the
            // organization request or returns an empty observable.
            Observable<JSONObject> observable = fetchSelectedObservable(Collections.emptyList(), params.requiredOrgIds);
            Consumer<JSONObject> onNext = (jsonObject) -> appendDepartments(departments, jsonObject);
            Consumer<Throwable> onError = (throwable) -> respondDepartmentsError(result, departments, jsApiCallBack, throwable);
            Action onComplete = () -> respondDepartments(result, departments, jsApiCallBack);

            // As in buildSelectResult, success and error both reply with the departments gathered
            // so far, under the key departments.
            observable.subscribe(onNext, onError, onComplete);
        } catch (Exception e) {
            GDLogUtil.e("ContactSelect", TAG, "chooseDepartments : " + e.getMessage());
            jsApiCallBack.onSuccessString("3");
        }
        return false;
    }

    /**
     * Ignores any users key and copies fetched departments into the reply array.
     */
    private static void appendDepartments(JSONArray departments, JSONObject jsonObject) throws Exception {
        if (jsonObject.getJSONArray("departments") != null) {
            departments.addAll(jsonObject.getJSONArray("departments"));
        }
    }

    private static void respondDepartmentsError(JSONObject result, JSONArray departments, JsApiCallBack jsApiCallBack, Throwable throwable) throws Exception {
        result.put("departments", departments);
        jsApiCallBack.onSuccess(result);
    }

    private static void respondDepartments(JSONObject result, JSONArray departments, JsApiCallBack jsApiCallBack) throws Exception {
        result.put("departments", departments);
        jsApiCallBack.onSuccess(result);
    }

    /**
     * Each chooseMobileContact call overwrites this field. The stored listener captures that
     * call's JsApiCallBack.
     */
    TaurusOnH5ActivityResult activityResultListener;

    /**
     * Handles the three custom-contact names. It requires a non-empty users array, converts users,
     * selectedUsers and disabledUsers to strings, and launches the picker with employee-code input
     * and output. The result is sent by sendContactObjects. Only JSONException is caught here.
     */
    private boolean chooseContacts(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack, boolean isMultiChoose, String apiName) {

        try {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> selectUserId = new ArrayList<>();
            ArrayList<String> disableUserId = new ArrayList<>();
            JSONObject jsonObject = jsApiContext.getParams();
            String title = jsonObject.getString("title");
            boolean showCp = jsonObject.getBooleanValue("isShowCompanyName");
            JSONArray usersArray = jsonObject.getJSONArray("users");//必填
            JSONArray selectUsers = jsonObject.getJSONArray("selectedUsers");
            JSONArray disableUsers = jsonObject.getJSONArray("disabledUsers");
            // fastjson's getIntValue gives 0 when max is absent, and that 0 goes to
            // setMaxSelectCount unchanged.
            int maxCount = jsonObject.getIntValue("max");

            // users is the only mandatory field. Missing or empty answers error 2 and still
            // returns true.
            if (usersArray == null || usersArray.size() <= 0) {
                jsApiCallBack.onError("2", "param is null");
                return true;
            }

            if (selectUsers != null && selectUsers.size() > 0) {
                for (int i = 0; i < selectUsers.size(); i++) {
                    // String.valueOf turns numeric ids into decimal text, so [123, "a"] becomes
                    // "123" and "a", and a JSON null becomes "null".
                    selectUserId.add(String.valueOf(selectUsers.get(i)));
                }
            }

            if (disableUsers != null && disableUsers.size() > 0) {
                for (int i = 0; i < disableUsers.size(); i++) {
                    disableUserId.add(String.valueOf(disableUsers.get(i)));
                }
            }

            for (int i = 0; i < usersArray.size(); i++) {
                // Each element of users becomes an entry of the custom uid list given to the
                // picker.
                names.add(String.valueOf(usersArray.get(i)));
            }

            ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
            builder.setSelectPageTitle(title)
                    .setMaxSelectCount(maxCount)
                    .setCustomUidList(names)
                    .setDisableStaffList(disableUserId)
                    .setSupportMultiChoose(isMultiChoose)
                    .setInputEmployeeCode(true)
                    .setOutputEmployeeCode(true)
                    .setSelectType(16)
                    .setFinishCallback(model -> sendContactObjects(jsApiCallBack, model));
            // Only the dotted names lock selectedUsers in as required. The legacy and external
            // names pre-select them as removable choices.
            if (API_CUSTOM_CONTACT_CHOOSE.equals(apiName) || API_CUSTOM_CONTACT_MULTIPLE_CHOOSE.equals(apiName)) {
                builder.setRequiredStaffList(selectUserId);
            } else {
                builder.setSelectedStaffList(selectUserId);
            }
            // This picker starts with the Application context. The other launches in this class
            // use the page's activity.
            builder.build().start(DinggovAppContext.getApplication());

        } catch (JSONException e) {
            e.printStackTrace();
            // Error 3 is sent, but the method still returns true because the call was taken.
            jsApiCallBack.onError("3", "jsonException");
        }
        return true;
    }

    /**
     * Sends a plain array of name, avatar and emplId for each picked contact. If no contacts come
     * back, nothing is sent at all. A contact whose JSON fields fail to set is skipped, and the
     * others are still sent. The return value is always false.
     */
    private static boolean sendContactObjects(JsApiCallBack jsApiCallBack, ContactSelectNewModel model) {
        final List<ContactSelectModel.ContactSelectObject> contactSelectObjects = model.getContactObjects();
        if (contactSelectObjects != null && contactSelectObjects.size() > 0) {
            JSONArray array = new JSONArray();
            for (ContactSelectModel.ContactSelectObject contactObject : contactSelectObjects) {
                JSONObject object = new JSONObject();
                try {
                    object.put("name", contactObject.getName());
                    // The media service is looked up for each contact. When it exists, the avatar
                    // is replaced by the local media path it returns.
                    IMMediaService service = BundlePlatform.getService(IMMediaService.class);
                    String avatar = contactObject.getAvatar();
                    if (service != null) {
                        avatar = service.getLocalMediaPath(contactObject.getAvatar());
                    }
                    object.put("avatar", avatar);
                    object.put("emplId", contactObject.getEmployeeCode());
                    array.add(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsApiCallBack.onSuccessObject(array);
        }

        return false;
    }

    /**
     * Opens the conversation picker. The multiple key enables multiple choice and onlyMultiple
     * forces it; both default to false, and max defaults to 0, when absent. Results come through
     * handleInterConnectionEvent rather than a finish callback.
     */
    private boolean chooseInterConnectionChat(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        try {
            final JSONObject jsonObject = jsApiContext.getParams();
            final String title = jsonObject.getString("title");
            boolean supportOneChoose = jsonObject.getBooleanValue("multiple");
            boolean forceMultiChoose = jsonObject.getBooleanValue("onlyMultiple");
            int maxCount = jsonObject.getIntValue("max");

            ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
            builder.setSelectPageTitle(title)
                    .setForceMultiChoose(forceMultiChoose)
                    .setSupportMultiChoose(supportOneChoose)
                    .setMaxSelectCount(maxCount)
                    .setSelectType(128)
                    .setSelectScene("SEARCH_SELECT_CONVERSATION")
                    .setEventHandler((event) -> handleInterConnectionEvent(jsApiCallBack, event))
                    .build()
                    .start(jsApiContext.getActivity());
        } catch (Exception e) {
            // Failures here are logged and answered as error 3.
            GDLogUtil.e("ContactSelect", TAG, "chooseInterConnectionChat error");
            jsApiCallBack.onError("3", "chooseInterConnectionChat error");
        }
        return true;
    }

    /**
     * Reacts only to EVENT_SELECT_FINISH and ignores every other event. It always returns false.
     * Any exception thrown while iterating, including a null list or a non-ContactSelectModel
     * element, answers error 3.
     */
    private static boolean handleInterConnectionEvent(JsApiCallBack jsApiCallBack, Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            List models = (List) event.data;
            try {
                JSONArray array = new JSONArray();
                for (Object object : models) {
                    ContactSelectModel selectModel = (ContactSelectModel) object;
                    // Selections without a conversation are dropped, so the reply can be shorter
                    // than the selection or empty.
                    if (selectModel.getConversation() != null) {
                        JSONObject item = new JSONObject();
                        item.put("id", selectModel.getConversation().conversationId());
                        String conversationTitle = selectModel.getConversation().title();
                        // An empty conversation title falls back to the contact's name. Example:
                        // an untitled single chat with a contact named Li is sent as title Li, and
                        // the title stays empty if no contact object exists.
                        if (TextUtils.isEmpty(conversationTitle)) {
                            if (selectModel.getContactSelectObject() != null) {
                                conversationTitle = selectModel.getContactSelectObject().getName();
                            }
                        }
                        item.put("title", conversationTitle);
                        array.add(item);
                    }
                }
                jsApiCallBack.onSuccessObject(array);
            } catch (Exception e) {
                e.printStackTrace();
                jsApiCallBack.onError("3", "chooseInterConnectionChat json parse error");
            }
        }
        return false;
    }


    /**
     * Returns false for a null list or for any null or empty element, and true for an empty list.
     * Example: ["a", ""] gives false and [] gives true.
     */
    private boolean allNonEmpty(List<String> list) {
        if (null == list) {
            return false;
        }

        for (String str : list) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    protected boolean chooseContact(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Reads the page params and derives the user cap. It turns each id array into a string
        // list, checks the total against the cap and checks every id is non-empty, then fills
        // ContactParams and hands it to handleParams. Any exception answers error 2 with the
        // contact_param_invalid string. The method returns true on every path.
        try {
            final JSONObject jsonObject = jsApiContext.getParams();
            if (jsonObject == null) {
                jsApiCallBack.onError("2", "param is null");
                return true;
            }

            final String header = jsonObject.getString("title");
            final boolean isMultiChoose = jsonObject.getBooleanValue("multiple");
            final String limitTips = jsonObject.getString("limitTips");
            final String labelId = jsonObject.getString("labelId");
            final String normalTagKeyType = jsonObject.getString("normalTagKeyType");
            final String idPref = "taurusIsId";
            // Example: normalTagKeyType id with labelId 42 gives taurusIsId42, and any other type
            // passes 42 through. A missing labelId with type id becomes taurusIsIdnull through
            // string concatenation.
            final String tagCode = TextUtils.equals(normalTagKeyType, "id") ? idPref + labelId : labelId;
            final String sceneCode = jsonObject.getString("appId");
            final int maxCount = jsonObject.getIntValue("maxUsers");

            // Single choice always caps at 1, while multiple choice uses maxUsers, which is 0 when
            // absent. Example with the default config: maxUsers 50 gives 50 and maxUsers 20000
            // gives 10000.
            final int maxUserCount = isMultiChoose ? maxCount : 1;
            final int finalMaxUserCount = Math.min(maxUserCount, ContactConfigUtil.getConfigInt("jsapi_picker_max_number", MAX_NUMBER_DEFAULT));

            final JSONArray pickedUsers = jsonObject.getJSONArray("pickedUsers");
            final JSONArray requiredUsers = jsonObject.getJSONArray("requiredUsers");
            final JSONArray disabledUsers = jsonObject.getJSONArray("disabledUsers");

            final JSONArray pickedDepartments = jsonObject.getJSONArray("pickedDepartments");
            final JSONArray requiredDepartments = jsonObject.getJSONArray("requiredDepartments");
            final JSONArray disabledDepartments = jsonObject.getJSONArray("disabledDepartments");

            // Boxed so that absence can be told apart from false. Absent counts the same as false
            // when showAll is derived below.
            final Boolean responseUserOnly = jsonObject.getBoolean("responseUserOnly");

            // 选人版本
            Integer selectVersion = jsonObject.getInteger("selectVersion");

            // 面板和显示
            final JSONArray panelTypes = jsonObject.getJSONArray("panelTypes");
            // Both lists are copied as strings further down and passed to the picker unchanged.
            final JSONArray visibilityCodes = jsonObject.getJSONArray("visibilityCodes");

            Boolean enableExternalUser = jsonObject.getBoolean("enableExternalUser");
            Boolean organizationToPerson = jsonObject.getBoolean("organizationToPerson");

            // 隐藏一些地址簿
            final boolean stripLineAddress = jsonObject.getBooleanValue("disableStripLineAddress");
            final boolean cooperation = jsonObject.getBooleanValue("disableCooperationAddress");

            final boolean inputEmployeeCode = jsonObject.getBooleanValue("isInputEmployeeCode");
            final boolean outputEmployeeCode = jsonObject.getBooleanValue("isOutputEmployeeCode");

            // 支持圈子选人
            boolean chooseGroupMember = false;
            // enableSelectGroupMembers defaults to true only when the key is absent. An explicit
            // false is kept.
            if (jsonObject.getBoolean("enableSelectGroupMembers") != null) {
                chooseGroupMember = jsonObject.getBoolean("enableSelectGroupMembers");
            } else {
                chooseGroupMember = true;
            }


            // Absent or false responseUserOnly gives showAll true. launchContactSelect turns that
            // into select type 3, and false into 2.
            boolean showAll = responseUserOnly == null ? true : !responseUserOnly;

            List<String> pickUserIds;
            if (pickedUsers != null) {
                pickUserIds = new ArrayList<>(pickedUsers.size());
                for (int i = 0; i < pickedUsers.size(); i++) {
                    // getString converts numbers to text. A JSON null element stays null, and
                    // allNonEmpty rejects it later.
                    pickUserIds.add(pickedUsers.getString(i));
                }
            } else {
                pickUserIds = new ArrayList<>(0);
            }

            List<String> requiredUserIds;
            if (requiredUsers != null) {
                requiredUserIds = new ArrayList<>(requiredUsers.size());
                for (int i = 0; i < requiredUsers.size(); i++) {
                    // get(i).toString() throws on a JSON null element. That lands in the outer
                    // catch as error 2 with contact_param_invalid, not the null-ids error.
                    requiredUserIds.add(requiredUsers.get(i).toString());
                }
            } else {
                requiredUserIds = new ArrayList<>(0);
            }

            List<String> disableStaffIds;
            if (disabledUsers != null) {
                disableStaffIds = new ArrayList<>(disabledUsers.size());
                for (int i = 0; i < disabledUsers.size(); i++) {
                    disableStaffIds.add(disabledUsers.getString(i));
                }
            } else {
                disableStaffIds = new ArrayList<>(0);
            }

            List<String> deptIds;
            if (pickedDepartments != null) {
                deptIds = new ArrayList<>(pickedDepartments.size());
                for (int i = 0; i < pickedDepartments.size(); i++) {
                    deptIds.add(pickedDepartments.getString(i));
                }
            } else {
                deptIds = new ArrayList<>(0);
            }

            List<String> requiredDeptIds;
            if (requiredDepartments != null) {
                requiredDeptIds = new ArrayList<>(requiredDepartments.size());
                for (int i = 0; i < requiredDepartments.size(); i++) {
                    requiredDeptIds.add(requiredDepartments.get(i).toString());
                }
            } else {
                requiredDeptIds = new ArrayList<>(0);
            }

            List<String> disableDeptIds;
            if (disabledDepartments != null) {
                disableDeptIds = new ArrayList<>(disabledDepartments.size());
                for (int i = 0; i < disabledDepartments.size(); i++) {
                    disableDeptIds.add(disabledDepartments.getString(i));
                }
            } else {
                disableDeptIds = new ArrayList<>(0);
            }

            // A missing selectVersion becomes 1 before it is copied into ContactParams.
            if (selectVersion == null) {
                selectVersion = 1;
            }

            final List<String> panelTypeArray = new ArrayList<>();
            if (panelTypes != null) {
                for (int i = 0; i < panelTypes.size(); i++) {
                    panelTypeArray.add(panelTypes.getString(i));
                }
            }

            final List<String> visibilityCodeArray = new ArrayList<>();
            if (visibilityCodes != null) {
                for (int i = 0; i < visibilityCodes.size(); i++) {
                    visibilityCodeArray.add(visibilityCodes.getString(i));
                }
            }

            if (enableExternalUser == null) {
                enableExternalUser = false;
            }

            if (organizationToPerson == null) {
                organizationToPerson = false;
            }

            // The limit check leaves out picked departments for single choice, since they are
            // cleared below. It also treats a zero cap as 1, the same as the cap given to the
            // picker.
            if ((finalMaxUserCount == 0 ? 1 : finalMaxUserCount) < ((isMultiChoose ? deptIds.size() : 0) + pickUserIds.size() + requiredDeptIds.size() + requiredUserIds.size())) {
                // Example: multiple choice with cap 5, 3 picked users, 2 picked departments and 1
                // required user totals 6, so this error fires. For single choice with 1 picked
                // user and 3 picked departments, the total is 1 against a cap of 1, so the call
                // passes.
                jsApiCallBack.onError("2", jsApiContext.getActivity().getString(R.string.contact_select_all_exced_limit, finalMaxUserCount == 0 ? 1 : finalMaxUserCount));
                return true;
            }

            // This runs after the limit check, so an over-limit request reports the limit even if
            // it also holds empty ids.
            if (!allNonEmpty(pickUserIds) ||
                    !allNonEmpty(deptIds) ||
                    !allNonEmpty(requiredUserIds) ||
                    !allNonEmpty(requiredDeptIds) ||
                    !allNonEmpty(disableStaffIds) ||
                    !allNonEmpty(disableDeptIds)) {

                jsApiCallBack.onError("2", "pick require disable ids contains null");
                return true;
            }

            // Single choice drops picked departments so the picker opens with at most the picked
            // users. Required departments are kept.
            if (!isMultiChoose) {
                deptIds.clear();
            }

            // launchContactSelect reads every field set here. buildSelectResult later reads
            // requiredIds and requiredOrgIds again, to count and fetch them.
            final ContactParams contactParams = new ContactParams();
            contactParams.title = header;
            contactParams.multiChoose = isMultiChoose;
            contactParams.limitTips = limitTips;
            // A cap of 0 comes from a missing maxUsers in multiple mode, since getIntValue returns
            // 0 for an absent key. It is raised to 1 here, and the limit check above applies the
            // same rule.
            contactParams.maxCount = finalMaxUserCount == 0 ? 1 : finalMaxUserCount;
            contactParams.showAll = showAll;
            contactParams.requiredIds = requiredUserIds;
            contactParams.selectedIds = pickUserIds;
            contactParams.disabledIds = disableStaffIds;
            contactParams.requiredOrgIds = requiredDeptIds;
            contactParams.selectedOrgIds = deptIds;
            contactParams.disabledOrgIds = disableDeptIds;
            contactParams.selectVersion = selectVersion;
            contactParams.panelTypes = panelTypeArray;
            contactParams.visibilityCodes = visibilityCodeArray;
            contactParams.enableExternalUser = enableExternalUser;
            contactParams.organizationToPerson = organizationToPerson;
            contactParams.disableStripLineAddress = stripLineAddress;
            contactParams.disableCooperationAddress = cooperation;
            contactParams.inputEmployeeCode = inputEmployeeCode;
            contactParams.outputEmployeeCode = outputEmployeeCode;
            contactParams.tagCode = tagCode;
            contactParams.sceneCode = sceneCode;
            contactParams.enableSelectGroupMembers = chooseGroupMember;
            // The launch is deferred through handleParams so an override can change params or skip
            // the picker.
            handleParams(contactParams, jsApiCallBack, (params) -> launchChooseContact(jsApiContext, jsApiCallBack, params));
        } catch (Exception e) {
            GDLogUtil.e("ContactSelect", TAG, "chooseContact : " + e.getMessage());
            // getActivity must be non-null here. If it is null, the exception escapes this catch.
            jsApiCallBack.onError("2", jsApiContext.getActivity().getResources().getString(R.string.contact_param_invalid));
        }
        return true;
    }

    private void launchChooseContact(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack, ContactParams params) {
        // Launches with the page activity as the picker's context.
        launchContactSelect(jsApiContext.getActivity(), params, jsApiCallBack);
    }

    /**
     * 选个通讯录
     */
    private boolean chooseMobileContact(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Opens the mobile-contact page through the ARouter route. The listener is registered with
        // WebService first so that the page's activity result reaches this call's JsApiCallBack.
        // Without WebService, error 3 is sent and nothing opens.
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService == null) {
            jsApiCallBack.onError("3", "webService is null");
            return true;
        }
        // Registered before the try block, so the listener stays in place even when reading params
        // or navigating throws.
        activityResultListener = (requestCode, resultCode, data) -> onActivityResult(jsApiCallBack, requestCode, resultCode, data);
        webService.setActivityResultListener(activityResultListener);

        try {
            JSONObject jsonObject = jsApiContext.getParams();

            boolean multiple = jsonObject.getBooleanValue("multiple");
            // maxUsers is 0 when absent, and multiple is false. Both go to the route as extras
            // unchanged.
            int maxUsers = jsonObject.getIntValue("maxUsers");
            String limitTips = jsonObject.getString("limitTips");
            String title = jsonObject.getString("title");

            ARouter.getInstance()
                    .build("/contact/js_contact_select.html")
                    .withBoolean("multiple", multiple)
                    .withInt("maxUsers", maxUsers)
                    .withString("limitTips", limitTips)
                    .withString("title", title)
                    .navigation();
        } catch (Exception e) {
            GDLogUtil.e("ContactSelect", TAG, "chooseMobileContact : " + e.getMessage());
            // Failures are answered through onSuccessString with 2, not through onError.
            jsApiCallBack.onSuccessString("2");
        }
        return true;
    }

    /**
     * Ignores requestCode and resultCode and forwards the result extra. If no Intent came back, it
     * forwards null.
     */
    private static void onActivityResult(JsApiCallBack jsApiCallBack, int requestCode, int resultCode, Intent data) {
        if (jsApiCallBack != null) {
            jsApiCallBack.onSuccessObject(data != null ? data.getStringExtra("result") : null);
        }
    }

    /**
     * 选部门
     */
    protected boolean chooseDepartments(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Opens the department picker. multiple defaults to true, and maxDepartments becomes 1 for
        // single choice and 99 when absent in multiple mode. Picked and required ids are checked
        // against that cap before ContactParams is built. Nothing here is wrapped in a try block.
        final JSONObject jsonObject = jsApiContext.getParams();
        if (jsonObject == null) {
            jsApiCallBack.onError("2", "param is null");
            return true;
        }
        final Boolean isDepartmentsPickerByOrgId = jsonObject.getBoolean("isDepartmentsPickerByOrgId");
        final String title = jsonObject.getString("title");
        jsonObject.getString("corpId");
        Boolean supportMultiChoose = jsonObject.getBoolean("multiple");
        if (supportMultiChoose == null) {
            supportMultiChoose = true;
        }
        final String limitTips = jsonObject.getString("limitTips");
        Integer maxDepartments = jsonObject.getInteger("maxDepartments");
        // Example: multiple false forces 1 even if maxDepartments is 5, while multiple true with
        // no maxDepartments gives 99.
        if (!supportMultiChoose) {
            maxDepartments = 1;
        } else if (maxDepartments == null) {
            maxDepartments = 99;
        }

        final String permissionType = jsonObject.getString("permissionType");
        final int appId = jsonObject.getIntValue("appId");

        final JSONArray pickedDepartments = jsonObject.getJSONArray("pickedDepartments");
        final JSONArray disabledDepartments = jsonObject.getJSONArray("disabledDepartments");
        final JSONArray requiredDepartments = jsonObject.getJSONArray("requiredDepartments");

        List<String> pickedDeptIds = new ArrayList<>();
        List<String> disableDeptIds = new ArrayList<>();
        List<String> requiredDeptIds = new ArrayList<>();

        // getString and toString both render a numeric id such as 12 as "12".
        if (pickedDepartments != null) {
            for (int i = 0; i < pickedDepartments.size(); i++) {
                pickedDeptIds.add(pickedDepartments.getString(i));
            }
        }
        if (disabledDepartments != null) {
            for (int i = 0; i < disabledDepartments.size(); i++) {
                disableDeptIds.add(disabledDepartments.get(i).toString());
            }
        }
        if (requiredDepartments != null) {
            for (int i = 0; i < requiredDepartments.size(); i++) {
                requiredDeptIds.add(requiredDepartments.get(i).toString());
            }
        }

        // Unlike chooseContact, single choice keeps its picked departments in this check. So
        // multiple false with 2 picked departments fails, because 1 is less than 2.
        if (maxDepartments < (pickedDeptIds.size() + requiredDeptIds.size())) {
            jsApiCallBack.onError("2", jsApiContext.getActivity().getString(R.string.contact_select_all_exced_limit, maxDepartments));
            return true;
        }

        final ContactParams contactParams = new ContactParams();
        contactParams.title = title;
        contactParams.multiChoose = supportMultiChoose;
        contactParams.limitTips = limitTips;
        contactParams.maxCount = maxDepartments;
        contactParams.selectedOrgIds = pickedDeptIds;
        contactParams.requiredOrgIds = requiredDeptIds;
        contactParams.disabledOrgIds = disableDeptIds;
        // This is carried in ContactParams for handleDepartmentParams overrides;
        // launchChooseDepartments does not read it.
        contactParams.departmentsPickerByOrgId = isDepartmentsPickerByOrgId;

        handleDepartmentParams(contactParams, jsApiCallBack, (params) -> launchChooseDepartments(jsApiCallBack, jsApiContext, params));

        return true;
    }

    private void launchChooseDepartments(JsApiCallBack jsApiCallBack, JsApiContext jsApiContext, ContactParams params) {
        // Select type 1 with the JSAPI scene. Title and limit tips are set only when non-empty, so
        // the builder's defaults stay otherwise.
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        builder.setSelectType(1)
                .setSupportMultiChoose(params.multiChoose)
                .setDisableOrgList(params.disabledOrgIds)
                .setRequiredOrgList(params.requiredOrgIds)
                .setSelectedOrgList(params.selectedOrgIds)
                .setSelectScene("JSAPI")
                .setMaxSelectCount(params.maxCount);
        if (!TextUtils.isEmpty(params.title)) {
            builder.setSelectPageTitle(params.title);
        }
        if (!TextUtils.isEmpty(params.limitTips)) {
            builder.setSelectCountLimitTips(params.limitTips);
        }
        // The finish callback routes through handleDepartmentModel, which rejects a null model
        // before buildDepartmentResult sees it.
        builder.setFinishCallback(model -> handleDepartmentModel(jsApiCallBack, params, model));
        builder.build().start(jsApiContext.getActivity());
    }

    /**
     * A null model answers error 3 here. buildDepartmentResult's own null check, which replies
     * with the string 3, is therefore not reached through this path.
     */
    private boolean handleDepartmentModel(JsApiCallBack jsApiCallBack, ContactParams params, ContactSelectNewModel model) {
        if (model == null) {
            jsApiCallBack.onError("3", "select model is null");
            return false;
        } else {
            return buildDepartmentResult(model, params, jsApiCallBack);
        }
    }

    protected void launchContactSelect(Context context, ContactParams params, JsApiCallBack jsApiCallBack) {
        // Forwards every ContactParams field to the builder. Unlike the department launcher, title
        // and limit tips are set even when null.
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        // The type starts at 3 and becomes 2 when showAll is false, that is, when the page asked
        // for users only.
        int selectType = 3;
        if (!params.showAll) {
            selectType = 2;
        }

        builder.setSelectScene("JSAPI")
                .setMaxSelectCount(params.maxCount)
                .setSelectPageTitle(params.title)
                .setSelectCountLimitTips(params.limitTips)
                .setRequiredStaffList(params.requiredIds)
                .setSelectedStaffList(params.selectedIds)
                .setDisableStaffList(params.disabledIds)
                .setRequiredOrgList(params.requiredOrgIds)
                .setSelectedOrgList(params.selectedOrgIds)
                .setDisableOrgList(params.disabledOrgIds)
                .setSupportMultiChoose(params.multiChoose)
                .setSelectType(selectType)
                .setSelectVersion(params.selectVersion)
                .setPanelTypeList(params.panelTypes)
                .setPropertyVisibilityList(params.visibilityCodes)
                .setDingdingVisible(params.enableExternalUser)
                .setOrganizationToPerson(params.organizationToPerson)
                .setDisableStripLineAddress(params.disableStripLineAddress)
                .setDisableCooperationAddress(params.disableCooperationAddress)
                .setTagCode(params.tagCode)
                .setAppId(params.sceneCode)
                .setInputEmployeeCode(params.inputEmployeeCode)
                .setOutputEmployeeCode(params.outputEmployeeCode)
                .setChooseGroupMember(params.enableSelectGroupMembers)
                .setFinishCallback(model -> handleContactModel(jsApiCallBack, params, model));

        // The finish callback hands the result to handleContactModel, which builds the JSON reply.
        builder.build().start(context);
    }

    /**
     * A null model answers error 3 and returns false. Otherwise it returns whatever
     * buildSelectResult gives, which is also false.
     */
    private boolean handleContactModel(JsApiCallBack jsApiCallBack, ContactParams params, ContactSelectNewModel model) {
        if (model == null) {
            jsApiCallBack.onError("3", "select model is null");
        } else {
            return buildSelectResult(model, params, jsApiCallBack);
        }
        return false;
    }

    /**
     * 添加组织json字段
     */
    protected void appendOrganizations(List<Organization> organizations, JSONArray array) {
        // Appends to the given array rather than replacing it. The id field holds the
        // organization's code and number holds its employee count. A null list throws.
        for (Organization organization : organizations) {
            JSONObject object = new JSONObject();
            object.put("name", organization.getName());
            object.put("id", organization.getCode());
            object.put("number", organization.getEmployeeCount());
            array.add(object);
        }
    }

    /**
     * 添加会话信息
     */
    protected void appendConversations(List<Conversation> conversations, JSONArray array) {
        // Each conversation becomes an object with name taken from its title and cid taken from
        // its conversation id.
        for (Conversation conversation : conversations) {
            JSONObject object = new JSONObject();
            object.put("name", conversation.title());
            object.put("cid", conversation.conversationId());
            array.add(object);
        }
    }

    /**
     * 添加联系对象
     */
    protected void appendContactObjects(List<ContactSelectModel.ContactSelectObject> contactObjects, JSONArray array) {
        // A missing avatar becomes an empty string. userid and uid carry the same id made into
        // text by concatenation, so 1001 becomes "1001". external reports whether the contact is
        // outside the domain.
        for (int index = 0; index < contactObjects.size(); index++) {
            JSONObject object = new JSONObject();
            object.put("name", contactObjects.get(index).getName());
            object.put("avatar", contactObjects.get(index).getAvatar() != null ? contactObjects.get(index).getAvatar() : "");
            object.put("userid", "" + contactObjects.get(index).getUserId());
            object.put("uid", "" + contactObjects.get(index).getUserId());
            object.put("external", contactObjects.get(index).isOutDomainUser());
            array.add(object);
        }
    }

    /**
     * Like appendContactObjects, but the avatar is the local media path when IMMediaService
     * exists, and emplId is added. Any exception logs its message and stops the loop, leaving the
     * objects already appended in the array.
     */
    protected void appendContactObjectsWithAvatar(List<ContactSelectModel.ContactSelectObject> contactObjects, JSONArray array) {
        try {
            for (int index = 0; index < contactObjects.size(); index++) {
                JSONObject object = new JSONObject();
                object.put("name", contactObjects.get(index).getName());
                IMMediaService service = BundlePlatform.getService(IMMediaService.class);
                String avatarUrl = contactObjects.get(index).getAvatar();
                if (service != null) {
                    avatarUrl = service.getLocalMediaPath(contactObjects.get(index).getAvatar());
                }
                object.put("avatar", avatarUrl);
                object.put("uid", "" + contactObjects.get(index).getUserId());
                object.put("emplId", contactObjects.get(index).getEmployeeCode());
                array.add(object);

            }
        } catch (Exception e) {
            ContactSelectLogger.logError(TAG, e.getMessage());
        }
    }

    /**
     * 并发开启多个请求
     */
    protected Observable<JSONObject> fetchSelectedObservable(
            List<String> requiredUserIds, List<String> requiredDeptIds) {
        // A source is built only for a list that CollectionUtils.isEmpty reports as non-empty.
        // With neither, Observable.empty completes at once with no item.
        Observable<List<Staff>> requiredUsersObservable = null;
        Observable<List<Organization>> requiredDeptsObservable = null;
        if (!CollectionUtils.isEmpty(requiredUserIds)) {
            requiredUsersObservable = ContactUtil.queryStaffsByAccountIds(requiredUserIds);
        }
        if (!CollectionUtils.isEmpty(requiredDeptIds)) {
            requiredDeptsObservable = fetchOrganizations(requiredDeptIds);
        }
        if (requiredUsersObservable == null && requiredDeptsObservable == null) {
            return Observable.empty();
        }
        // Only departments were requested, so each emitted list becomes an object with just a
        // departments key.
        if (requiredUsersObservable == null) {
            return requiredDeptsObservable.flatMap(organizations -> departmentsToJson(organizations));
        }
        // Only users were requested, so each emitted list becomes an object with just a users key.
        if (requiredDeptsObservable == null) {
            return requiredUsersObservable.flatMap(users -> usersToJson(users));
        }
        // zip pairs the n-th users list with the n-th departments list. fetchOrganizations emits
        // one list, so at most one combined object follows. A failure in either source ends the
        // whole stream with that error.
        return Observable.zip(requiredUsersObservable, requiredDeptsObservable, (users, departments) -> combineUsersAndDepartments(users, departments));
    }

    /**
     * Wraps the list as one object with a departments key and emits it once, so flatMap adds
     * exactly one item for each upstream list.
     */
    private ObservableSource<JSONObject> departmentsToJson(List<Organization> departments) throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONArray departmentsJSON = new JSONArray(departments.size());
        appendOrganizations(departments, departmentsJSON);
        jsonObject.put("departments", departmentsJSON);
        return Observable.just(jsonObject);
    }

    /**
     * Each Staff goes through ContactSelectModel so appendContactObjects can be reused. Fetched
     * required users therefore carry the same fields as picked ones.
     */
    private ObservableSource<JSONObject> usersToJson(List<Staff> users) throws Exception {
        JSONObject userArray = new JSONObject();
        JSONArray usersJSON = new JSONArray(users.size());
        ArrayList<ContactSelectModel.ContactSelectObject> contactSelectObjects = new ArrayList<>();
        for (Staff staff : users) {
            ContactSelectModel contactSelectModel = new ContactSelectModel(staff);
            contactSelectObjects.add(contactSelectModel.getContactSelectObject());
        }
        appendContactObjects(contactSelectObjects, usersJSON);
        userArray.put("users", usersJSON);
        return Observable.just(userArray);
    }

    /**
     * Merges both lists into one object with users and departments keys, using the same
     * conversions as usersToJson and departmentsToJson.
     */
    private JSONObject combineUsersAndDepartments(List<Staff> users, List<Organization> departments) throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONArray usersJSON = new JSONArray(users.size());
        JSONArray departmentsJSON = new JSONArray(departments.size());
        ArrayList<ContactSelectModel.ContactSelectObject> contactSelectObjects = new ArrayList<>();
        for (Staff staff : users) {
            ContactSelectModel contactSelectModel = new ContactSelectModel(staff);
            contactSelectObjects.add(contactSelectModel.getContactSelectObject());
        }
        appendContactObjects(contactSelectObjects, usersJSON);
        appendOrganizations(departments, departmentsJSON);
        jsonObject.put("users", usersJSON);
        jsonObject.put("departments", departmentsJSON);
        return jsonObject;
    }

    /**
     * Observable.create defers the work, so each subscription starts a fresh requestOrganizations
     * call. It is protected so subclasses can supply a different source.
     */
    protected Observable<List<Organization>> fetchOrganizations(List<String> orgIds) {
        return Observable.create((emitter) -> requestOrganizations(orgIds, emitter));
    }

    /**
     * Runs on subscription with the login refresh token. Any exception thrown here, such as a
     * missing OrganizationService, is passed to the subscriber's onError by Observable.create.
     */
    private void requestOrganizations(List<String> orgIds, ObservableEmitter emitter) throws Exception {
        BundlePlatform.getService(OrganizationService.class).getOrganizationsByIds(LoginManager.getInstance().getRefreshToken(), orgIds, new BaseServiceCallBack<List<Organization>>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            @Override
            public void onSuccess(List<Organization> organizations) {
                handleSuccess(organizations);
            }

            public void handleError(BaseErrorMessage baseErrorMessage) {
                // The error message joins code and text with a comma, for example 1001,timeout.
                // tryOnError does nothing once the subscriber has been disposed.
                emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "," + baseErrorMessage.getErrorMsg()));
            }

            public void handleSuccess(List<Organization> organizations) {
                // Emits exactly one list and then completes. zip and flatMap rely on that to
                // produce at most one result.
                emitter.onNext(organizations);
                emitter.onComplete();
            }

        });
    }

}
