/*
 * SAX handler that builds an AppListInfo from an app list XML document. startElement clears the
 * shared text buffer and opens objects: AppList creates the result and reads its TotalCount
 * attribute, App starts a new AppInfo, VersionList gives that app a fresh version list, and
 * version starts an AppVersion. characters gathers text only while inside AppList. endElement
 * copies the trimmed text into the field named by the closing tag, sending tags to the current
 * version while inVersionList is set. Closing App appends the app to the result, closing AppList
 * stops collection, and getAppListInfo stays null if no AppList element was seen.
 */
package app.device;

import android.text.TextUtils;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.component.net.response.info.AppListInfo;
import com.zenraria.emmsdk.component.net.response.info.AppVersion;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class AppListXmlHandler extends DefaultHandler2 {
    private static final String TAG = AppListXmlHandler.class.getSimpleName();
    /**
     * One buffer serves all elements and only startElement clears it, so the text read at a
     * closing tag is whatever arrived after the most recent opening tag.
     */
    private StringBuffer textBuffer = new StringBuffer();
    /**
     * Null until an AppList start tag creates it.
     */
    private AppListInfo appListInfo = null;
    private AppInfo currentApp = null;
    /**
     * Replaced with a new object at each version start tag and added to the app when that version
     * closes.
     */
    private AppVersion currentVersion;
    /**
     * Nesting flags that steer endElement: inAppList gates text collection and all field handling,
     * inApp routes tags to currentApp, and inVersionList routes them to currentVersion.
     * inVersionList is set at each version start and cleared only when VersionList closes.
     */
    private boolean inAppList = false;
    private boolean inApp = false;
    private boolean inVersionList;

    public AppListInfo getAppListInfo() {
        return this.appListInfo;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text outside AppList is dropped. The parser may deliver one element's text in several
        // chunks, which is why it is appended rather than assigned.
        if (this.inAppList) {
            this.textBuffer.append(new String(ch, start, length));
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Closing tags outside AppList are ignored. Inside an app the version branch is checked
        // first, so AppId, AppUUID, Version, UpdateDate and Description closing within a version
        // list fill currentVersion and never currentApp.
        if (this.inAppList) {
            if (this.inApp) {
                if (this.inVersionList) {
                    // Non-numeric or empty text makes parseInt throw NumberFormatException, which
                    // propagates out of endElement to the parser's caller.
                    if (localName.equals("AppId")) {
                        this.currentVersion.appId = Integer.parseInt(this.textBuffer.toString().trim());
                    } else if (localName.equals("AppUUID")) {
                        this.currentVersion.appUUID = this.textBuffer.toString().trim();
                    } else if (localName.equals("Version")) {
                        this.currentVersion.version = this.textBuffer.toString().trim();
                    } else if (localName.equals("OSVersion")) {
                        this.currentVersion.osVersion = this.textBuffer.toString().trim();
                    } else if (localName.equals("UpdateDate")) {
                        this.currentVersion.updateDate = this.textBuffer.toString().trim();
                    } else if (localName.equals("Description")) {
                        this.currentVersion.description = this.textBuffer.toString().trim();
                    } else if (localName.equals("version")) {
                        this.currentApp.appVersionList.add(this.currentVersion);
                    } else if (localName.equals("VersionList")) {
                        this.inVersionList = false;
                    }
                    return;
                } else if (localName.equals("AppId")) {
                    this.currentApp.appId = Integer.parseInt(this.textBuffer.toString().trim());
                    return;
                } else if (localName.equals("AppUUID")) {
                    this.currentApp.appUUID = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Title")) {
                    this.currentApp.title = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Icon")) {
                    this.currentApp.icon = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Category")) {
                    this.currentApp.category = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Type")) {
                    this.currentApp.type = Integer.parseInt(this.textBuffer.toString().trim());
                    return;
                } else if (localName.equals("Rating")) {
                    this.currentApp.rating = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("CreateDate")) {
                    this.currentApp.createDate = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("UpdateDate")) {
                    this.currentApp.updateDate = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Status")) {
                    this.currentApp.status = NumberParser.parse(this.textBuffer.toString().trim());
                    return;
                } else if (localName.equals("Developer")) {
                    this.currentApp.developer = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Version")) {
                    this.currentApp.version = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("VersionCode")) {
                    // Numeric tags wrapped in try, such as VersionCode, Class, IsInputKnox,
                    // IsUemContainer, ShowIconOnSysDesktop, AllowDemotion, DomainType and
                    // DistributeMode, only log bad text and leave the field at its previous value.
                    try {
                        this.currentApp.versionCode = Integer.parseInt(this.textBuffer.toString().trim());
                        return;
                    } catch (Exception e) {
                        NsLog.e(TAG, "exception:" + e);
                        return;
                    }
                } else if (localName.equals("Class")) {
                    try {
                        this.currentApp.appClass = Integer.parseInt(this.textBuffer.toString().trim());
                        return;
                    } catch (Exception e2) {
                        NsLog.e(TAG, "exception:" + e2);
                        return;
                    }
                } else if (localName.equals("IsInputKnox")) {
                    try {
                        this.currentApp.inKnox = Integer.parseInt(this.textBuffer.toString().trim());
                        return;
                    } catch (Exception e3) {
                        NsLog.e(TAG, "exception:" + e3);
                        return;
                    }
                } else if (localName.equals("IsUemContainer")) {
                    try {
                        // inUemContainer is filled only when isProfileOwnerApp reports false for
                        // the app context; otherwise the tag's value is ignored.
                        if (!DeviceOwnerPolicyImpl.getInstance().isProfileOwnerApp(EmmCore.getContext())) {
                            this.currentApp.inUemContainer = Integer.parseInt(this.textBuffer.toString().trim());
                        }
                        return;
                    } catch (Exception e4) {
                        NsLog.e(TAG, "exception:" + e4);
                        return;
                    }
                } else if (localName.equals("ShowIconOnSysDesktop")) {
                    try {
                        this.currentApp.showIconOnSysDesktop = Integer.parseInt(this.textBuffer.toString().trim());
                        return;
                    } catch (Exception e5) {
                        NsLog.e(TAG, "exception:" + e5);
                        return;
                    }
                } else if (localName.equals("AllowDemotion")) {
                    try {
                        this.currentApp.allowDemotion = Integer.parseInt(this.textBuffer.toString().trim());
                        return;
                    } catch (Exception e6) {
                        NsLog.e(TAG, "exception:" + e6);
                        return;
                    }
                } else if (localName.equals("Size")) {
                    this.currentApp.size = NumberParser.parse(this.textBuffer.toString().trim());
                    return;
                } else if (localName.equals("RequiredOS")) {
                    this.currentApp.requiredOS = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Description")) {
                    this.currentApp.description = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("NewFeature")) {
                    this.currentApp.newFeature = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Image")) {
                    // Each Image tag appends one entry, so several Image elements build the
                    // screenshot list in document order.
                    this.currentApp.screenShots.add(this.textBuffer.toString().trim());
                    return;
                } else if (localName.equals("Url")) {
                    this.currentApp.url = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("Filehash")) {
                    this.currentApp.fileHash = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("PackageName")) {
                    this.currentApp.packageName = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("WifiDownload")) {
                    this.currentApp.wifiDownload = Integer.parseInt(this.textBuffer.toString().trim());
                    return;
                } else if (localName.equals("AppConfig")) {
                    this.currentApp.appConfig = this.textBuffer.toString().trim();
                    return;
                } else if (localName.equals("ShowWrapperIcon")) {
                    this.currentApp.showSandboxMark = Integer.parseInt(this.textBuffer.toString().trim());
                    return;
                } else if (localName.equals("DomainType")) {
                    try {
                        this.currentApp.domainType = Integer.parseInt(this.textBuffer.toString().trim());
                        return;
                    } catch (Exception e7) {
                        NsLog.e(TAG, "exception:" + e7);
                        return;
                    }
                } else if (localName.equalsIgnoreCase("DistributeMode")) {
                    try {
                        this.currentApp.must = NumberParser.parse(this.textBuffer.toString().trim());
                        return;
                    } catch (Exception e8) {
                        NsLog.e(TAG, "exception:" + e8);
                        return;
                    }
                } else if (localName.equals("App")) {
                    this.appListInfo.appInfoList.add(this.currentApp);
                    this.inApp = false;
                    return;
                } else if (!localName.equals("PreventUninstall")) {
                    return;
                } else {
                    try {
                        // The value is inverted: text "1" sets enableUninstall to false, and any
                        // other text, including empty, sets it to true.
                        boolean isTrue = true;
                        if (this.textBuffer.toString().trim().equals("1")) {
                            isTrue = false;
                        }
                        this.currentApp.enableUninstall = isTrue;
                        return;
                    } catch (Exception e9) {
                        NsLog.e(TAG, "exception:" + e9);
                        return;
                    }
                }
            } else if (localName.equals("AppList")) {
                this.inAppList = false;
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Clearing on every start tag keeps each field's text limited to what follows its own
        // opening tag.
        this.textBuffer.delete(0, this.textBuffer.length());
        if (localName.equals("AppList")) {
            this.appListInfo = new AppListInfo();
            String totalCount = atts.getValue("TotalCount");
            if (!TextUtils.isEmpty(totalCount)) {
                // Integer.valueOf throws on non-numeric text, while an absent or empty attribute
                // leaves totalCount at its default.
                this.appListInfo.totalCount = Integer.valueOf(totalCount);
            }
            this.inAppList = true;
        } else if (localName.equals("App")) {
            this.currentApp = new AppInfo();
            this.inApp = true;
        } else if (localName.equals("VersionList")) {

            // Replaces any earlier version list on the current app, so only versions listed after
            // this tag are kept.
            this.currentApp.appVersionList = new ArrayList();
        } else if (localName.equals("version")) {
            this.currentVersion = new AppVersion();
            // Version mode begins at each version start tag rather than at VersionList.
            this.inVersionList = true;
        }
    }
}
