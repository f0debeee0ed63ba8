/*
 * Base type for in-app banners that a notification host shows. Each notification has an id, type
 * and tag; any left empty get lazy defaults on first read, and once set they stay fixed. Equality
 * and hashing depend only on the runtime class and the id, so a host can find and update a shown
 * banner by id. Subclasses supply view creation and binding. A builder fills fields on one
 * notification instance that it creates up front.
 */
package com.alibaba.dinggov.notification.inapp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseInappNotification {
    public String id;
    protected String type;
    protected String tag;
    protected boolean persistent = false;
    /**
     * -1 means no priority; hasPriority() checks for exactly this value.
     */
    protected int priority = -1;
    /**
     * -1 is the unset default; setDuration is protected, so only builder subclasses can change it.
     */
    protected long duration = -1L;
    /**
     * -1 marks "not yet computed"; the hash is fixed from the id on first use.
     */
    private int cachedHash = -1;

    public BaseInappNotification() {
    }

    /**
     * The default id is this object's identity hash, so two notifications built without ids differ
     * from each other. Whatever the first call returns stays the id afterwards.
     */
    public final String getId() {
        if (TextUtils.isEmpty(id)) {
            id = createDefaultId();
        }
        return id;
    }

    public final String getTag() {
        if (TextUtils.isEmpty(tag)) {
            tag = createDefaultTag();
        }
        return tag;
    }

    public final String getType() {
        if (TextUtils.isEmpty(type)) {
            type = createDefaultType();
        }
        return type;
    }

    public final boolean isPersistent() {
        return persistent;
    }

    public final int getPriority() {
        return priority;
    }

    public final boolean hasPriority() {
        return priority != -1;
    }

    public final long getDuration() {
        return duration;
    }

    public abstract View createView(Context context, ViewGroup container);

    public abstract void bindView(Context context, View view, InappNotificationHandler handler);

    protected String createDefaultId() {
        return String.valueOf(System.identityHashCode(this));
    }

    protected String createDefaultType() {
        return this.getClass().getName();
    }

    protected String createDefaultTag() {
        return String.valueOf(System.identityHashCode(this));
    }

    /**
     * Caches the id's hash on first call. Changing id after hashing would make the cache stale, so
     * set the id through the builder before build().
     */
    public final int hashCode() {
        return this.cachedHash != -1 ? this.cachedHash : (this.cachedHash = this.getId().hashCode());
    }

    /**
     * Instances of different subclasses are never equal even with the same id. A null argument
     * returns false.
     */
    public final boolean equals(Object other) {
        return other == null ? false : (!other.getClass().equals(this.getClass()) ? false : ((BaseInappNotification)other).getId().equals(this.getId()));
    }

    public int getLayoutType() {
        return 1;
    }

    /**
     * BaseNotificationHost.show reads this: 1 clears every shown view, 2 removes views of the same
     * type, and anything else, including this default 3, adds alongside existing views.
     */
    public int getShowStrategy() {
        return 3;
    }

    public void onAttached() {
    }

    public void onAttachedToHost(BaseNotificationHost host) {
    }

    public void onDetached() {
    }

    /**
     * createNotification runs from this class's field initializer, before subclass builder fields
     * are set, so it must not rely on them. B must be the subclass's own type for the unchecked
     * (B) this casts to hold.
     */
    public abstract static class BaseBuilder<B extends BaseInappNotification.BaseBuilder<B, N>, N extends BaseInappNotification> {
        protected N notification = createNotification();

        public BaseBuilder() {
        }

        protected B setId(String id) {
            this.notification.id = id;
            return (B) this;
        }

        protected B setType(String type) {
            this.notification.type = type;
            return (B) this;
        }

        public B setPersistent(boolean persistent) {
            this.notification.persistent = persistent;
            return (B) this;
        }

        public B setPriority(int priority) {
            this.notification.priority = priority;
            return (B) this;
        }

        protected B setDuration(long duration) {
            this.notification.duration = duration;
            return (B) this;
        }

        protected abstract N createNotification();

        public abstract N build();
    }
}
