/*
 * Plain holder for sandbox settings: wrapper, watermark and device-info objects, an enable value
 * and a clear-data string, with a toString that prints every field.
 */
package app.device;

public class SandboxConfig {
    public WrappConfig2 wrapConfig;
    public WatermarkConfig watermarkConf;
    public NoOpHolder deviceInfo;
    public int enableApp = -1;
    public String clearData;
    @Override
    public String toString() {
        return "SandboxConfig{" +
                "wrapConfig=" + wrapConfig +
                ", watermarkConf=" + watermarkConf +
                ", deviceInfo=" + deviceInfo +
                ", enableApp=" + enableApp +
                ", clearData='" + clearData + '\'' +
                '}';
    }
}
