// Stand-in for the Flutter engine's (a host) DeferredComponentManager interface
package io.flutter.embedding.engine.deferredcomponents;

public interface DeferredComponentManager {

    /** Installs the named deferred component (split); loadingUnitId is -1 when only the name is known. */
    void installDeferredComponent(int loadingUnitId, String componentName);

    String getDeferredComponentInstallState(int loadingUnitId, String componentName);
}
