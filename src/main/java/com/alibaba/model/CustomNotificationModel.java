package com.alibaba.model;

import java.util.List;
import java.util.Map;

/** Payload of a custom window message: a title, a body with rows, and its buttons. */
public class CustomNotificationModel {
    public String title;
    public BodyDTO body;
    public List<BtnListDTO> btnList;

    public static class BodyDTO {
        public String subTitle;
        public List<ItemsDTO> items;

        public static class ItemsDTO {
            public String text;
        }
    }

    public static class BtnListDTO {
        public String title;
        public boolean highlight;
        /** See CustomNotification's ACTION_TYPE_ constants. */
        public String actionType;
        public String actionUrl;
        public String actionMethod;
        public Map<String, String> bizParamMap;
    }
}
