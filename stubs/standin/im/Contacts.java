// Stand-in for the contact (organisation) calls of the gateway that the contact tab and the contact pickers make
// (README, "Servers"), and for the search's staff, organisation and group lookups (/onesearch/online/search): the
// organisation is one, with no sub-organisations, and its staff are the users that the sign-in stand-in keeps; the
// groups are the caller's group chats that the messaging stand-in keeps; answers are the project's own contact and
// search models in the gateway's envelope. The DING receiver check asks of the same staff. A group's QR code is its
// token, kept until a reset. A user's profile (its groups: name, organisation, the actions, the menu's settings) and
// the edit page of one's own are made from what the sign-in stand-in keeps of the user and what the relations stand-in
// keeps of the caller; the recent contacts are the users whom the caller chatted with one to one, the latest first, and
// special attention is the relations stand-in's list. A user's cell phone number is made from the user's id, and goes
// out as the app's personal-data calls carry such a value: AES under the key that the app's security guard (its
// stand-in) gives for "aes_key", Base64 twice.
package standin.im;

import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.bundle.contact.model.EmployeeCodeModel;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.taurus.fragment.RecentContactUser;
import com.alibaba.taurus.fragment.RecentPageInfo;
import com.alibaba.taurus.im.base.model.ding.DingReceiverCheckModel;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.im.base.model.group.GroupQrCode;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.user.core.service.GovOrganizationLine;
import com.alibaba.taurus.user.core.server.model.UserBaseBean;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.account.Accounts;

final class Contacts {
    static final String TENANT = "1";
    static final String ORGANIZATION = "local";

    private final Accounts accounts;
    private final Relations relations;
    private final Messaging messaging;
    /** Each group's live QR code, by the group's id, and the member who made each token. */
    private final Map<String, GroupQrCode> codes = new HashMap<>();
    private final Map<String, Long> makers = new HashMap<>();

    private Contacts(Accounts accounts, Relations relations, Messaging messaging) {
        this.accounts = accounts;
        this.relations = relations;
        this.messaging = messaging;
    }

