package app.device;

/** A web or shortcut item of the custom (dedicated-device) desktop. */
public class DesktopItem {
}
