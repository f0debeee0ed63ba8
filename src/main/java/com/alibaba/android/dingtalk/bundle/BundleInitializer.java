/*
 * Abstract descriptor a bundle subclasses to declare its setup step, extension points, event
 * receivers and optional JS APIs, along with the permissions it uses and declares. The two
 * permission lists start empty and their getters return the same list objects, so a subclass fills
 * them directly and callers see any later changes.
 */
package com.alibaba.android.dingtalk.bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BundleInitializer {
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;

    protected List<String> usedPermissions = new ArrayList<>();
    protected List<Permission> declaredPermissions = new ArrayList<>();

    public String bundleId;

    /**
     * init bundle
     */
    public abstract void init();
    public String getBundleID() {
        return bundleId;
    }

    public List<String> getUsedPermissions() {
        return usedPermissions;
    }

    public List<Permission> getDeclaredPermission() {
        return declaredPermissions;
    }


    /**
     * get extension points of current bundle
     * @return List<Extension>
     */
    public abstract List<Extension> getDefinedExtensions();


    /**
     * 默认不声明 jsapi
     */
    public List<JsApi> getDefinedJsApis() {
        // Null, not an empty list, is the default, so callers must check for null before
        // iterating.
        return null;
    }



    /**
     * get event receivers
     * @return List<EventHolder> return all event holders in this bundle
     */
    public abstract List<EventHolder> getEventReceivers();

    /**
     * get current bundle version
     * @return bundle version
     */
    public int getVersion() {
        // Subclasses report VERSION_2 unless they override this.
        return VERSION_2;
    }

    public static class Extension implements Serializable {
        public String id;
        public String extensionPointId;
        public String slotId;
        public String containerId;
        public Class<?> clazz;
    }

    public static class Permission implements Serializable {
        public String permission;
        public String level;
        public String groupName;
    }

    public static class JsApi implements Serializable {
        public boolean isSubject = false;
        public String apiName;

        public JsApi(String apiName, boolean isSubject) {
            this.apiName = apiName;
            this.isSubject = isSubject;
        }
    }

    /**
     * Groups event names with the receiver class that handles them; sync starts false.
     */
    public static class EventHolder implements Serializable {
        public List<String> events = new ArrayList<>();
        public Class<?> receiverCls;
        public boolean sync = false;
    }
}