    static void serve(HttpServer server, Accounts accounts, Messaging messaging) {
        Contacts contacts = new Contacts(accounts, Relations.serve(server, accounts), messaging);
        server.createContext("/rpc/fusion/", contacts::handle);
        server.createContext("/onesearch/online/search", contacts::handle);
        server.createContext("/rpc/dingCheck/", contacts::handle);
        server.createContext("/qr/acquireQrCode", contacts::handle);
        server.createContext("/qr/refreshQrCode", contacts::handle);
        server.createContext("/im/getGroupByToken", contacts::handle);
        server.createContext("/im/joinGroupByQr", contacts::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = Accounts.form(exchange);
        Map<String, String> params = new HashMap<>();
        form.forEach((name, values) -> params.put(name, values.get(0)));
        Accounts.User caller = accounts.caller(exchange, params);
        if (caller == null) {
            Accounts.answer(exchange, Accounts.error("1206", "the token is not valid"));
            return;
        }
        Object answer;
        String path = exchange.getRequestURI().getPath();
        // a gateway call by its name after /rpc/<service>/, a search by its path
        switch (path.startsWith("/rpc/") ? path.substring(path.indexOf('/', "/rpc/".length()) + 1) : path) {
            case "/onesearch/online/search":
                JSONObject query = JSON.parseObject(params.get("params"));
                // the group scene names the keyword "title"
                answer = oneSearch(caller, params.get("scene"), query == null ? null : query.getString(query.containsKey("title") ? "title" : "keyword"),
                        number(params.get("page"), 0), number(params.get("pageSize"), 20));
                break;
            case "pageSearchGovEmployeeAccount":
                answer = search(params.get("nameKeywords"), number(params.get("pageNo"), 1), number(params.get("pageSize"), 20));
                break;
            case "organization/pageSearchGovOrganization": // the one organisation, when its name holds the keywords
                String name = params.get("nameKeywords");
                boolean found = name == null || organization().name.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
                answer = page(found && number(params.get("pageNo"), 1) == 1 ? Collections.singletonList(organization()) : new ArrayList<>(),
                        number(params.get("pageNo"), 1), number(params.get("pageSize"), 20), found ? 1 : 0);
                break;
            case "getGovEmployeeAccountByEmployeeCode":
            case "getGovEmployeeAccountByAccountId":
                answer = Accounts.ok(staff(params.containsKey("accountId") ? accounts.user(number(params.get("accountId"), 0))
                        : params.containsKey("employeeCode") ? accounts.user(number(params.get("employeeCode"), 0)) : caller));
                break;
            case "employee/getEmployeeMonitorTags":
                answer = Accounts.ok(new ArrayList<>()); // the staff carry no monitor tags
                break;
            case "getICanSeeRootOrganization":
                answer = Accounts.ok(organization());
                break;
            case "organization/getGovSimpleOrganizationLine":
                GovOrganizationLine line = new GovOrganizationLine();
                line.organizationLine = new ArrayList<>(Collections.singletonList(organization()));
                answer = Accounts.ok(line);
                break;
            case "organization/pageSubGovOrganizations":
                answer = page(new ArrayList<>(), 1, number(params.get("pageSize"), 20), 0);
                break;
            case "client/getGovUserById":
                answer = Accounts.ok(userBean(accounts.user(number(params.get("vieweeAccountId"), 0))));
                break;
            case "client/listGovUserByIds": // the users' details, e.g. a DING's sender and receivers
                answer = list(userBeans(form.get("vieweeAccountIds")));
                break;
            case "client/listGovSimpleUserByIds":
                answer = list(users(form.get("vieweeAccountIds"), false));
                break;
            case "listSimpleVisibilityUserByIds":
                answer = list(users(form.get("vieweeAccountIds"), true));
                break;
            case "client/getModularUserProfileById": // the profile page
                Accounts.User viewee = accounts.user(number(params.get("vieweeAccountId"), 0L));
                answer = viewee == null ? Accounts.error("404", "no such user: " + params.get("vieweeAccountId"))
                        : Accounts.ok(profile(caller, viewee, relations));
                break;
            case "client/getMyselfInfoById": // the edit page of one's own profile
                answer = Accounts.ok(myselfInfo(caller));
                break;
            case "listEmployeeCodesByAccountIds": // each user's employee code (his id), as the call's phone lookup asks
                List<Object> employeeCodes = new ArrayList<>();
                for (Object user : users(form.get("accountIds"), false)) {
                    EmployeeCodeModel employeeCode = new EmployeeCodeModel();
                    employeeCode.accountId = ((UserBaseBean) user).accountId;
                    employeeCode.employeeCode = employeeCode.accountId;
                    employeeCodes.add(employeeCode);
                }
                answer = list(employeeCodes);
                break;
            case "listGovEmployeePropertyValues": // a staff's personal properties: the cell phone that "Call" dials
                Accounts.User employee = accounts.user(number(params.get("employeeCode"), 0L));
                answer = employee == null ? Accounts.error("404", "no such user: " + params.get("employeeCode"))
                        : list(properties(employee, form.get("propertyCodes")));
                break;
            case "listRecentContacts": // the Contacts tab's recent contacts: the users whom the caller last chatted with
                RecentPageInfo recent = new RecentPageInfo();
                recent.title = "Recent contacts";
                recent.contacts = new ArrayList<>();
                for (String uid : messaging.peers(String.valueOf(caller.id))) {
                    RecentContactUser user = new RecentContactUser();
                    user.accountId = uid;
                    user.name = accounts.user(number(uid, 0L)).name;
                    user.displayName = user.name;
                    user.intent = 2; // a tap opens the profile
                    user.domainCode = Accounts.DOMAIN;
                    user.myDomainCode = Accounts.DOMAIN;
                    user.mainJobPathLine = organization().name;
                    recent.contacts.add(user);
                }
                answer = Accounts.ok(recent);
                break;
            case "pageSpecialAttention": // the special-attention list, in one page
                AttentionListModel attention = new AttentionListModel();
                attention.specialAttentionList = new ArrayList<>();
                for (long id : relations.listed(Relations.ATTENTION, caller.id)) {
                    Accounts.User user = accounts.user(id);
                    if (params.get("keywords") == null || user.name.toLowerCase(Locale.ROOT).contains(params.get("keywords").toLowerCase(Locale.ROOT))) {
                        AttentionListModel.AttentionModel model = new AttentionListModel.AttentionModel();
                        model.accountId = String.valueOf(id);
                        model.name = user.name;
                        model.displayName = user.name;
                        model.domainCode = Accounts.DOMAIN;
                        model.myDomainCode = Accounts.DOMAIN;
                        attention.specialAttentionList.add(model);
                    }
                }
                attention.totalSize = attention.specialAttentionList.size();
                answer = Accounts.ok(attention);
                break;
            case "appDingCheck": // the chat's DING entry and the DING creation, before a DING goes out
                answer = list(dingChecks(form.get("receiveUserIds")));
                break;
            case "/qr/acquireQrCode": // a member's QR code of his group: its live token, or a new one valid for a week
            case "/qr/refreshQrCode": // its reset: a new token, and the old one is no longer valid
                String cid = params.get("bizId");
                boolean inGroup = group(caller.id, cid) != null;
                synchronized (codes) {
                    GroupQrCode code = codes.get(cid);
                    if (inGroup && (code == null || code.expireMills < System.currentTimeMillis() || path.equals("/qr/refreshQrCode"))) {
                        code = new GroupQrCode();
                        code.value = java.util.UUID.randomUUID().toString().replace("-", "");
                        code.bornTime = System.currentTimeMillis();
                        code.expireMills = code.bornTime + 7 * 24 * 60 * 60 * 1000L;
                        codes.put(cid, code);
                        makers.put(code.value, caller.id);
                    }
                    answer = inGroup ? Accounts.ok(code) : Accounts.error("404", "not a member of the group: " + cid);
                }
                break;
            case "/im/getGroupByToken": // the group of a live QR code, as its scan shows it
            case "/im/joinGroupByQr": // the scanner joins it, added by the member whose code it is
                String token = params.get(path.equals("/im/getGroupByToken") ? "value" : "token");
                Long maker;
                AIMConversation group = null;
                synchronized (codes) {
                    maker = makers.get(token);
                    for (Map.Entry<String, GroupQrCode> live : codes.entrySet()) {
                        if (live.getValue().value.equals(token) && live.getValue().expireMills >= System.currentTimeMillis()) {
                            group = group(maker, live.getKey());
                        }
                    }
                }
                if (group == null) {
                    answer = Accounts.error("404", "the group's QR code is no longer valid");
                } else if (path.equals("/im/getGroupByToken")) {
                    GroupInfo info = new GroupInfo();
                    info.groupId = group.cid;
                    info.name = group.title;
                    info.groupMembersCount = group.memberCount;
                    info.avatar = group.icon;
                    info.ownerId = group.ownerUid;
                    answer = Accounts.ok(info);
                } else {
                    answer = messaging.join(String.valueOf(maker), group.cid, String.valueOf(caller.id)) ? Accounts.ok(group.cid)
                            : Accounts.error("404", "could not join the group: " + group.cid);
                }
                break;
            default:
                answer = Accounts.error("404", "no such call: " + exchange.getRequestURI().getPath());
        }
        Accounts.answer(exchange, answer);
    }

    /** The group chat of the member as he sees it, null when he is not in it (or it is disbanded). */
    private AIMConversation group(Long member, String cid) {
        return member == null ? null : messaging.groups(String.valueOf(member)).stream().filter(group -> group.cid.equals(cid)).findFirst().orElse(null);
    }

    /** A page of the staff whose name holds the keywords, in the order they first signed in. */
    private JSONObject search(String keywords, int pageNo, int pageSize) {
        List<Staff> found = new ArrayList<>();
        for (Accounts.User user : accounts.users()) {
            if (keywords == null || user.name.toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT))) {
                found.add(staff(user));
            }
        }
        int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        return page(found.subList(from, to), pageNo, pageSize, found.size());
    }

    /**
     * The search's page (from 0) of the staff, the organisation or the caller's group chats whose name holds the
     * keyword, the match marked <red>...</red> as the search shows it; a staff's tap opens a chat with him (every user
     * may chat with every other, as the messaging stand-in lets them). No group is public: the public group scene
     * finds none.
     */
    private JSONObject oneSearch(Accounts.User caller, String scene, String keyword, int page, int pageSize) {
        Pattern match = Pattern.compile(Pattern.quote(keyword == null ? "" : keyword), Pattern.CASE_INSENSITIVE);
        if ("employee".equals(scene)) {
            List<SearchStaff> found = new ArrayList<>();
            for (Accounts.User user : accounts.users()) {
                if (match.matcher(user.name).find()) {
                    Staff staff = staff(user);
                    SearchStaff item = new SearchStaff();
                    item.userInfo = new SearchStaff.UserInfoBean();
                    item.userInfo.employeeName = marked(match, user.name);
                    item.userInfo.realName = user.name;
                    item.userInfo.displayName = user.name;
                    item.userInfo.accountId = staff.accountId;
                    item.userInfo.employeeCode = staff.code;
                    item.userInfo.tenantId = TENANT;
                    item.userInfo.domainCode = Accounts.DOMAIN;
                    item.userInfo.myDomainCode = Accounts.DOMAIN;
                    item.userInfo.mainJob = organization().name;
                    item.userInfo.showMsgIcon = true;
                    item.userInfo.intent = SearchStaff.INTENT_CONVERSATION;
                    found.add(item);
                }
            }
            StaffListModel result = new StaffListModel();
            result.resultList = slice(found, page, pageSize);
            result.total = found.size();
            return Accounts.ok(result);
        }
        if ("organization".equals(scene)) {
            List<OrganizationItem> found = new ArrayList<>();
            Organization organization = organization();
            if (match.matcher(organization.name).find()) {
                OrganizationItem item = new OrganizationItem();
                item.organizationCode = organization.code;
                item.organizationName = marked(match, organization.name);
                item.organizationNameLine = organization.name;
                item.domainCode = organization.domainCode;
                item.leaf = organization.leaf;
                found.add(item);
            }
            OrganizationListModel result = new OrganizationListModel();
            result.resultList = slice(found, page, pageSize);
            result.total = found.size();
            return Accounts.ok(result);
        }
        if ("groupConversation".equals(scene) || "publicGroupConversation".equals(scene)) {
            List<GroupList> found = new ArrayList<>();
            for (AIMConversation group : "groupConversation".equals(scene) ? messaging.groups(String.valueOf(caller.id))
                    : new ArrayList<AIMConversation>()) {
                if (group.title != null && match.matcher(group.title).find()) {
                    GroupList item = new GroupList();
                    item.cid = group.cid;
                    item.title = marked(match, group.title);
                    item.icon = group.icon;
                    item.owner = group.ownerUid;
                    item.member_count = group.memberCount;
                    found.add(item);
                }
            }
            GroupListModel result = new GroupListModel();
            result.resultList = slice(found, page, pageSize);
            result.total = found.size();
            return Accounts.ok(result);
        }
        return Accounts.error("404", "no such search scene: " + scene);
    }

    private static String marked(Pattern match, String name) {
        return match.matcher(name).replaceAll(m -> m.group().isEmpty() ? "" : "<red>" + Matcher.quoteReplacement(m.group()) + "</red>");
    }

    private static <T> List<T> slice(List<T> items, int page, int pageSize) {
        int from = Math.min(Math.max(page, 0) * pageSize, items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + pageSize, items.size())));
    }

    static JSONObject page(List<?> items, int pageNo, int pageSize, int total) {
        JSONObject page = new JSONObject();
        page.put("success", true);
        page.put("data", items);
        page.put("totalSize", total);
        page.put("pageSize", pageSize);
        page.put("currentPage", pageNo);
        page.put("hasMore", (pageNo - 1) * pageSize + items.size() < total);
        return Accounts.ok(page);
    }

    /** The one organisation, which every user is in. */
    private static Organization organization() {
        Organization organization = new Organization();
        organization.code = ORGANIZATION;
        organization.name = "Local";
        organization.unitCode = ORGANIZATION;
        organization.type = Organization.Type.UNIT; // a unit, whose title opens its page
        organization.domainCode = Accounts.DOMAIN;
        organization.employeeIn = true;
        organization.leaf = true;
        return organization;
    }

    private List<Object> users(List<String> ids, boolean visibility) {
        List<Object> users = new ArrayList<>();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            Accounts.User user = accounts.user(number(id, 0));
            if (user == null) {
                continue;
            }
            if (visibility) {
                UserVisibleModel visible = new UserVisibleModel();
                visible.accountId = String.valueOf(user.id);
                visible.name = user.name;
                users.add(visible);
            } else {
                UserBaseBean bean = new UserBaseBean();
                bean.accountId = String.valueOf(user.id);
                bean.name = user.name;
                bean.displayName = user.name;
                users.add(bean);
            }
        }
        return users;
    }

    /** A user's details as the user lookup reads them, e.g. for the chat's meeting entry (null: no such user). */
    private static UserBean userBean(Accounts.User user) {
        if (user == null) {
            return null;
        }
        UserBean bean = new UserBean();
        bean.vieweeAccountId = String.valueOf(user.id);
        bean.vieweeEmployeeCode = String.valueOf(user.id);
        bean.vieweeTenantId = TENANT;
        bean.vieweeDomainCode = Accounts.DOMAIN;
        bean.name = new UserBean.RichLabel();
        bean.name.value = user.name;
        bean.displayName = bean.name;
        return bean;
    }

    private List<Object> userBeans(List<String> ids) {
        List<Object> beans = new ArrayList<>();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            UserBean bean = userBean(accounts.user(number(id, 0L)));
            if (bean != null) {
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * A user's profile as the caller sees it: the header (name, organisation line, special attention), the organisation
     * row, and on another user the bottom bar's actions (message, call, and add as a contact if he is none) and the
     * settings of the menu (special attention, sharing one's cell phone with him, blocking him).
     */
    private static ProfileUserData profile(Accounts.User caller, Accounts.User viewee, Relations relations) {
        String id = String.valueOf(viewee.id);
        JSONObject main = new JSONObject();
        main.put("vieweeAccountId", id);
        main.put("vieweeDisplayName", viewee.name);
        main.put("employeeName", viewee.name);
        main.put("vieweeMainJobLine", organization().name);
        main.put("vieweeDomainCode", Accounts.DOMAIN);
        main.put("viewDomainCode", Accounts.DOMAIN);
        main.put("specialAttention", relations.listed(Relations.ATTENTION, caller.id, viewee.id));
        ProfileUserData profile = new ProfileUserData();
        profile.groups = new ArrayList<>();
        profile.groups.add(group("mainInfoGroup", null, "InsideList", item("mainInfo", null, null, null, false, main)));
        profile.groups.add(group("organizationAndPositionsGroup", "Organization and position", "InsideList",
                item("orgText", "Organization", organization().name, "unit", false, null)));
        if (caller.id != viewee.id) {
            JSONObject account = new JSONObject();
            account.put("accountId", id);
            JSONObject call = new JSONObject();
            call.put("enable", true);
            call.put("tenantId", TENANT);
            call.put("employeeCode", id);
            JSONObject phone = new JSONObject();
            phone.put("callPhoneOption", call);
            ProfileUserData.GroupInfoBean actions = group("bottomOptionGroup", null, "BottomActionBar",
                    item("commonButton", "Message", "Message", "sendMsgOption", true, account),
                    item("commonButton", "Call", "Call", "callPhoneOption", true, phone));
            if (!relations.listed(Relations.CONTACTS, caller.id, viewee.id)) {
                actions.itemModels.add(item("commonButton", "Add contact", "Add contact", "addContactOption", true, account));
            }
            profile.groups.add(actions);
            ProfileUserData.ItemInfoBean settings = item("commonItemGroup", "Settings", null, null, true, null);
            settings.itemGroupExtTitle = "Settings";
            settings.itemGroupExt = new ArrayList<>(Arrays.asList(
                    group("specialAttentionGroup", "Special attention", null, item("commonSwitch", "Special attention",
                            String.valueOf(relations.listed(Relations.ATTENTION, caller.id, viewee.id)), "specialAttentionOption", true, account)),
                    group("privacyGroup", "Privacy", null,
                            item("commonSwitch", "Share my cell phone", String.valueOf(relations.listed(Relations.SHARED, caller.id, viewee.id)),
                                    "shareCellPhoneOption", true, account),
                            item("commonSwitch", "Block", String.valueOf(relations.listed(Relations.BLOCKED, caller.id, viewee.id)),
                                    "blockListOption", true, account))));
            profile.groups.add(group("topOptionGroup", null, "RightNavigation", settings));
        }
        return profile;
    }

    /** The edit page of the caller's own profile: one tab of the caller's name and organisation, kept by the organisation. */
    private static ProfileUserData myselfInfo(Accounts.User caller) {
        JSONObject prompt = new JSONObject();
        prompt.put("promptInfo", "Kept by the organization");
        ProfileUserData.ItemInfoBean tab = item("HeadItem", "Basic information", null, null, true, null);
        tab.itemGroupExt = new ArrayList<>(Collections.singletonList(group("edit_myselfInfoGroup", "Basic information", null,
                item("editText", "Name", caller.name, "name", false, prompt),
                item("editText", "Organization", organization().name, "unit", false, prompt))));
        ProfileUserData info = new ProfileUserData();
        info.groups = new ArrayList<>(Collections.singletonList(group("mainInfoGroup", null, "TabsList", tab)));
        return info;
    }

    private static ProfileUserData.GroupInfoBean group(String code, String title, String location, ProfileUserData.ItemInfoBean... items) {
        ProfileUserData.GroupInfoBean group = new ProfileUserData.GroupInfoBean();
        group.groupCode = code;
        group.groupTitle = title;
        group.location = location;
        group.itemModels = new ArrayList<>(Arrays.asList(items));
        return group;
    }

    private static ProfileUserData.ItemInfoBean item(String code, String title, String value, String valueCode, boolean enable, JSONObject ext) {
        ProfileUserData.ItemInfoBean item = new ProfileUserData.ItemInfoBean();
        item.itemCode = code;
        item.itemTitle = title;
        item.itemValue = value;
        item.itemValueCode = valueCode;
        item.enable = enable;
        item.itemsExt = ext == null ? null : ext.toJSONString();
        return item;
    }

    /** The personal properties asked for: the cell phone number (made from the user's id); no other is kept. */
    private static List<Object> properties(Accounts.User user, List<String> codes) {
        List<Object> properties = new ArrayList<>();
        for (String code : codes == null ? new ArrayList<String>() : codes) {
            Property property = new Property();
            property.code = code;
            property.success = "govEmpCellPhoneNo".equals(code);
            property.value = property.success ? secret(String.format(Locale.ROOT, "138%08d", user.id)) : null;
            property.errorMsg = property.success ? null : "no such property: " + code;
            properties.add(property);
        }
        return properties;
    }

    private static String secret(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest("aes_key".getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(String.format("%02x", hash[i]));
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(Base64.getEncoder().encode(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether each receiver can be sent a DING: any user that the sign-in stand-in keeps. */
    private List<Object> dingChecks(List<String> ids) {
        List<Object> checks = new ArrayList<>();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            DingReceiverCheckModel check = new DingReceiverCheckModel();
            check.receiverId = id;
            check.canOperation = accounts.user(number(id, 0L)) != null;
            if (!check.canOperation) {
                check.notOperationMsgCode = "404";
                check.notOperationMsgDesc = "no such user: " + id;
            }
            checks.add(check);
        }
        return checks;
    }

    static JSONObject list(List<Object> items) {
        JSONObject list = new JSONObject();
        list.put("success", true);
        list.put("data", items);
        return Accounts.ok(list);
    }

    static Staff staff(Accounts.User user) {
        if (user == null) {
            return null;
        }
        Staff staff = new Staff();
        staff.accountId = String.valueOf(user.id);
        staff.code = String.valueOf(user.id);
        staff.tenantId = TENANT;
        staff.name = user.name;
        staff.realName = user.name;
        staff.employeeName = user.name;
        staff.displayName = user.name;
        staff.domainCode = Accounts.DOMAIN;
        staff.myDomainCode = Accounts.DOMAIN;
        staff.account = new Staff.Account();
        staff.account.domainCode = Accounts.DOMAIN;
        staff.account.myDomainCode = Accounts.DOMAIN;
        staff.employee = new Staff.Employee();
        staff.employee.employeeCode = staff.code;
        staff.employeeExtraInfo = new Staff.EmployeeExtraInfo();
        staff.employeeExtraInfo.employeeNameFullPinyin = user.name.toLowerCase(Locale.ROOT);
        staff.visibilityModel = new Staff.VisibilityModel();
        Job job = new Job(); // the main job, in the organisation
        job.employeePosition = new Job.EmployeePosition();
        job.employeePosition.mainJob = true;
        job.employeePosition.employeeCode = staff.code;
        job.employeePosition.organizationCode = ORGANIZATION;
        job.employeePosition.status = "A";
        job.employeePosition.govaffairsBaseProperties = new Job.EmployeePosition.BaseProperty();
        Job.EmployeePosition.BaseProperty.Org unit = new Job.EmployeePosition.BaseProperty.Org();
        unit.code = ORGANIZATION;
        unit.name = organization().name;
        job.employeePosition.govaffairsBaseProperties.govEmpPosUnit = unit;
        job.organizationLine = new Job.OrganizationLine();
        job.organizationLine.organizations = new ArrayList<>(Collections.singletonList(organization()));
        staff.employeePositionLines = new ArrayList<>(Collections.singletonList(job));
        return staff;
    }

    private static long number(String text, long otherwise) {
        try {
            return text == null ? otherwise : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static int number(String text, int otherwise) {
        return (int) number(text, (long) otherwise);
    }
}
