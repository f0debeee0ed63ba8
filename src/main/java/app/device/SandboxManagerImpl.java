/*
 * Sandbox policy manager that keeps each restriction as a boolean and pushes every change to the
 * layer that enforces it. Each setter logs the request, stores the flag and forwards it. Each
 * getter returns only the stored flag, so it reflects the last setter call on this instance rather
 * than querying the native side. Inner-link scheme whitelist calls and app exit go straight to
 * SandboxSDK with no local state.
 */
package app.device;

import android.content.Context;

import com.zenraria.sandbox.api.ISandboxManager;
import com.zenraria.sandbox.api.SandboxSDK;
import com.zenraria.sandbox.jni.ScreenshotGuard;
import com.zenraria.sandbox.jni.ShareIntentFilter;
import com.zenraria.sandboxImpl.jni.H;

import java.util.ArrayList;
import java.util.List;

public class SandboxManagerImpl implements ISandboxManager {

    private final Context context;
    private boolean cameraDisabled = false;
    private boolean printDisabled = false;
    private boolean screenDisabled = false;
    private boolean microphoneDisabled = false;
    private boolean clipboardDisabled = false;
    private boolean bluetoothDisabled = false;

    private boolean dataIsolationEnabled = false;
    private boolean shareDisabled = false;
    /**
     * Starts empty and is replaced by reference in setShareWhitelist, so later changes to the
     * caller's list show up here.
     */
    private List<String> shareWhitelist = new ArrayList<>();

    public SandboxManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean addInnerLinkSchemeWhiteList(List<String> list) {
        return SandboxSDK.addInnerLinkSchemeWhiteList(list);
    }

    @Override
    public boolean bluetoothDisabled() {
        return bluetoothDisabled;
    }

    @Override
    public boolean cameraDisabled() {
        return cameraDisabled;
    }

    @Override
    public void clearAndExitApplication() {
        SandboxSDK.onAppExit();
    }

    @Override
    public boolean clipboardDisabled() {
        return clipboardDisabled;
    }

    @Override
    public boolean dataIsolationEnabled() {
        return dataIsolationEnabled;
    }

    @Override
    public List<String> getInnerLinkSchemeWhiteList() {
        return SandboxSDK.getInnerLinkSchemeWhiteList();
    }

    @Override
    public boolean microphoneDisabled() {
        return microphoneDisabled;
    }

    @Override
    public boolean printDisabled() {
        return printDisabled;
    }

    @Override
    public boolean removeInnerLinkSchemeWhiteList(List<String> list) {
        return SandboxSDK.removeInnerLinkSchemeWhiteList(list);
    }

    @Override
    public boolean screenDisabled() {
        return screenDisabled;
    }

    /**
     * The native call takes the opposite sense: disable true becomes setBluetoothEnabled(false).
     */
    @Override
    public void setBluetoothDisable(boolean disable) {
        SdkLog.info("LocalPyM", "setBluetoothDisable: " + disable);

        bluetoothDisabled = disable;
        CoralController.setBluetoothEnabled(!disable);
    }

    @Override
    public void setCameraDisable(boolean disable) {
        SdkLog.info("LocalPyM", "setCameraDisable: " + disable);

        cameraDisabled = disable;
        CoralController.setCameraEnabled(!disable);
    }

    @Override
    public void setClipboardDisable(boolean disable) {
        SdkLog.info("LocalPyM", "setClipboardDisable: " + disable);

        clipboardDisabled = disable;
        // The clipboard takes an int mode, not a boolean: 0 when disabled and 2 when allowed.
        CoralController.setShareCut(disable ? 0 : 2);
    }

    @Override
    public void setDataIsolationEnable(boolean enable) {
        SdkLog.info("LocalPyM", "setDataIsolationEnable: " + enable);

        dataIsolationEnabled = enable;
        // Unlike the other setters, the flag is forwarded unchanged because it already means
        // enabled.
        H.setRedirectPathEnable(enable);
    }

    /**
     * The parameter is named enable but works as a disable flag: true stores microphoneDisabled as
     * true and passes false to setMicEnabled.
     */
    @Override
    public void setMicrophoneDisable(boolean enable) {
        SdkLog.info("LocalPyM", "setMicrophoneDisable: " + enable);

        microphoneDisabled = enable;
        CoralController.setMicEnabled(!enable);
    }

    @Override
    public void setPrintDisable(boolean disable) {
        SdkLog.info("LocalPyM", "setPrintDisable: " + disable);

        printDisabled = disable;
        CoralController.setCallPrintEnabled(!disable);
    }

    @Override
    public void setScreenDisable(boolean disable) {
        SdkLog.info("LocalPyM", "setScreenDisable: " + disable);

        screenDisabled = disable;
        // Screen restriction goes through ScreenshotGuard with the same inverted sense.
        ScreenshotGuard.setEnabled(!disable);
    }

    @Override
    public void setShareDisable(boolean disable) {
        SdkLog.info("LocalPyM", "setShareDisable: " + disable);

        shareDisabled = disable;
        // Uses the same 0 or 2 int mode as the clipboard setter, sent to ShareIntentFilter.
        ShareIntentFilter.setEnableShare(disable ? 0 : 2);
    }

    @Override
    public void setShareWhitelist(List<String> list) {
        // A null list is stored and forwarded as is.
        SdkLog.info("LocalPyM", "setShareWhitelist: " + list);

        shareWhitelist = list;
        ShareIntentFilter.setWhitelist(list);
    }

    @Override
    public boolean shareDisabled() {
        return shareDisabled;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    @Override
    public List<String> shareWhitelist() {
        return shareWhitelist;
    }
}
