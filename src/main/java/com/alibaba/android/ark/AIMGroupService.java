package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Members of the user's group conversations and their group nicks, kept in memory. With a server
 * set, members the app adds or takes out are added or taken out on the server, as are a group that
 * its owner disbands and one that the user leaves; the server hands the group, so changed, to its
 * members. A member's group nick is set on the server too, which keeps it and hands the member, so
 * named, to the group's members.
 */
public class AIMGroupService {
    private final AIMRpcService rpcService;
    private final AIMConvService convService;
    /** cid -> member uid -> member. */
    private final Map<String, LinkedHashMap<AIMUserId, AIMGroupMember>> members = new HashMap<>();

    AIMGroupService(AIMRpcService rpcService, AIMConvService convService) {
        this.rpcService = rpcService;
        this.convService = convService;
    }

    public void AddMembers(String cid, ArrayList<AIMUserId> uids) {
        changeMembers("/r/Conversation/addMembers", cid, uids);
    }

    public void RemoveMembers(String cid, ArrayList<AIMUserId> uids) {
        changeMembers("/r/Conversation/removeMembers", cid, uids);
    }

    private void changeMembers(String path, String cid, ArrayList<AIMUserId> uids) {
        if (uids != null && !uids.isEmpty()) {
            change(path, cid, uids);
        }
    }

    /** The owner disbands the group: with a server set, the server closes it for every member. */
    public void Dismiss(String cid) {
        change("/r/Conversation/disband", cid);
    }

    /** The user leaves the group: with a server set, the server takes the user out and tells the members. */
    public void Leave(String cid) {
        change("/r/Conversation/quit", cid);
    }

    /** A change of the group on the server, which hands the group, so changed, to its members. */
    private void change(String path, Object... args) {
        if (rpcService.hasServer()) {
            rpcService.call(path, AIMConversation.class, (group, error) -> convService.onSync((AIMConversation) group), args);
        }
    }

    /**
     * Renames the group: with a server set, the server renames it and hands it, so renamed, to its
     * members, and the listener hears once it has; without one the caller renames it here alone.
     */
    public void UpdateTitle(String cid, String title, AIMGroupUpdateTitleListener listener) {
        if (!rpcService.hasServer()) {
            if (listener != null) {
                listener.OnSuccess();
            }
            return;
        }
        rpcService.call("/r/Conversation/updateTitle", AIMConversation.class, (group, error) -> {
            convService.onSync((AIMConversation) group);
            if (listener != null && group != null) {
                listener.OnSuccess();
            } else if (listener != null) {
                listener.OnFailure(error != null ? error : new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 403,
                        "not renamed", "the server refused the title", "", ""));
            }
        }, cid, title);
    }

    /** The known members of cid among uids: first as local data, then as the refreshed list. */
    public void GetMembers(String cid, ArrayList<AIMUserId> uids, AIMGroupGetMembersListener listener) {
        ArrayList<AIMGroupMember> result = new ArrayList<>();
        synchronized (members) {
            LinkedHashMap<AIMUserId, AIMGroupMember> group = members.get(cid);
            if (group != null && uids != null) {
                for (AIMUserId uid : uids) {
                    AIMGroupMember member = group.get(uid);
                    if (member != null) {
                        result.add(member);
                    }
                }
            }
        }
        if (listener != null) {
            listener.OnLocal(result);
            listener.OnRefresh(new ArrayList<>(result));
        }
    }

    public void UpdateGroupMemberNick(AIMGroupMemberUpdateNick update, AIMGroupMemberNickUpdateListener listener) {
        if (update == null || update.cid == null || update.uid == null) {
            if (listener != null) {
                listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 400,
                        "cid and uid are needed", "bad nick update", "", ""));
            }
            return;
        }
        if (rpcService.hasServer()) { // the server keeps the nick and hands the member, so named, to the members
            rpcService.call("/r/GroupChatMember/updateNick", AIMGroupMember.class, (named, error) -> {
                onSync((AIMGroupMember) named);
                if (listener != null && named != null) {
                    listener.OnSuccess((AIMGroupMember) named);
                } else if (listener != null) {
                    listener.OnFailure(error != null ? error : new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 403,
                            "nick not set", "the server refused the nick", "", ""));
                }
            }, update.cid, update.uid, update.nick);
            return;
        }
        AIMGroupMember member;
        synchronized (members) {
            LinkedHashMap<AIMUserId, AIMGroupMember> group = members.get(update.cid);
            if (group == null) {
                group = new LinkedHashMap<>();
                members.put(update.cid, group);
            }
            member = group.get(update.uid);
            if (member == null) {
                member = new AIMGroupMember(update.cid, update.uid, null, 0, System.currentTimeMillis());
                group.put(update.uid, member);
            }
            member.groupNick = update.nick;
        }
        if (listener != null) {
            listener.OnSuccess(member);
        }
    }

    /** A member of a group from the server, with his group nick: kept as the group's member. */
    void onSync(AIMGroupMember member) {
        if (member == null || member.cid == null || member.uid == null) {
            return;
        }
        synchronized (members) {
            LinkedHashMap<AIMUserId, AIMGroupMember> group = members.get(member.cid);
            if (group == null) {
                group = new LinkedHashMap<>();
                members.put(member.cid, group);
            }
            group.put(member.uid, member);
        }
    }

    /** The app registers no group listeners; there is nothing to drop. */
    public void RemoveAllGroupChangeListener() {
    }

    /** The app registers no group member listeners; there is nothing to drop. */
    public void RemoveAllGroupMemberChangeListener() {
    }
}
