package app.device;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping part of the sandbox config, filled by SandboxConfigParser. Switches hold "1" for
 * allowed; an empty one counts as allowed too.
 */
public class WrappConfig2 {
    public String microphone;
    public String camera;
    public String bluetooth;
    public String screenShot;
    public int past;
    public String openIn;
    public String dataIsolation;
    public List<String> urlWhitelist = new ArrayList<String>();
    public int enableCallPrint;
}
