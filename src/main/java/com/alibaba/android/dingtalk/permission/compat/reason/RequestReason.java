/*
 * Holds a reason's title, message and the permission it was built for, with no setters. Equality
 * and hash use only title and message. Two permissions whose reasons share the same texts, such as
 * read and write storage, therefore compare equal, and DefaultReasonCallabck shows a single item
 * for them.
 */
package com.alibaba.android.dingtalk.permission.compat.reason;

public class RequestReason {

    private String title;
    private String message;
    private String permission;

    public RequestReason(String title, String message, String permission) {
        this.title = title;
        this.message = message;
        this.permission = permission;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPermission() {
        return permission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RequestReason reason = (RequestReason) o;

        if (title != null ? !title.equals(reason.title) : reason.title != null) {
            return false;
        }
        return message != null ? message.equals(reason.message) : reason.message == null;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }
}
