/*
 * Groups trace names for contact loading and search events, and the names used for the contact tab
 * entry. As interface fields they are all implicitly public static final.
 */
package com.alibaba.taurus.user.kit.constant;

public interface ContactConstants {

    interface Trace {
        String CONTACT = "contact";
        interface Event{
            String INDEX_LOAD = "index_load";
            String CONTACT_LOAD = "contact_load";
            String GET_EMPLOYEE_PROPERTY = "get_employee_property";
            String GET_EMPLOYEE_POSITION_PROPERTY = "get_employee_position_property";
            String SEARCH_IN_UNIT = "search_inunit";
            String CROSS_SEARCH_PERSON = "cross_search_person";
            String CROSS_SEARCH_UNIT = "cross_search_unit";
            String LOAD_PROFILE = "load_profile";
        }
    }

    interface MessageBox {
        String CONTACT_TAB_NAME = "tongxunlu";
        String TAB_BAR = "tabBar";
        String ADDRESS_BOOK = "addressBook";
        String CONTACT = "contact";
        /**
         * This has the same value as ADDRESS_BOOK, and MessageBox.CONTACT equals Trace.CONTACT, so
         * code that compares values cannot tell these pairs apart.
         */
        String ADDRESS_BOOK_KEY = "addressBook";
    }
}
