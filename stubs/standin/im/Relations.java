// Stand-in for the contact relations that the gateway keeps per user (README, "Servers"): a small working replacement
// that keeps, while it runs, the friend requests between the sign-in stand-in's users (made, listed for both sides,
// read, accepted, which makes the two each other's contacts, or removed), and each user's contacts, special
// attention, blocked users and the users whom the user shares the cell phone with. Every list comes in one page.
// The lines and cooperation organisations of a user are none: the app has no call that adds one.
package standin.im;

import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.contact.model.PageBlockedModel;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.account.Accounts;

final class Relations {
    static final String CONTACTS = "contacts";
    static final String ATTENTION = "attention";
    static final String BLOCKED = "blocked";
    static final String SHARED = "shared";

    /** A friend request from one user to another. */
    private static final class Apply {
        final long id;
        final long from;
        final long to;
        String msg;
        String source;
        String status = ContactApplyViewModel.ContactApplyStatus.APPLYED;
        boolean read;

        Apply(long id, long from, long to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    private final Accounts accounts;
    private final List<Apply> applies = new ArrayList<>();
    /** list name -> user id -> the users on that user's list, in the order added. */
    private final Map<String, Map<Long, Set<Long>>> lists = new HashMap<>();
    private long nextApply = 1;

    private Relations(Accounts accounts) {
        this.accounts = accounts;
    }

    static Relations serve(HttpServer server, Accounts accounts) {
        Relations relations = new Relations(accounts);
        server.createContext("/rpc/contact/", relations::handle);
        server.createContext("/rpc/specialAttention/", relations::handle);
        server.createContext("/rpc/stripLineAddress/pageMine.json", relations::handle);
        server.createContext("/rpc/gov/cooperation/pageMine", relations::handle);
        return relations;
    }

    /** Whether the other user is on the user's list of that name. */
    synchronized boolean listed(String list, long user, long other) {
        return list(list, user).contains(other);
    }

    /** The users on the user's list of that name, the latest added first. */
    synchronized List<Long> listed(String list, long user) {
        List<Long> others = new ArrayList<>(list(list, user));
        Collections.reverse(others);
        return others;
    }

    private Set<Long> list(String list, long user) {
        return lists.computeIfAbsent(list, name -> new HashMap<>()).computeIfAbsent(user, id -> new LinkedHashSet<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Accounts.form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
        Accounts.User caller = accounts.caller(exchange, params);
        if (caller == null) {
            Accounts.answer(exchange, Accounts.error("1206", "the token is not valid"));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "checkCanApplyContact": // the profile's add-friend action, before its request page opens
                    JSONObject refused = refusal(caller, params.get("appliedUserId"));
                    answer = refused != null ? refused : Accounts.ok(Boolean.TRUE);
                    break;
                case "createContactApply":
                    answer = apply(caller, params.get("appliedUserId"), params.get("applyMsg"), params.get("addSrcCode"));
                    break;
                case "pageContactApply": // the new-contacts list, and its unread count on the Contacts tab
                    ContactData page = new ContactData();
                    page.contactApplyViewModelList = new ArrayList<>();
                    page.unReadNumber = 0L;
                    for (int i = applies.size() - 1; i >= 0; i--) {
                        Apply apply = applies.get(i);
                        if (apply.from == caller.id || apply.to == caller.id) {
                            ContactApplyViewModel view = view(apply, caller);
                            page.contactApplyViewModelList.add(view);
                            page.unReadNumber += view.readed ? 0 : 1;
                        }
                    }
                    page.totalSize = page.contactApplyViewModelList.size();
                    page.pageSize = page.totalSize;
                    answer = Accounts.ok(page);
                    break;
                case "getContactApplyDetail":
                case "readContactApply":
                case "agreeContactApply":
                case "removeContactApply":
                    answer = change(caller, path.substring(path.lastIndexOf('/') + 1), find(params.get("contactApplyId")));
                    break;
                case "readAllContactApply":
                    for (Apply apply : applies) {
                        apply.read |= apply.to == caller.id;
                    }
                    answer = Accounts.ok(Boolean.TRUE);
                    break;
                case "getContactDomain": // my contacts are all of the one domain
                    ContactDomain domain = new ContactDomain();
                    domain.domainCode = Accounts.DOMAIN;
                    domain.showDesc = "My contacts";
                    answer = Contacts.list(new ArrayList<>(Collections.singletonList(domain)));
                    break;
                case "pageContact":
                case "pageSharedCellPhoneList":
                    ContactData contacts = new ContactData();
                    contacts.contactModelList = new ArrayList<>();
                    for (long id : listed(path.endsWith("pageContact") ? CONTACTS : SHARED, caller.id)) {
                        contacts.contactModelList.add(contact(accounts.user(id)));
                    }
                    contacts.totalSize = contacts.contactModelList.size();
                    answer = Accounts.ok(contacts);
                    break;
                case "pageBlockList":
                    PageBlockedModel blocked = new PageBlockedModel();
                    blocked.blockedModelList = new ArrayList<>();
                    for (long id : listed(BLOCKED, caller.id)) {
                        PageBlockedModel.BlockedModel model = new PageBlockedModel.BlockedModel();
                        model.tenantId = Long.parseLong(Contacts.TENANT);
                        model.id = id;
                        model.userId = id;
                        model.name = accounts.user(id).name;
                        model.domainCode = Accounts.DOMAIN;
                        blocked.blockedModelList.add(model);
                    }
                    blocked.totalSize = blocked.blockedModelList.size();
                    answer = Accounts.ok(blocked);
                    break;
                case "addSpecialAttention":
                case "removeSpecialAttention":
                    answer = mark(caller, ATTENTION, params.get("attentionUserId"), path.endsWith("addSpecialAttention"));
                    break;
                case "addBlock":
                case "removeBlock":
                    answer = mark(caller, BLOCKED, params.get("blockedUserId"), path.endsWith("addBlock"));
                    break;
                case "shareCellPhone":
                case "unshareCellPhone":
                    answer = mark(caller, SHARED, params.get("userId"), path.endsWith("/shareCellPhone"));
                    break;
                case "pageMine.json": // the user's lines
                case "pageMine": // the user's cooperation organisations
                    answer = Contacts.page(new ArrayList<>(), 1, 20, 0);
                    break;
                default:
                    answer = Accounts.error("404", "no such call: " + path);
            }
        }
        Accounts.answer(exchange, answer);
    }

    /** Why the caller may not ask that user to be a contact, or null when the caller may. */
    private JSONObject refusal(Accounts.User caller, String userId) {
        Accounts.User user = accounts.user(number(userId));
        if (user == null) {
            return Accounts.error("404", "no such user: " + userId);
        }
        if (user.id == caller.id) {
            return Accounts.error("400", "one can't add oneself as a contact");
        }
        return list(CONTACTS, caller.id).contains(user.id) ? Accounts.error("409", user.name + " is a contact already") : null;
    }

    /** A new request, or the open one from the caller to that user with the new message. */
    private JSONObject apply(Accounts.User caller, String userId, String msg, String source) {
        JSONObject refused = refusal(caller, userId);
        if (refused != null) {
            return refused;
        }
        Apply open = null;
        for (Apply apply : applies) {
            if (apply.from == caller.id && apply.to == number(userId) && ContactApplyViewModel.ContactApplyStatus.APPLYED.equals(apply.status)) {
                open = apply;
            }
        }
        if (open == null) {
            open = new Apply(nextApply++, caller.id, number(userId));
            applies.add(open);
        }
        open.msg = msg;
        open.source = source;
        open.read = false;
        return Accounts.ok(view(open, caller));
    }

    /** A request's detail, read, accepted or removed by one of its sides (accepted by its receiver alone). */
    private JSONObject change(Accounts.User caller, String call, Apply apply) {
        if (apply == null || apply.from != caller.id && apply.to != caller.id) {
            return Accounts.error("404", "no such request");
        }
        if ("agreeContactApply".equals(call)) {
            if (apply.to != caller.id) {
                return Accounts.error("403", "only its receiver accepts a request");
            }
            apply.status = ContactApplyViewModel.ContactApplyStatus.SUCCESS;
            list(CONTACTS, apply.from).add(apply.to);
            list(CONTACTS, apply.to).add(apply.from);
        }
        if ("removeContactApply".equals(call)) {
            applies.remove(apply);
            return Accounts.ok(Boolean.TRUE);
        }
        apply.read |= !"getContactApplyDetail".equals(call) && apply.to == caller.id;
        return Accounts.ok(view(apply, caller));
    }

    /** Puts the user on the caller's list of that name, or takes him off. */
    private JSONObject mark(Accounts.User caller, String list, String userId, boolean on) {
        Accounts.User user = accounts.user(number(userId));
        if (user == null) {
            return Accounts.error("404", "no such user: " + userId);
        }
        if (on) {
            list(list, caller.id).add(user.id);
        } else {
            list(list, caller.id).remove(user.id);
        }
        return Accounts.ok(Boolean.TRUE);
    }

    private Apply find(String id) {
        for (Apply apply : applies) {
            if (String.valueOf(apply.id).equals(id)) {
                return apply;
            }
        }
        return null;
    }

    /** The request as one of its sides sees it: the user is the other side. */
    private ContactApplyViewModel view(Apply apply, Accounts.User caller) {
        Accounts.User other = accounts.user(apply.from == caller.id ? apply.to : apply.from);
        ContactApplyViewModel view = new ContactApplyViewModel();
        view.id = String.valueOf(apply.id);
        view.queryIsApplyer = apply.from == caller.id;
        view.userId = String.valueOf(other.id);
        view.tenantId = Contacts.TENANT;
        view.name = other.name;
        view.displayName = other.name;
        view.domainCode = Accounts.DOMAIN;
        view.queryDomainCode = Accounts.DOMAIN;
        view.applyMsg = apply.msg;
        view.addSrcCode = apply.source;
        view.statusCode = apply.status;
        view.readed = view.queryIsApplyer || apply.read;
        return view;
    }

    private static ContactModel contact(Accounts.User user) {
        ContactModel contact = new ContactModel();
        contact.id = String.valueOf(user.id);
        contact.userId = contact.id;
        contact.tenantId = Contacts.TENANT;
        contact.name = user.name;
        contact.firstAlphabat = user.name.substring(0, 1).toUpperCase(Locale.ROOT);
        contact.domainCode = Accounts.DOMAIN;
        contact.queryDomainCode = Accounts.DOMAIN;
        return contact;
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
