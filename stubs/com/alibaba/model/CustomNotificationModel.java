// Stand-in for the maker's notification model CustomNotificationModel: a custom in-app notification (title, body with items, buttons with their actions)
package com.alibaba.model;

import java.util.List;
import java.util.Map;

public class CustomNotificationModel {
    public String title;
    public BodyDTO body;
    public List<BtnListDTO> btnList;

    /** The notification's text. */
    public static class BodyDTO {
        public String subTitle;
        public List<ItemsDTO> items;

        /** One line of the body. */
        public static class ItemsDTO {
            public String text;
        }
    }

    /** A button and what it does (open a URL or call a data source). */
    public static class BtnListDTO {
        public String title;
        public boolean highlight;
        public String actionType;
        public String actionUrl;
        public String actionMethod;
        public Map<String, String> bizParamMap;
    }
}
