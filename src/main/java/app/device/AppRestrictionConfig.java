/*
 * Holder for an app restriction policy: a mode string, allowed, blocked and extra package lists
 * and a description. Each field is set through a setter with no validation, and all but the mode
 * can be read back.
 */
package app.device;

import java.util.List;

/**
 * app restriction config
 */
public class AppRestrictionConfig {
    private String mode;

    /**
     * Lists are stored and returned by reference, so changes the caller makes after setting one
     * show up in later gets.
     */
    private List<String> allowedPackages;
    private List<String> blockedPackages;
    private List<String> extraPackages;
    private String description;

    public List<String> getAllowedPackages() {
        return allowedPackages;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAllowedPackages(List<String> allowedPackages) {
        this.allowedPackages = allowedPackages;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraPackages(List<String> extraPackages) {
        this.extraPackages = extraPackages;
    }

    public List<String> getExtraPackages() {
        return extraPackages;
    }

    public void setBlockedPackages(List<String> blockedPackages) {
        this.blockedPackages = blockedPackages;
    }

    public List<String> getBlockedPackages() {
        return blockedPackages;
    }
}
