/*
 * Wraps a platform DJContainer and exposes its collaborative values, directories and member list
 * through platform wrapper types. Instances are made only through wrap, which logs and stores
 * whatever container it is given. Keyed getters look up the underlying shared object and return
 * null when none exists, otherwise a new wrapper around it. Member info is set with setName and
 * removed with destroy, while release forces destruction of the underlying container.
 */
package com.alibaba.android.tangle.sdk.loader.container;

import com.alibaba.android.tangle.sdk.DJCoMap;
import com.alibaba.android.tangle.sdk.DJCoString;
import com.alibaba.android.tangle.sdk.DJCoText;
import com.alibaba.android.tangle.sdk.DJContainer;
import com.alibaba.android.tangle.sdk.DJOnContainerExceptionCallback;
import com.alibaba.android.tangle.sdk.DJOnMemberListChangedListener;
import com.alibaba.android.tangle.sdk.cds.CoDirectory;
import com.alibaba.android.tangle.sdk.cds.CoMap;
import com.alibaba.android.tangle.sdk.cds.CoString;
import com.alibaba.android.tangle.sdk.cds.CoText;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;

import java.util.List;

/**
 * Platform Wrapped Container.
 */

public class Container{
    /**
     * May be null, since wrap accepts any value; only setExceptionCallback and setName check for
     * that.
     */
    private DJContainer container;

    private Container(DJContainer container){
        this.container = container;
    }

    public void setExceptionCallback(DJOnContainerExceptionCallback exceptionCallback) {
        if(container != null){
            container.setOnExceptionCallback(exceptionCallback);
        }
    }

    public void setName(String name) {
        if (container != null){
            // A null name is sent as an empty string, so updateMemberInfo never receives null from
            // this method.
            container.updateMemberInfo(name == null? "" : name);
        }
    }

    public static Container wrap(DJContainer container) {
        TraceUtils.logInfo("[Container] create ");
        return new Container(container);
    }

    /**
     * Removes only this member's info from the container, unlike release, which destroys the
     * container itself.
     */
    public void destroy() {
        container.removeMemberInfo();
    }

    public CoString getString(String key) {
        DJCoString cos = container.getCoString(key);
        if(cos == null){
            return null;
        }
        return CoString.wrap(cos);
    }

    public CoText getText(String key){
        DJCoText cot = container.getCoText(key);
        if(cot == null){
            return null;
        }
        return CoText.wrap(cot);
    }

    public List<String> getMemberNames(){
        return container.getMemberList();
    }

    public CoMap getMap(String key){
        DJCoMap cor = container.getCoMap(key);
        if(cor == null){
            return null;
        }
        return CoMap.wrap(cor);
    }

    public CoDirectory getDirectory(String key){
        // Uses the same map lookup as getMap, but exposes the result through the directory wrapper
        // instead of the map wrapper.
        DJCoMap dir = container.getCoMap(key);
        if (dir == null){
            return null;
        }
        return CoDirectory.wrap2(dir);
    }

    public void addMemberListChangedListener(DJOnMemberListChangedListener listener) {
        // Null listeners are ignored without logging or touching the container; removal follows
        // the same rule.
        if (listener == null) return;

        TraceUtils.logInfo("[Container] addMemberListChangedListener");
        container.addMemberListChangedListener(listener);
    }

    public void removeMemberListChangedListener(DJOnMemberListChangedListener listener) {
        if (listener == null) return;

        TraceUtils.logInfo("[Container] removeMemberListChangedListener");
        container.removeMemberListChangedListener(listener);
    }

    public boolean isValid() {
        // Reads the destroyed state from the wrapped container on each call rather than caching it
        // here.
        return !container.isDestroyed();
    }

    public void release(){
        container.forceDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        if(container == null) {
        }
    }

}
