package com.alibaba.taurus.contactselect.models;

import java.io.Serializable;
import java.util.List;

/**
 * The picker settings that the server keeps for a select scene: the home page's panels, the
 * search types (null means all three), and the selection rules in selectProperty. The "disable"
 * flags are the inverse of the picker's visibility switches.
 */
public class SelectParamsRemote implements Serializable {
    public List<SelectPanelModel> panelTypes;
    public List<Integer> searchTypes;
    public SelectProperty selectProperty;

    public static class SelectProperty implements Serializable {
        public boolean multiple;
        public String selectCountLimitTips;
        public String customTitle;
        public boolean enableSelectUser;
        public boolean enableSelectOrg;
        public boolean disableOrganizationVisibility;
        public boolean disableVisibility;
        public boolean enableSelectGroupMembers;
        public boolean recentlyForward;
        public boolean showMyContact;
        public boolean recentlyChat;
        public int recentlyForwardShowMaxUsers;
        public boolean organizationToPerson;
        public int maxSelectCount;
        /** False shuts users of the "dingding" domain out of the picker. */
        public boolean externalDomain;
        public List<String> visibilityCodes;
    }
}
