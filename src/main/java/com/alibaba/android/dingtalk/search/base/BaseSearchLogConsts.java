/*
 * Maps search entry points to fixed integer codes in SearchEntryCode, with a static valueOf(int)
 * that turns a code back into its constant.
 */
package com.alibaba.android.dingtalk.search.base;

public class BaseSearchLogConsts {
    /**
     * Codes are explicit constructor arguments, not ordinals, so constants can be reordered
     * without changing getValue. NONE carries -1.
     */
    public enum SearchEntryCode {
        NONE(-1),
        HP(101),
        CONTACT_PICKER(105),
        CONTACT_PICKER_SEARCH(106),
        CONTACT_PICKER_FRIENDS(107),
        CONTACT_PICKER_LOCAL_CONTACTS(108),
        CONVERSATION_MSG(115),
        GROUP_MEMBER(116),
        MY_GROUP(117),
        FRIEND_SEARCH(121),
        LOCAL_CONTACTS_SEARCH(122),
        ORG_CONTACTS_SEARCH(123),
        EXTERNAL_CONTACTS(124),
        ORG_HP(145),
        SEARCH_SPECIFY_CATEGORY(148),
        CONVERSATION_SEARCH(151),
        TELE_SEARCH(153),
        QUERY_SEARCH(154),
        MINI_APP_LIST(161),
        RECENT_TRACK(163),
        NEW_RETAIL_MEMBER(213);

        /**
         * Hand-written switch rather than a scan of values(). Each listed code returns its
         * constant, and any other int, including -1, falls through to NONE. For example,
         * valueOf(151) gives CONVERSATION_SEARCH and valueOf(999) gives NONE. A new constant must
         * also get a case here, or its code will come back as NONE. This overload sits alongside
         * the enum's built-in valueOf(String).
         */
        public static SearchEntryCode valueOf(int typeCode) {
            switch (typeCode) {
                case 101:
                    return HP;
                case 145:
                    return ORG_HP;
                case 148:
                    return SEARCH_SPECIFY_CATEGORY;
                case 153:
                    return TELE_SEARCH;
                case 154:
                    return QUERY_SEARCH;
                case 151:
                    return CONVERSATION_SEARCH;
                case 161:
                    return MINI_APP_LIST;
                case 163:
                    return RECENT_TRACK;
                case 105:
                    return CONTACT_PICKER;
                case 106:
                    return CONTACT_PICKER_SEARCH;
                case 107:
                    return CONTACT_PICKER_FRIENDS;
                case 108:
                    return CONTACT_PICKER_LOCAL_CONTACTS;
                case 115:
                    return CONVERSATION_MSG;
                case 116:
                    return GROUP_MEMBER;
                case 117:
                    return MY_GROUP;
                case 121:
                    return FRIEND_SEARCH;
                case 122:
                    return LOCAL_CONTACTS_SEARCH;
                case 123:
                    return ORG_CONTACTS_SEARCH;
                case 124:
                    return EXTERNAL_CONTACTS;
                case 213:
                    return NEW_RETAIL_MEMBER;
            }
            return NONE;
        }

        SearchEntryCode(int code) {
            this.value = code;
        }

        public int getValue() {
            return value;
        }

        /**
         * Set once in the constructor and never reassigned.
         */
        private int value;
    }

}
