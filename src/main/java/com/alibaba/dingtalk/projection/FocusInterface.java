/*
 * Declares the focus and screen-projection plugin API under the key module_focus, with callback
 * types for status changes, pushes and projection start or stop. Callers get an instance from
 * getInterfaceImpl, which asks the shared InterfaceFactory for what it holds for this class. Here
 * every body is empty or returns a fixed answer: queries give false or null, and no registered
 * handler or listener is ever called back.
 */
package com.alibaba.dingtalk.projection;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

@RegisterPlugin("module_focus")
public class FocusInterface  extends BaseInterface {
    /**
     * Passed to registStatusHandler and unregistStatusHandler, which keep no reference here, so
     * onStatusChange is never called from this class.
     */
    public interface StatusHandler {
        void onStatusChange(String status);
    }

    public interface PushHandler {
        void handlePush(String fromUid, String type);
    }

    /**
     * Passed to addProjectionListener and removeProjectionListener, which store nothing here, so
     * neither callback fires from this class.
     */
    public interface ProjectionListener {
        void onProjectionStart();

        void onProjectionStop();
    }

    /**
     * Lookup is by class object in the InterfaceFactory singleton, so the result is whatever that
     * factory holds for FocusInterface.class.
     */
    public static FocusInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(FocusInterface.class);
    }

    public FocusInterface() {
        // do nothing
    }

    /**
     * Hands forceBack to BaseInterface, yet getForceBack in this class still returns false
     * whatever is passed.
     */
    public FocusInterface(boolean forceBack) {
        super(forceBack);
    }

    public void reset() {
        // do nothing
    }

    public void showConfFloatingView(String fromCid) {
        // do nothing
    }

    public void registStatusHandler(StatusHandler handler) {
        // do nothing
    }

    public void unregistStatusHandler(StatusHandler handler) {
        // do nothing
    }

    public void registPushHandler(PushHandler handler) {
        // do nothing
    }

    public void unregistPushHandler(PushHandler handler) {
        // do nothing
    }

    /**
     * Returns null, not an empty string, so code that compares or parses the cast code needs a
     * null check.
     */
    public String getCastCode() {
        return null;
    }

    public boolean isFocusSupport() {
        return false;
    }

    public boolean isProjectionSupport() {
        return false;
    }

    public boolean isProjectionRuning() {
        return false;
    }

    public boolean isProjectionPreparing() {
        return false;
    }

    public boolean isProjectionPrivayStatus() {
        return false;
    }

    public void navToProjectionHome(Context context) {
        // do nothing
    }

    public void addProjectionListener(ProjectionListener listener) {
        // do nothing
    }

    public void removeProjectionListener(ProjectionListener listener) {
        // do nothing
    }

    public void startProjectionLoading(Context context) {
        // do nothing
    }

    public void startProjection(Activity activity, String castCode) {
        // do nothing
    }

    public void initProjection(Activity activity) {
        // do nothing
    }

    public void blurWhenProjection(FrameLayout mProjectRoomView) {
        // do nothing
    }

    public void releaseProjection() {
        // do nothing
    }

    public boolean openFocusFloatingView(Activity activity) {
        return false;
    }

    public boolean closeFocusFloatingView() {
        return false;
    }

    public boolean showConfFloatingView(Context context, String cid) {
        return false;
    }

    public void dismissConfFloatingView() {
        // do nothing
    }

    public void startProjection(Activity context, String castCode, String cid) {
        // do nothing
    }

    public void stopProjection(Activity context) {
        // do nothing
    }

    public boolean getForceBack() {
        return false;
    }

    public void setForceBack(boolean forceBack) {
        // do nothing
    }

    /**
     * A null listener is skipped; a non-null one gets onException at once on the calling thread,
     * with empty code and message and no profile list.
     */
    public void queryDeviceProfiles(final ApiEventListener<List<UserProfileObject>> eventListener) {
        if (null != eventListener) {
            eventListener.onException("", "");
        }
    }
}
