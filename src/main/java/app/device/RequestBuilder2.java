/*
 * Builds XML request documents for the device-management server from live device readings and
 * per-request parameters, and turns them into length-prefixed byte arrays. beginDocument and
 * endRequest open and close the Request root, and the write methods called between them append
 * elements to one shared XmlSerializer that streams into the StringWriter read by getXmlText.
 * Device facts come from DeviceUtil, DeviceInfo2 and the SIM snapshot stored by loadSimInfo.
 * Request-specific values come from the ContentValues and entry list in requestParams.
 * buildRequestBytes runs the subclass's buildXml and prefixes the UTF-8 body with its byte count.
 * The function code given to setFunctionCode selects optional parts of DeviceUpdate and is copied
 * into the RequestInfoModel.
 */
package app.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Xml;

import com.zenraria.emm.support.util.ByteUtil;
import com.zenraria.emm.support.util.DateTimeUtil;
import com.zenraria.emm.support.util.SystemAppsUtils;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.model.SimCardAllMobileNetworkInfo;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.knox.param.KnoxAppInfo;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Each instance owns one serializer and one writer, and neither is ever reset, so an instance
 * holds the text of a single document; subclasses supply that document through buildXml.
 */
public abstract class RequestBuilder2 {

    private static final String logTag = "sxsgsdk.e6";

    /**
     * Used for device queries, the content resolver in collectNetTraffic and app version lookups.
     */
    protected Context context;

    /**
     * Created by the field initializer, which runs before either constructor body, so the
     * constructors can attach the writer to it. It is public, so code outside the class can append
     * elements to the same document.
     */
    public XmlSerializer serializer = Xml.newSerializer();
    /**
     * Receives every serialized character; getXmlText returns its whole content.
     */
    public StringWriter writer;

    /**
     * Null until loadSimInfo runs. writeImsi, writeRoaming, writeMcnc and writeMobileNum
     * dereference it, so a call to any of them before loadSimInfo throws NullPointerException.
     */
    private SimCardAllMobileNetworkInfo simCardInfo = null;
    /**
     * Stays null with the one-argument constructor, so each method that reads requestParams.values
     * or requestParams.entries needs the two-argument constructor.
     */
    protected ContentBundle requestParams;
    /** The same parameters under the name that some request builders read. */
    protected ContentBundle contentBundle;

    /**
     * Replaces the SIM snapshot on each call. When DeviceUtil reports no SIM, the snapshot comes
     * from SimCardAllMobileNetworkInfo.defaultInfo instead of a device query.
     */
    public void loadSimInfo() {

        if(DeviceUtil.isSimCardAbsent()){

            simCardInfo = SimCardAllMobileNetworkInfo.defaultInfo();

        }else {

            simCardInfo = DeviceUtil.getSimCardInfo(context);
        }
    }


    /**
     * The SIM snapshot is loaded first because writeImsi reads it. Children appear in call order,
     * and the ClientOS child here carries the text Android from writeClientOsName.
     */
    public void writeMobileIdInfo() throws IOException{
        loadSimInfo();

        serializer.startTag(null, "MobileIDInfo");

        writeClientOsType();

        writeClientOsName();

        writeModelType();

        writeModel();

        writeOsVersion();

        writeJailed();

        writeRamTotal();

        writeRamAvailable();

        writeRomAvailable();

        writeRomTotal();

        writeCameraInfo();

        writeImei();

        writeWifiMac();
        writeImsi();
        writeSn();
        writeClientIp();
        writeSdId();
        writeBattery();
        writeSpecialTypeFlag();

        EmmInternal.isPoliceIndustry();
        writeSsaid();

        serializer.endTag(null, "MobileIDInfo");
    }

    /**
     * loadSimInfo writes nothing, so running it after the start tag does not change the output; it
     * only has to come before writeMcnc and writeRoaming, which read the snapshot. writeSdInfo
     * adds SdAvailable, SdTotal and SdID.
     */
    public void writeMobileInfo() throws IOException{

        serializer.startTag(null, "MobileInfo");
        loadSimInfo();

        writeMcnc();

        writeRoaming();
        writeModel();
        writeMaker();
        writeCpuInfo();
        writeRamTotal();
        writeRamAvailable();
        writeRomAvailable();
        writeRomTotal();
        writeSdInfo();

        writeCameraInfo();
        writeBluetoothInfo();
        writeWifiMac();
        writeEcid();
        writeBtMac();
        writeBootUp();
        writeSpecialTypeFlag();
        writeBattery();
        writeUsageStats();
        writeEncryptionStatus();

        EmmInternal.isPoliceIndustry();

        serializer.endTag(null, "MobileInfo");

    }

    /**
     * Only the presence of a key in the parameters decides whether its group is written, never the
     * stored value; the values themselves are read live from the device. The function code adds
     * NetTrafficList for 3004 and the long hardware and software block for 3102. The 3004 path
     * also changes stored traffic rows through collectNetTraffic.
     */
    public void writeDeviceUpdate() throws IOException{

        serializer.startTag(null, "DeviceUpdate");

        // requestParams must be set, or this line throws NullPointerException.
        ContentValues cv = requestParams.values;

        loadSimInfo();

        // A Battery key put with any value, even null, triggers a live battery reading here.
        if (cv.containsKey("Battery")) {
            writeBattery();
        }
        // functionCode is whatever setFunctionCode stored; with the default 0, neither this list
        // nor the block further down is written.
        if (functionCode == 3004) {
            writeNetTrafficList(cv);
        }
        if (cv.containsKey("longitude_key")) {
            writeDeviceLocation();
        }
        if (cv.containsKey("Jailed")) {
            writeJailed();
        }
        if (cv.containsKey("BootUp")) {
            writeBootUp();
        }
        writeUsageStats();


        // The ClientIP key gates a whole group: IP, IMSI, SimChanged, SD details, roaming,
        // SignalStrength and EncryptionStatus. Imsi and Roaming read the SIM snapshot loaded at
        // the start of this method.
        if (cv.containsKey("ClientIP")) {

            writeClientIp();
            writeImsi();
            writeSimChanged(cv);
            writeSdInfo();
            writeRoaming();
            serializer.startTag(null, "SignalStrength");
            // SignalStrength takes the value of getDefaultId, not a radio reading, so overriding
            // getDefaultId changes it.
            serializer.text("" + getDefaultId());
            serializer.endTag(null, "SignalStrength");

            writeEncryptionStatus();
        }

        writeOsVersion();

        writeSpecialTypeFlag();

        // The wrapper tags sit outside the try block, so an exception while binding or querying
        // still leaves a closed element, possibly empty, and the rest of DeviceUpdate is still
        // written.
        if(DeviceUtil.isSamsungSafeSupported(context)){
            serializer.startTag(null, "SamsungSafe");

            try {
                // When binding returns false, no children are written and the element stays empty.
                if(EmmCore.bindSamsungService()){
                    IDeviceControl dc = EmmCore.getSamsungService().getDeviceControl();


                    // Each child gets 1 or 0 from queryDeviceFlag for the given item number.
                    // Children follow this listed order, not the order of the numbers. A failure
                    // on one item skips all later items, because the exception leaves the block.
                    writeSamsungSafeItem(dc,"Bluetooth",2);
                    writeSamsungSafeItem(dc,"Camera",4);
                    writeSamsungSafeItem(dc,"MicroPhone",5);
                    writeSamsungSafeItem(dc,"Wifi",3);
                    writeSamsungSafeItem(dc,"NFC",6);
                    writeSamsungSafeItem(dc,"SDCard",1);
                    writeSamsungSafeItem(dc,"GPS",7);
                    writeSamsungSafeItem(dc,"Roaming",10);
                }
            }catch (Exception ds){

                NsLog.d("Request:SAMSUNG SAFE SUPPORT ERROR",ds.toString());
            }

            serializer.endTag(null, "SamsungSafe");
        }

        writeClientOsType();

        writeClientOsName();

        writeModelType();


        // This block ends with ClientSoftInfo, whose MobileNum child reads the SIM snapshot that
        // was already loaded at the start of this method.
        if (functionCode == 3102) {

            writeModel();
            writeMaker();

            writeCpuInfo();
            writeRamTotal();
            writeRamAvailable();

            writeRomTotal();
            writeRomAvailable();

            writeCameraInfo();
            writeBluetoothInfo();
            writeWifiMac();
            writeEcid();
            writeBtMac();
            writeBootUp();
            writeMcnc();

            writeClientSoftInfo();

            EmmInternal.isPoliceIndustry();

        }

        serializer.endTag(null, "DeviceUpdate");
    }

    /**
     * Collects the metadata that goes with a request rather than into the XML. It needs
     * requestParams, and needs setFunctionCode to have run first, because functionCode is copied
     * as it stands.
     */
    public RequestInfoModel buildRequestInfo() {

        RequestInfoModel requestInfoModel = new RequestInfoModel();


        // A flow_num_key stored with a null value gives the text null, because string
        // concatenation turns null into that word; an absent key gives an empty string.
        requestInfoModel.flowNum =
                requestParams.values.containsKey("flow_num_key") ?
                        ("" + requestParams.values.getAsString("flow_num_key")) : "";

        requestInfoModel.clientVersion = StringUtil2.getAppVersionName(context);
        requestInfoModel.clientVersionNum = AppUtil.getInstalledAppVersionCode(context, context.getPackageName());

        requestInfoModel.tenant_id = ServerInfo.getTenantId();

        requestInfoModel.functionCode = functionCode;

        // The platform is fixed at 1 for every request built here.
        requestInfoModel.platform = 1;

        requestInfoModel.udid = EmmSDK.getDeviceInfoManager().getUdid();


        requestInfoModel.loginId = UserPrefs.getUserName();

        return requestInfoModel;
    }

    /**
     * Returns null on any exception, and writeAppList then writes no container apps. The finally
     * block closes the store whether or not findAll succeeded. If getService itself throws,
     * recordStore is still null and close is skipped.
     */
    private List<OrderedItem> queryLocalKnoxApps() {
        RecordStore recordStore = null;
        try {
            recordStore = ServiceHolder.getService(context);
            List<OrderedItem> localModels = recordStore.findAll();
            return localModels;
        } catch (Exception ex) {
            return null;
        } finally {
            if (recordStore != null) {
                recordStore.close();
            }
        }
    }


    /**
     * If setOutput fails, the error is only logged and later writes to the serializer will fail.
     * requestParams stays null with this constructor.
     */
    public RequestBuilder2(Context context) {
        this.context = context;
        writer = new StringWriter();
        try {
            serializer.setOutput(writer);
        } catch (Exception ex) {
            NsLog.e(logTag, "exception:" + ex);
        }
    }

    /**
     * Both fields point to the same ContentBundle object, so a change made through either one is
     * seen through the other.
     */
    public RequestBuilder2(ContentBundle requestParams,Context context) {
        this.requestParams = requestParams;
        this.contentBundle = requestParams;
        this.context = context;
        writer = new StringWriter();
        try {
            serializer.setOutput(writer);
        } catch (Exception ex) {
            NsLog.e(logTag, "exception:" + ex);
        }
    }

    /**
     * Static entry for XML text produced elsewhere. Null or empty input gives null, and any
     * exception, including one from ByteUtil, also gives null instead of propagating.
     */
    public static byte[] toRequestBytes(String requestXML) {
        if (TextUtils.isEmpty(requestXML))
            return null;
        try {
            return buildLengthPrefixed(requestXML);
        } catch (Exception e) {
            return null;
        }
    }

    // UTF-8 body preceded by its encoded length
    private static byte[] buildLengthPrefixed(String content) throws UnsupportedEncodingException{
        // The prefix counts UTF-8 bytes, not characters: two ASCII letters plus one two-byte
        // character have length 3 as a String but give a body of 4 bytes.
        byte[] body = content.getBytes("UTF-8");
        int b = body.length;
        NsLog.i("Request", "Length:" + b);

        // This array is only logged. The prefix actually used is computed again below from the
        // same count, so it has the same bytes.
        byte[] length = ByteUtil.intToBytes(body.length);
        for (int i = 0; i < length.length; i++) {

            byte b1 = length[i];
            NsLog.i("Request", "Length->byte" + i + ":[" + b1 + "]");
        }
        byte[] lengthB = ByteUtil.intToBytes(b);
        // The result is the prefix followed by the body, so its size is the prefix size returned
        // by ByteUtil.intToBytes plus the body length.
        return ByteUtil.concat(lengthB, body);
    }

    /**
     * Must be the first write on the serializer. It emits the XML declaration with UTF-8 encoding
     * and no standalone flag, and opens the Request root that endRequest closes.
     */
    public void beginDocument() throws IOException {
        serializer.startDocument("UTF-8", null);
        serializer.startTag(null, "Request");
    }

    /**
     * endDocument closes any start tags still open and flushes the serializer, so getXmlText gives
     * the full document only after this call.
     */
    public void endRequest() throws IOException {
        serializer.endTag(null, "Request");
        serializer.endDocument();

    }

    /**
     * The part every request starts with after beginDocument: the device (MobileIDInfo) and the
     * operator (OperID). Needs requestParams.
     */
    public void writeRequestHeader() throws IOException {
        writeMobileIdInfo();
        writeOperIdDefault();
    }

    /**
     * Same output as writeRequestHeader.
     */
    public void writeHeader() throws IOException {
        writeRequestHeader();
    }


    /**
     * Stays 0 until setFunctionCode runs. writeDeviceUpdate and buildRequestInfo read it.
     */
    private int functionCode;

    /**
     * Subclasses return the finished XML text here. A null return makes buildRequestBytes return
     * null.
     */
    protected abstract String buildXml();


    /**
     * Subclasses can override this to change each element in this class that uses it:
     * SignalStrength, Timezone, Result, SmsCenter, SubCoopID and ServerIP.
     */
    public String getDefaultId() {
        return "-1";
    }

    /**
     * Returns whatever has reached the writer so far. Before endRequest, part of the output may
     * still sit in the serializer.
     */
    public String getXmlText() {
        return writer.toString();
    }

    /**
     * Differs from toRequestBytes in two ways: only null is rejected, and only
     * UnsupportedEncodingException is caught. An empty string therefore gives a prefix for zero
     * bytes and no body.
     */
    public byte[] buildRequestBytes() {
        String requestXML = buildXml();

        NsLog.d(logTag, "requestXML length is:" + (requestXML != null ? requestXML.length() : 0));

        try {
            return requestXML != null ? buildLengthPrefixed(requestXML) : null;
        } catch (UnsupportedEncodingException e) {
            NsLog.e(logTag, "exception:" + e);
            return null;
        }
    }

    /**
     * The flag is queried before the start tag is written, so a RemoteException from the query
     * leaves no half-written child behind. The exception then propagates to the catch in
     * writeDeviceUpdate.
     */
    private void writeSamsungSafeItem(IDeviceControl dc, String name, int dvfItem) throws RemoteException,IOException{

        boolean b = dc.queryDeviceFlag(dvfItem);

        serializer.startTag(null, name);
        serializer.text(b?"1":"0");
        serializer.endTag(null, name);
    }

    /**
     * Writes ClientOS with the text 1 and is used by SysPlat and AppInfo. writeClientOsName writes
     * an element with the same name but the text Android, and is used by MobileIDInfo and
     * DeviceUpdate.
     */
    void writeClientOs() throws IOException {
        serializer.startTag(null, "ClientOS");
        serializer.text("1");
        serializer.endTag(null, "ClientOS");
    }

    private void writeClientOsName() throws IOException {
        serializer.startTag(null, "ClientOS");
        serializer.text("Android");
        serializer.endTag(null, "ClientOS");
    }

    /**
     * ClientOSType is written as the fixed value 1.
     */
    private void writeClientOsType() throws IOException {
        serializer.startTag(null, "ClientOSType");
        String deviceModelType = "1";
        serializer.text(deviceModelType);
        serializer.endTag(null, "ClientOSType");
    }

    /**
     * A tablet gives 2 and any other device gives 1.
     */
    private void writeModelType() throws IOException {
        serializer.startTag(null, "ModelType");
        serializer.text((DeviceUtil.isTablet(context) ? 2 : 1) + "");
        serializer.endTag(null, "ModelType");
    }

    private void writeModel() throws IOException {
        serializer.startTag(null, "Model");
        serializer.text("" + DeviceInfo2.model);
        serializer.endTag(null, "Model");
    }

    private void writeOsVersion() throws IOException {
        serializer.startTag(null, "OSVersion");
        serializer.text("" + DeviceInfo2.osVersion);
        serializer.endTag(null, "OSVersion");
    }

    /**
     * FirmwareVer carries the same osVersion value as the OSVersion element.
     */
    private void writeFirmwareVer() throws IOException {
        serializer.startTag(null, "FirmwareVer");
        serializer.text("" + DeviceInfo2.osVersion);
        serializer.endTag(null, "FirmwareVer");
    }

    private void writeBuildNumber() throws IOException {
        serializer.startTag(null, "BuildNumber");
        serializer.text("" + DeviceInfo2.buildDisplay);
        serializer.endTag(null, "BuildNumber");
    }

    private void writeJailed() throws IOException {
        serializer.startTag(null, "Jailed");
        serializer.text("" + DeviceUtil.getJailedState());
        serializer.endTag(null, "Jailed");
    }

    private void writeRamTotal() throws IOException {
        serializer.startTag(null, "RamTotal");
        serializer.text("" + DeviceUtil.getRamTotal(context));
        serializer.endTag(null, "RamTotal");
    }

    private void writeRamAvailable() throws IOException {
        serializer.startTag(null, "RamAvailable");
        serializer.text("" + DeviceUtil.getRamAvailable(context));
        serializer.endTag(null, "RamAvailable");
    }

    private void writeRomAvailable() throws IOException {
        serializer.startTag(null, "RomAvailable");
        serializer.text("" + DeviceUtil.getRomAvailable(context));
        serializer.endTag(null, "RomAvailable");
    }

    private void writeRomTotal() throws IOException {
        serializer.startTag(null, "RomTotal");
        serializer.text("" + DeviceUtil.getRomTotal(context));
        serializer.endTag(null, "RomTotal");
    }

    /**
     * The element is written with empty content. BluetoothInfo, Ecid and BtMac below are written
     * the same way.
     */
    private void writeCameraInfo() throws IOException {
        serializer.startTag(null, "CameraInfo");
        serializer.text("");
        serializer.endTag(null, "CameraInfo");
    }

    private void writeBluetoothInfo() throws IOException {
        serializer.startTag(null, "BluetoothInfo");
        serializer.text("");
        serializer.endTag(null, "BluetoothInfo");
    }

    private void writeImei() throws IOException {
        serializer.startTag(null, "Imei");
        serializer.text("" + DeviceUtil.getImei(context));
        serializer.endTag(null, "Imei");
    }

    /**
     * Reads the SIM snapshot, so loadSimInfo must run first.
     */
    private void writeImsi() throws IOException {
        serializer.startTag(null, "Imsi");
        serializer.text(simCardInfo.imsi);
        serializer.endTag(null, "Imsi");
    }

    private void writeSn() throws IOException {
        serializer.startTag(null, "SN");
        serializer.text("" + DeviceUtil.getSerialNumber());
        serializer.endTag(null, "SN");
    }

    private void writeClientIp() throws IOException {
        serializer.startTag(null, "ClientIP");
        serializer.text(DeviceUtil.getClientIp());
        serializer.endTag(null, "ClientIP");
    }

    private void writeSsaid() throws IOException {
        serializer.startTag(null, "SSAID");
        serializer.text(DeviceUtil.getSsaid(context));
        serializer.endTag(null, "SSAID");
    }

    /**
     * Nests BatteryLevel and BatteryState inside one Battery element.
     */
    private void writeBattery() throws IOException {
        serializer.startTag(null, "Battery");
        writeBatteryLevel();
        writeBatteryState();
        serializer.endTag(null, "Battery");
    }

    private void writeBatteryLevel() throws IOException {
        serializer.startTag(null, "BatteryLevel");
        serializer.text("" + DeviceUtil.getBatteryLevel(context));
        serializer.endTag(null, "BatteryLevel");
    }

    private void writeBatteryState() throws IOException {
        serializer.startTag(null, "BatteryState");
        serializer.text("" + DeviceUtil.getBatteryState(context));
        serializer.endTag(null, "BatteryState");
    }

    private void writeSpecialTypeFlag() throws IOException {
        serializer.startTag(null, "SpecialTypeFlag");
        serializer.text("" + DeviceUtil.getSpecialTypeFlag(context));
        serializer.endTag(null, "SpecialTypeFlag");
    }

    /**
     * Prefers the provider name from the SIM snapshot and falls back to the operator name from
     * DeviceUtil when that name is null, empty or a single slash. A snapshot name of a single
     * slash therefore produces the operator name.
     */
    private void writeMcnc() throws IOException {
        serializer.startTag(null, "Mcnc");
        String providersName = simCardInfo.providersName;
        if (providersName != null && !"/".equals(providersName) && !"".equals(simCardInfo.providersName)) {
            serializer.text(simCardInfo.providersName);
            NsLog.d(logTag, "运营商：" + simCardInfo.providersName);
        } else {
            String operatorName = DeviceUtil.getOperatorName(context);
            serializer.text(operatorName);
            NsLog.d(logTag, "运营商：" + operatorName);
        }
        serializer.endTag(null, "Mcnc");
    }

    private void writeRoaming() throws IOException {
        serializer.startTag(null, "Roaming");
        serializer.text("" + simCardInfo.dataRoaming);
        serializer.endTag(null, "Roaming");
    }

    private void writeCpuInfo() throws IOException {
        serializer.startTag(null, "CpuInfo");
        serializer.text("" + DeviceUtil.getCpuInfo());
        serializer.endTag(null, "CpuInfo");
    }

    private void writeBootUp() throws IOException {
        serializer.startTag(null, "BootUp");
        serializer.text("" + DeviceUtil.getBootUpTime());
        serializer.endTag(null, "BootUp");
    }

    /**
     * Worked example: a status of 3 or -1 produces 1, while a status of 1 or 6 is outside the
     * listed set and produces 0.
     */
    private void writeEncryptionStatus() throws IOException {
        int status = DeviceUtil.getEncryptionStatus(context);
        // these status values all count as encrypted
        int encrypted = status != 2 && status != 3 && status != 4 && status != 5 && status != 0 && status != -1 ? 0 : 1;
        serializer.startTag(null, "EncryptionStatus");
        serializer.text("" + encrypted);
        serializer.endTag(null, "EncryptionStatus");
    }

    /**
     * Writes three sibling elements with no wrapper. writeMobileIdInfo calls writeSdId on its own,
     * without the other two.
     */
    private void writeSdInfo() throws IOException {
        writeSdAvailable();
        writeSdTotal();
        writeSdId();
    }

    /**
     * With no SD card mounted, the element is written empty rather than with a number.
     * writeSdTotal below follows the same rule.
     */
    private void writeSdAvailable() throws IOException {
        serializer.startTag(null, "SdAvailable");
        String value = "";
        if (DeviceUtil.isSdCardMounted(context)) {
            value = "" + DeviceUtil.getSdAvailable(context);
        }
        serializer.text(value);
        serializer.endTag(null, "SdAvailable");
    }

    private void writeSdTotal() throws IOException {
        serializer.startTag(null, "SdTotal");
        String value = "";
        if (DeviceUtil.isSdCardMounted(context)) {
            value = "" + DeviceUtil.getSdTotal(context);
        }
        serializer.text(value);
        serializer.endTag(null, "SdTotal");
    }

    /**
     * SdID is empty when no card is mounted, so getSdId is only called for a mounted card.
     */
    private void writeSdId() throws IOException {
        NsLog.e(logTag, "sdTotalSize..............");
        serializer.startTag(null, "SdID");
        NsLog.d(logTag, "sdTotalSize:" + DeviceUtil.getSdTotal(context));
        String sdId = DeviceUtil.isSdCardMounted(context) ? DeviceUtil.getSdId() : "";
        serializer.text("" + sdId);
        serializer.endTag(null, "SdID");
    }

    private void writeEcid() throws IOException {
        serializer.startTag(null, "Ecid");
        serializer.text("");
        serializer.endTag(null, "Ecid");
    }

    private void writeBtMac() throws IOException {
        serializer.startTag(null, "BtMac");
        serializer.text("");
        serializer.endTag(null, "BtMac");
    }

    private void writeBluetoothState() throws IOException {
        serializer.startTag(null, "BluetoothState");
        serializer.text(DeviceUtil.getBluetoothState() + "");
        serializer.endTag(null, "BluetoothState");

    }

    private void writeWifiState() throws IOException {
        serializer.startTag(null, "WifiState");
        serializer.text(DeviceUtil.getWifiState(context) + "");
        serializer.endTag(null, "WifiState");
    }

    private void writeWifiMac() throws IOException {
        serializer.startTag(null, "WifiMac");
        serializer.text(DeviceUtil.getWifiMac(context) + "");
        serializer.endTag(null, "WifiMac");
    }

    /**
     * CellID uses the literal -1 instead of getDefaultId, so overriding getDefaultId does not
     * change it.
     */
    private void writeCellId() throws IOException {
        serializer.startTag(null, "CellID");
        serializer.text("-1");
        serializer.endTag(null, "CellID");
    }

    private void writeApn() throws IOException {
        serializer.startTag(null, "APN");
        serializer.text("" + DeviceUtil.getApn(context));
        serializer.endTag(null, "APN");
    }

    private void writeSmsCenter() throws IOException {
        serializer.startTag(null, "SmsCenter");
        serializer.text("" + getDefaultId());
        serializer.endTag(null, "SmsCenter");
    }

    /**
     * Combines three restriction sources: the local policy, the server status, and the status
     * derived from the stored fences, which are read again on each call. Camera and cellular
     * states take all three, while AudioRecordState comes only from the local policy's
     * audioRecording flag, as 1 or 0.
     */
    private void writeNetworkState() throws IOException {
        DeviceStateUtil.FenceDisableStatus localDisableStatus = PushExeUtil.loadRestrictionPolicy(context);
        DeviceStateUtil.FenceDisableStatus serverDisableStatus = DeviceStateUtil.getDisableStatus(context);
        List<FenceModel> fenceModelList = new FenceDataReader().readFences(context);
        DeviceStateUtil.FenceDisableStatus geoDisableStatus = new FenceStatusParser().getFenceDisableStatus(fenceModelList);

        writeCameraState(localDisableStatus, serverDisableStatus,geoDisableStatus);
        writeAudioRecordState(localDisableStatus.audioRecording ? 1 : 0);
        writeCellularState(localDisableStatus, serverDisableStatus,geoDisableStatus);
    }

    /**
     * Children follow the call order ClientOS, EditionID, FirmwareVer, BasebandVer, KernelVer,
     * BuildNumber.
     */
    private void writeSysPlat() throws IOException {
        serializer.startTag(null, "SysPlat");

        writeClientOs();

        writeEditionId();

        writeFirmwareVer();
        writeBasebandVer();

        writeKernelVer();

        writeBuildNumber();
        serializer.endTag(null, "SysPlat");
    }

    /**
     * Writes the OperID block whose fields come from requestParams.
     */
    public void writeOperIdDefault() throws IOException {
        writeOperIdFlag(false);

    }

    /**
     * The key is both the element name and the lookup key. A missing key or a null value gives an
     * empty element rather than the text null.
     */
    protected void writeStringField(ContentValues cv, String key) throws IOException {

        serializer.startTag(null, key);

        String texts = "";
        if(cv.containsKey(key) && cv.getAsString(key)!=null){
            texts = cv.getAsString(key);
        }
        serializer.text(texts);
        serializer.endTag(null, key);
    }

    /**
     * Writes TenantID, ClientUID, UEM_Version, ProtocolVersion, FlowNum, Timezone, Result,
     * ClientVersion and ClientBuildNum, in that order. Every parameter read goes through
     * requestParams, so it must be set.
     */
    public void writeOperIdFlag(boolean isVersionTwo) throws IOException{
        serializer.startTag(null, "OperID");
        writeTenantId();
        serializer.startTag(null, "ClientUID");

        // user_id wins when both user_id and user_umid are present. With neither key, ClientUID is
        // written empty.
        if(requestParams.values.containsKey("user_id")){
            serializer.text(requestParams.values.getAsString("user_id"));
            NsLog.d(logTag, "addOperID ClientUID:" + requestParams.values.getAsString("user_id"));
        }else if(requestParams.values.containsKey("user_umid")){
            serializer.text(requestParams.values.getAsString("user_umid"));
            NsLog.d(logTag, "addOperID ClientUID:" + requestParams.values.getAsString("user_umid"));
        }else{
            NsLog.d(logTag, "addOperID ClientUID: ");
            serializer.text("");
        }
        serializer.endTag(null, "ClientUID");

        serializer.startTag(null, "UEM_Version");
        // UEM_Version and ProtocolVersion are empty when their keys are absent.
        serializer.text(requestParams.values.containsKey("ding_guard_version")?requestParams.values.getAsString("ding_guard_version"):"");
        serializer.endTag(null, "UEM_Version");


        serializer.startTag(null, "ProtocolVersion");
        serializer.text(requestParams.values.containsKey("protocol_version")?requestParams.values.getAsString("protocol_version"):"");
        serializer.endTag(null, "ProtocolVersion");

        serializer.startTag(null, "FlowNum");
        serializer.text(requestParams.values.containsKey("flow_num_key")?
                ("" + requestParams.values.getAsString("flow_num_key")):"");
        serializer.endTag(null, "FlowNum");

        // Timezone and Result both take the value of getDefaultId.
        serializer.startTag(null, "Timezone");
        serializer.text("" + getDefaultId());
        serializer.endTag(null, "Timezone");

        serializer.startTag(null, "Result");
        serializer.text("" + getDefaultId());
        serializer.endTag(null, "Result");

        writeClientVersionInfo();

        serializer.endTag(null, "OperID");
    }

    public void writeOperIdV2Default() throws IOException {
        writeOperIdV2(false);
    }

    /**
     * Unlike writeOperIdFlag, ClientUID comes from UserPrefs and not from the parameters, and no
     * UEM_Version or ProtocolVersion is written. FlowNum still reads requestParams, so it must be
     * set.
     */
    public void writeOperIdV2(boolean isVersionTwo) throws IOException {
        serializer.startTag(null, "OperID");
        writeTenantId();
        serializer.startTag(null, "ClientUID");
        String clientUid = UserPrefs.getUserId();
        // An empty or null user id leaves ClientUID without text.
        if(!TextUtils.isEmpty(clientUid)){
            serializer.text(clientUid);
        }
        NsLog.d(logTag, "addOperIDV2 ClientUID=" + clientUid);
        serializer.endTag(null, "ClientUID");


        serializer.startTag(null, "FlowNum");
        serializer.text(requestParams.values.containsKey("flow_num_key")?
                ("" + requestParams.values.getAsString("flow_num_key")):"");
        serializer.endTag(null, "FlowNum");

        serializer.startTag(null, "Timezone");
        serializer.text("" + getDefaultId());
        serializer.endTag(null, "Timezone");

        serializer.startTag(null, "Result");
        serializer.text("" + getDefaultId());
        serializer.endTag(null, "Result");

        writeClientVersionInfo();

        serializer.endTag(null, "OperID");
    }

    /**
     * Version is empty when the OnNetStraCircle key is absent or stored as null.
     */
    public void writeOnNetStraCircle() throws IOException {
        serializer.startTag(null, "OnNetStraCircle");
        serializer.startTag(null, "Version");
        serializer.text(requestParams.values.getAsString("OnNetStraCircle") != null ?
                "" + requestParams.values.getAsString("OnNetStraCircle") : "");
        serializer.endTag(null, "Version");
        serializer.endTag(null, "OnNetStraCircle");
    }

    /**
     * ClientBuildNum uses the same StringUtil2 call as the EditionID element in SysPlat, so both
     * carry the same code.
     */
    private void writeClientVersionInfo() throws IOException {
        serializer.startTag(null, "ClientVersion");
        serializer.text(StringUtil2.getAppVersionName(context));
        serializer.endTag(null, "ClientVersion");
        serializer.startTag(null, "ClientBuildNum");
        serializer.text("" + StringUtil2.getAppVersionCode(context, Context.class));
        serializer.endTag(null, "ClientBuildNum");

    }

    /**
     * Public, but MobileNum inside Mobile reads the SIM snapshot, so loadSimInfo must run before
     * this. It also reads restriction policies and stored fences through writeNetworkState.
     */
    public void writeClientSoftInfo() throws IOException {
        serializer.startTag(null, "ClientSoftInfo");
        writeMobile();
        writeClient();
        writeSysPlat();
        serializer.endTag(null, "ClientSoftInfo");
    }

    private void writeMobile() throws IOException {
        serializer.startTag(null, "Mobile");


        writeMobileNum();
        writeAllowUnknownSource();
        writeLang();
        writeCountry();
        writeSmsCenter();
        writeCellId();
        writeApn();
        writeBluetoothState();
        writeWifiState();
        writeGpsState();
        writeNetworkState();

        serializer.endTag(null, "Mobile");

    }

    private void writeMobileNum() throws IOException {
        serializer.startTag(null, "MobileNum");
        serializer.text(simCardInfo.phoneNumber);
        serializer.endTag(null, "MobileNum");
    }

    /**
     * Writes 0 when the key is absent. A key stored with null gives the text null, because of
     * string concatenation.
     */
    private void writeSimChanged(ContentValues cv) throws IOException {
        serializer.startTag(null, "SimChanged");
        serializer.text(cv.containsKey("SimChanged") ? cv.getAsInteger("SimChanged")+"" : "0");
        serializer.endTag(null, "SimChanged");

    }

    private void writeAllowUnknownSource() throws IOException {
        serializer.startTag(null, "AllowUnkownSource");
        serializer.text("" + DeviceUtil.getAllowUnknownSource(context));
        serializer.endTag(null, "AllowUnkownSource");
    }

    private void writeLang() throws IOException {
        serializer.startTag(null, "Lang");
        serializer.text("" + DeviceUtil.getLanguage());
        serializer.endTag(null, "Lang");
    }

    private void writeAudioRecordState(int state) throws IOException {
        serializer.startTag(null, "AudioRecordState");
        serializer.text(state + "");
        serializer.endTag(null, "AudioRecordState");
    }

    private void writeCellularState(DeviceStateUtil.FenceDisableStatus... disableStatuses) throws IOException {
        serializer.startTag(null, "CellularState");
        serializer.text("" + DeviceUtil.getCellularState(disableStatuses));
        serializer.endTag(null, "CellularState");
    }

    private void writeCameraState(DeviceStateUtil.FenceDisableStatus... disableStatuses) throws IOException {
        serializer.startTag(null, "CameraState");
        serializer.text("" + DeviceUtil.getCameraState(disableStatuses));
        serializer.endTag(null, "CameraState");
    }



    private void writeGpsState() throws IOException {
        serializer.startTag(null, "GpsState");
        serializer.text("" + (DeviceUtil.isGpsEnabled(context) ? 1 : 0));
        serializer.endTag(null, "GpsState");
    }

    /**
     * Lang is written here as well as under Mobile, so ClientSoftInfo carries it twice.
     */
    private void writeClient() throws IOException {
        serializer.startTag(null, "Client");
        writeLang();

        writeSubCoopId();

        writeServerIp();
        serializer.endTag(null, "Client");
    }

    private void writeSubCoopId() throws IOException {
        serializer.startTag(null, "SubCoopID");
        serializer.text("" + getDefaultId());
        serializer.endTag(null, "SubCoopID");
    }

    private void writeServerIp() throws IOException {
        serializer.startTag(null, "ServerIP");
        serializer.text("" + getDefaultId());
        serializer.endTag(null, "ServerIP");
    }

    /**
     * Writes 1 when the usage-stats permission check passes and 0 otherwise.
     */
    private void writeUsageStats() throws IOException {
        serializer.startTag(null, "UsageStats");
        serializer.text(UsageStatsUtils.checkUsageStatsPermission(context) ? "1" : "0");
        serializer.endTag(null, "UsageStats");
    }

    private void writeCountry() throws IOException {
        serializer.startTag(null, "Country");
        serializer.text("" + DeviceUtil.getCountry());
        serializer.endTag(null, "Country");
    }

    private void writeEditionId() throws IOException {
        serializer.startTag(null, "EditionID");
        serializer.text("" + StringUtil2.getAppVersionCode(context, Context.class));
        serializer.endTag(null, "EditionID");
    }

    private void writeBasebandVer() throws IOException {
        serializer.startTag(null, "BasebandVer");
        serializer.text("" + DeviceUtil.getBasebandVersion());
        serializer.endTag(null, "BasebandVer");
    }

    private void writeKernelVer() throws IOException {
        serializer.startTag(null, "KernelVer");
        serializer.text("" + DeviceUtil.getKernelVersion());
        serializer.endTag(null, "KernelVer");
    }

    private void writeMaker() throws IOException {
        serializer.startTag(null, "Maker");
        serializer.text("" + DeviceInfo2.manufacturer);
        serializer.endTag(null, "Maker");
    }

    /**
     * Written empty when the PkgName key is absent or null. writeContainerStatus below follows the
     * same rule for Status.
     */
    private void writePkgName() throws IOException {
        serializer.startTag(null, "PkgName");
        String value = "";
        if (requestParams.values.getAsString("PkgName") != null) {
            value = "" + requestParams.values.getAsString("PkgName");
        }
        serializer.text(value);
        serializer.endTag(null, "PkgName");
    }

    private void writeContainerStatus() throws IOException {
        serializer.startTag(null, "Status");
        String value = "";
        if (requestParams.values.getAsString("Status") != null)
            value = "" + requestParams.values.getAsString("Status");
        serializer.text(value);
        serializer.endTag(null, "Status");
    }

    /**
     * The Status key read here is also read by writeDeviceAdmin and writeAppInfo, and each of them
     * writes it inside its own element.
     */
    public void writeSafeContainer() throws IOException {
        serializer.startTag(null, "SafeContainerStatus");
        writePkgName();
        writeContainerStatus();

        serializer.endTag(null, "SafeContainerStatus");
    }

    /**
     * AuthType must be present: getAsInteger returns null for a missing key, and unboxing that
     * null into an int throws NullPointerException. Types 1 and 3 write AuthType and IdToken. Any
     * other value writes UserName and UserPassword instead, with no AuthType element. EMMClientId
     * follows in every case.
     */
    public void writeClientIdInfo() throws IOException {
        serializer.startTag(null, "ClientIDInfo");

        int resAuthType = requestParams.values.getAsInteger("AuthType");

        switch (resAuthType){
            case 1:
                serializer.startTag(null, "AuthType");
                serializer.text(resAuthType + "");
                serializer.endTag(null, "AuthType");
                serializer.startTag(null, "IdToken");
                serializer.text(requestParams.values.getAsString("IdToken") + "");
                serializer.endTag(null, "IdToken");
                break;
            case 3:
                serializer.startTag(null, "AuthType");
                serializer.text(resAuthType + "");
                serializer.endTag(null, "AuthType");
                serializer.startTag(null, "IdToken");
                serializer.text(requestParams.values.getAsString("IdToken") + "");
                serializer.endTag(null, "IdToken");
                break;
            default:
                serializer.startTag(null, "UserName");
                // A missing key gives the text null, because of string concatenation; the same
                // holds for UserPassword and IdToken.
                serializer.text("" + requestParams.values.getAsString("user_name_key"));
                serializer.endTag(null, "UserName");

                serializer.startTag(null, "UserPassword");
                serializer.text("" + requestParams.values.getAsString("user_password_key"));
                serializer.endTag(null, "UserPassword");
                break;
        }

        serializer.startTag(null, "EMMClientId");
        serializer.text(ServerInfo.getHostId());
        serializer.endTag(null, "EMMClientId");

        serializer.endTag(null, "ClientIDInfo");
    }


    /**
     * Status is written as the text null when the key is missing.
     */
    public void writeDeviceAdmin() throws IOException {
        serializer.startTag(null, "DeviceAdmin");

        serializer.startTag(null, "Status");
        serializer.text(requestParams.values.getAsString("Status")+"");
        serializer.endTag(null, "Status");

        serializer.endTag(null, "DeviceAdmin");
    }

    /**
     * Starts with ClientOS 1, then writes each filter element only when its key is present. A key
     * stored with null, or with a value that ContentValues cannot convert to an integer, gives the
     * text null.
     */
    public void writeAppInfo() throws IOException {
        serializer.startTag(null, "AppInfo");
        writeClientOs();

        ContentValues cv = this.requestParams.values;

        if (cv.containsKey("Class")) {
            serializer.startTag(null, "Class");
            serializer.text(cv.getAsString("Class") + "");
            serializer.endTag(null, "Class");
        }
        // The CateId key also adds OSVersion, just before CateId.
        if (cv.containsKey("CateId")) {
            writeOsVersion();
            serializer.startTag(null, "CateId");
            serializer.text(cv.getAsString("CateId") + "");
            serializer.endTag(null, "CateId");
        }
        if (cv.containsKey("SearchWord")) {
            serializer.startTag(null, "SearchWord");
            serializer.text(cv.getAsString("SearchWord") + "");
            serializer.endTag(null, "SearchWord");
        }
        if (cv.containsKey("AppUUIDs")) {
            serializer.startTag(null, "AppUUIDs");
            serializer.text(cv.getAsString("AppUUIDs") + "");
            serializer.endTag(null, "AppUUIDs");
        }
        if (cv.containsKey("StartIdx")) {
            serializer.startTag(null, "StartIdx");
            serializer.text(cv.getAsInteger("StartIdx") + "");
            serializer.endTag(null, "StartIdx");
        }
        if (cv.containsKey("RowNum")) {
            serializer.startTag(null, "RowNum");
            serializer.text(cv.getAsInteger("RowNum") + "");
            serializer.endTag(null, "RowNum");
        }
        if (cv.containsKey("AppId")) {
            serializer.startTag(null, "AppId");
            serializer.text(cv.getAsInteger("AppId") + "");
            serializer.endTag(null, "AppId");
        }
        if (cv.containsKey("Status")) {
            serializer.startTag(null, "Status");
            serializer.text(cv.getAsInteger("Status") + "");
            serializer.endTag(null, "Status");
        }
        if (cv.containsKey("Filter")) {
            serializer.startTag(null, "Filter");
            serializer.text(cv.getAsInteger("Filter") + "");
            serializer.endTag(null, "Filter");
        }
        serializer.endTag(null, "AppInfo");
    }

    /**
     * Merges installed non-system apps with container apps, keeping only those container apps that
     * also appear in the local record store. The TotalCount attribute adds the sizes of the two
     * lists.
     */
    public void writeAppList() throws IOException {
        List<AppInfoModel2> appList = RequestBuilder3.buildInstalledPackageList(context, SystemAppsUtils.getNonSystemApps(context));
        List<KnoxAppInfo> knoxAppList = KnoxManager.getKnoxAppList();
        List<OrderedItem> localKnoxApps = queryLocalKnoxApps();
        int knoxAppCount = 0;
        int pkgCount;
        if (appList != null) {
            pkgCount = appList.size();
        } else {
            pkgCount = 0;
        }
        if (knoxAppList != null) {
            knoxAppCount = knoxAppList.size();
        }
        NsLog.d("Request", "pkgCount:" + pkgCount + "***knoxAppCount:" + knoxAppCount);
        serializer.startTag(null, "AppList");
        // Attributes must be set before any child or text, because XmlSerializer only accepts them
        // right after startTag, so the count is computed before the loops.
        serializer.attribute(null, "TotalCount", "" + (pkgCount + knoxAppCount));
        if (appList != null) {
            for (AppInfoModel2 appInfo : appList) {
                if (appInfo != null) {
                    writeAppItem(appInfo);
                }
            }
        }
        // Container apps are written only when both lists are available. A container app whose
        // package name matches several local records is written once per match.
        if (knoxAppList != null && localKnoxApps != null) {
            for (KnoxAppInfo knoxAppInfo : knoxAppList) {
                if (knoxAppInfo != null) {
                    NsLog.d("Request", "knoxAppInfo:" + knoxAppInfo.toString());
                    for (OrderedItem localKnoxApp : localKnoxApps) {
                        NsLog.d("Request", "localKnoxAppInfos:" + localKnoxApp.toString());
                        if (localKnoxApp.getPackageName().equals(knoxAppInfo.getPkgName())) {
                            writeKnoxAppItem(knoxAppInfo);
                        }
                    }
                }
            }
        }
        serializer.endTag(null, "AppList");
    }

    /**
     * Unlike writeAppItem, IsInputKnox is 1 and there are no install times, usage or traffic
     * fields. Serializer errors are logged and not rethrown, so writeAppList goes on with the next
     * entry.
     */
    private void writeKnoxAppItem(KnoxAppInfo knoxAppInfo) {
        try {
            serializer.startTag(null, "App");
            serializer.startTag(null, "PackageName");
            serializer.text("" + knoxAppInfo.getPkgName());
            serializer.endTag(null, "PackageName");
            serializer.startTag(null, "Name");
            serializer.text("" + knoxAppInfo.getName());
            serializer.endTag(null, "Name");
            serializer.startTag(null, "VersionName");
            serializer.text("" + knoxAppInfo.getVersionName());
            serializer.endTag(null, "VersionName");
            serializer.startTag(null, "VersionCode");
            serializer.text("" + knoxAppInfo.getVersionCode());
            serializer.endTag(null, "VersionCode");
            serializer.startTag(null, "Size");
            serializer.text("" + knoxAppInfo.getSize());
            serializer.endTag(null, "Size");
            serializer.startTag(null, "Status");
            serializer.text("7");
            serializer.endTag(null, "Status");
            serializer.startTag(null, "IsInputKnox");
            serializer.text("1");
            serializer.endTag(null, "IsInputKnox");
            serializer.startTag(null, "IsInSecureSpace");
            serializer.text("0");
            serializer.endTag(null, "IsInSecureSpace");
            serializer.endTag(null, "App");
        } catch (IllegalArgumentException | IllegalStateException | IOException ex) {
            NsLog.e(logTag, "exception:" + ex);
        }
    }

    /**
     * Serializer errors are logged and not rethrown, so writeAppList goes on with the next entry.
     * Status is the fixed 7 and IsInputKnox is the fixed 0.
     */
    private void writeAppItem(AppInfoModel2 appInfo) {
        try {
            serializer.startTag(null, "App");
            serializer.startTag(null, "PackageName");
            serializer.text("" + appInfo.packageName);
            serializer.endTag(null, "PackageName");
            serializer.startTag(null, "Name");
            serializer.text("" + appInfo.name);
            serializer.endTag(null, "Name");
            serializer.startTag(null, "VersionName");
            serializer.text("" + appInfo.versionName);
            serializer.endTag(null, "VersionName");
            serializer.startTag(null, "VersionCode");
            serializer.text("" + appInfo.versionCode);
            serializer.endTag(null, "VersionCode");
            serializer.startTag(null, "Size");
            serializer.text("" + appInfo.size);
            serializer.endTag(null, "Size");
            serializer.startTag(null, "Status");
            serializer.text("7");
            serializer.endTag(null, "Status");
            serializer.startTag(null, "IsInputKnox");
            serializer.text("0");
            serializer.endTag(null, "IsInputKnox");
            serializer.startTag(null, "FirstInstallTime");
            serializer.text("" + appInfo.getFirstInstallTime());
            serializer.endTag(null, "FirstInstallTime");
            serializer.startTag(null, "LastUpdateTime");
            serializer.text("" + appInfo.getLastUpdateTime());
            serializer.endTag(null, "LastUpdateTime");
            serializer.startTag(null, "developer");
            // A null developer is written as a single space, not as the text null.
            serializer.text(appInfo.developer == null ? " " : "" + appInfo.developer);
            serializer.endTag(null, "developer");
            serializer.startTag(null, "RunningTime");
            // These usage and traffic fields go to the serializer as they are, without string
            // concatenation.
            serializer.text(appInfo.runningTime);
            serializer.endTag(null, "RunningTime");
            serializer.startTag(null, "PowerConsumption");
            serializer.text(appInfo.powerConsumption);
            serializer.endTag(null, "PowerConsumption");
            serializer.startTag(null, "ExceptionCount");
            serializer.text(appInfo.exceptionCount);
            serializer.endTag(null, "ExceptionCount");
            serializer.startTag(null, "SimSendFlow");
            serializer.text(appInfo.simSendFlow);
            serializer.endTag(null, "SimSendFlow");
            serializer.startTag(null, "SimRecvFlow");
            serializer.text(appInfo.simRecvFlow);
            serializer.endTag(null, "SimRecvFlow");
            serializer.startTag(null, "WiFiSendFlow");
            serializer.text(appInfo.wifiSendFlow);
            serializer.endTag(null, "WiFiSendFlow");
            serializer.startTag(null, "WiFiRecvFlow");
            serializer.text(appInfo.wifiRecvFlow);
            serializer.endTag(null, "WiFiRecvFlow");
            serializer.startTag(null, "IsInSecureSpace");
            serializer.text("0");
            serializer.endTag(null, "IsInSecureSpace");
            serializer.endTag(null, "App");
        } catch (IllegalArgumentException | IllegalStateException | IOException ex) {
            NsLog.e(logTag, "exception:" + ex);
        }
    }

    /**
     * Only longitude_key is checked, by writeDeviceUpdate before calling this; missing latitude,
     * time or address keys give the text null. FlowNum alone checks its key and is empty when
     * absent.
     */
    public void writeDeviceLocation() throws IOException {
        serializer.startTag(null, "DeviceLocation");
        serializer.startTag(null, "Longitude");
        serializer.text("" + requestParams.values.getAsString("longitude_key"));
        // Appending empty text adds nothing to Longitude.
        serializer.text("");
        serializer.endTag(null, "Longitude");
        serializer.startTag(null, "Latitude");
        serializer.text("" + requestParams.values.getAsString("latitude_key"));
        serializer.endTag(null, "Latitude");
        serializer.startTag(null, "LocatedTime");
        serializer.text("" + requestParams.values.getAsString("location_last_time"));
        serializer.endTag(null, "LocatedTime");

        serializer.startTag(null, "Location");
        serializer.text("" + requestParams.values.getAsString("location_last_addr"));
        serializer.endTag(null, "Location");
        serializer.startTag(null, "FlowNum");
        if (requestParams.values.containsKey("flow_num_key")) {
            serializer.text("" + requestParams.values.getAsString("flow_num_key"));
        } else {
            serializer.text("");
        }
        serializer.endTag(null, "FlowNum");
        serializer.endTag(null, "DeviceLocation");
    }

    /**
     * A null or empty entry list gives an empty AppliWarn element. Item IDs start at 1, so the
     * third entry gets ID 3. StraName appears twice: once for the item and once inside FiveItem.
     */
    public void writeAppliWarn() throws IOException {
        serializer.startTag(null,"AppliWarn");
        List<AppWarningItem> list = this.requestParams.entries;

        if(list != null && list.size() > 0){
            for(int i=0;i < list.size();i++){
                AppWarningItem ai = list.get(i);

                serializer.startTag(null, "Item");
                serializer.attribute(null, "ID", ""+(i+1));
                serializer.startTag(null, "StraName");
                serializer.text("" + ai.straName);
                serializer.endTag(null, "StraName");
                serializer.startTag(null, "FiveItem");

                serializer.startTag(null, "StraName");
                serializer.text("" + ai.fiveStraName);
                serializer.endTag(null, "StraName");

                serializer.startTag(null, "Name");
                serializer.text("" + ai.appName);
                serializer.endTag(null, "Name");

                serializer.startTag(null, "VersionCode");
                serializer.text("" + ai.versionCode);
                serializer.endTag(null, "VersionCode");

                serializer.startTag(null, "VersionName");
                serializer.text("" + ai.versionName);
                serializer.endTag(null, "VersionName");

                serializer.startTag(null, "PublicKey");
                serializer.text("" + ai.publicKey);
                serializer.endTag(null, "PublicKey");

                serializer.endTag(null, "FiveItem");
                serializer.startTag(null, "BehaviorTime");
                serializer.text("" + ai.behaviorTime);
                serializer.endTag(null, "BehaviorTime");
                serializer.startTag(null, "Level");
                serializer.text("" + ai.level);
                serializer.endTag(null, "Level");
                serializer.startTag(null, "Class");
                serializer.text("" + ai.className);
                serializer.endTag(null, "Class");
                serializer.startTag(null, "Index");
                serializer.text("" + ai.index);
                serializer.endTag(null, "Index");
                serializer.startTag(null, "StraResult");
                serializer.text("" + ai.straResult);
                serializer.endTag(null, "StraResult");

                serializer.endTag(null, "Item");
            }
        }
        serializer.endTag(null,"AppliWarn");
    }

    /**
     * The tenant id comes from ServerInfo. It is the same value that buildRequestInfo stores as
     * tenant_id.
     */
    private void writeTenantId() throws IOException {
        serializer.startTag(null, "TenantID");
        serializer.text(""+getTenantId());
        serializer.endTag(null, "TenantID");
    }

    private String getTenantId() {

        return ServerInfo.getTenantId();
    }

    /**
     * Each of the three elements is empty when its key is absent or null.
     */
    public void writeNetRequest() throws IOException{
        serializer.startTag(null,"NetRequest");
        serializer.startTag(null,"CircleOpero");
        if(requestParams.values.getAsString("circle_opero_key") != null ){
            serializer.text("" + requestParams.values.getAsString("circle_opero_key"));
        }else{
            serializer.text("");
        }
        serializer.endTag(null,"CircleOpero");
        serializer.startTag(null,"AppliStra");
        if(requestParams.values.getAsString("appli_stra_key") != null ){
            serializer.text("" + requestParams.values.getAsString("appli_stra_key"));
        }else{
            serializer.text("");
        }
        serializer.endTag(null,"AppliStra");
        serializer.startTag(null,"BackupStra");
        if(requestParams.values.getAsString("backup_stra_key") != null ){
            serializer.text("" + requestParams.values.getAsString("backup_stra_key"));
        }else{
            serializer.text("");
        }
        serializer.endTag(null,"BackupStra");

        serializer.endTag(null,"NetRequest");
    }

    /**
     * cmd and Result come from getAsInteger, so a missing key gives the text null. FlowNum reads
     * the key FlowNum, not the flow_num_key read by the other writers.
     */
    public void writePush() throws IOException{
        serializer.startTag(null,"Push");
        serializer.startTag(null,"cmd");
        serializer.text("" + requestParams.values.getAsInteger("cmd"));
        serializer.endTag(null,"cmd");
        serializer.startTag(null,"FlowNum");
        serializer.text("" + requestParams.values.getAsString("FlowNum"));
        serializer.endTag(null,"FlowNum");
        serializer.startTag(null,"Result");
        serializer.text("" + requestParams.values.getAsInteger("Result"));
        serializer.endTag(null,"Result");

        serializer.endTag(null,"Push");
    }

    /**
     * Entries follow the order of collectNetTraffic: pending daily rows by ascending date, then at
     * most one week item and one month item. Building this list marks the collected rows in the
     * traffic store.
     */
    public void writeNetTrafficList(ContentValues values) throws IOException {
        serializer.startTag(null, "NetTrafficList");

        List<Map<String,String>> dataList = collectNetTraffic();

        for(Map<String,String> trafficItem:dataList){
            writeNetTraffic(trafficItem);
        }

        serializer.endTag(null, "NetTrafficList");


    }

    /**
     * The map keys, including the spelling CeluarTolKB, must match the keys that collectNetTraffic
     * puts.
     */
    private void writeNetTraffic(Map<String,String> values) throws IOException {
        serializer.startTag(null,"NetTraffic");
        serializer.startTag(null,"Date");
        serializer.text(values.get("Date"));
        serializer.endTag(null,"Date");
        serializer.startTag(null,"WifiTolKB");
        serializer.text(values.get("WifiTolKB"));
        serializer.endTag(null,"WifiTolKB");
        serializer.startTag(null,"CeluarTolKB");
        serializer.text(values.get("CeluarTolKB"));
        serializer.endTag(null,"CeluarTolKB");

        serializer.endTag(null,"NetTraffic");
    }

    // reads not yet uploaded daily traffic rows and marks them as pending (UPLOADED = 2)
    private List<Map<String,String>> collectNetTraffic(){
        List<Map<String,String>> result = new ArrayList<Map<String,String>>();


        List<Integer> idList = new ArrayList<Integer>();


        // Because the query sorts by DATE ascending, this ends up as the earliest pending date.
        String startDate = null;

        ContentResolver contentResolver = this.context.getContentResolver();
        // A null cursor leaves both lists empty, so no rows are marked and, since startDate stays
        // null, no summary items are added.
        Cursor cursor = contentResolver.query(ProviderUris.trafficDailyUri,
                new String[]{"_id", "DATE", "TIME", "MOBILE_TRAFFIC", "WIFI_TRAFFIC"},
                "UPLOADED=?", new String[]{"0"}, "DATE asc");
        if (cursor != null) {
            while (cursor.moveToNext())
            {
                // The ids are collected here so that the rows can be marked after reading, once
                // the cursor is closed.
                idList.add(cursor.getInt(0));
                String mDate = cursor.getString(1);

                if(startDate==null){
                    startDate = mDate;
                }

                String mLongTime = cursor.getString(2);
                long mobileTraffic = cursor.getLong(3);
                long wifiTraffice = cursor.getLong(4);
                // On API 23 and above, today's stored totals are replaced by NetworkStatsUtil
                // totals from midnight until now, so the current day reflects traffic up to the
                // moment of building.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mDate.equals(DateTimeUtil.getToday())){

                    wifiTraffice = NetworkStatsUtil.getWifiTotalBytes(DateTimeUtil.toMillis(mDate + " 00:00:00"),System.currentTimeMillis());
                    mobileTraffic = NetworkStatsUtil.getMobileTotalBytes(DateTimeUtil.toMillis(mDate + " 00:00:00"),System.currentTimeMillis());
                }

                Map<String,String> item = new HashMap<String,String>();
                item.put("Date",mDate + " " + mLongTime);
                // Integer division truncates to whole kilobytes: 1536 bytes becomes 1 and 1023
                // bytes becomes 0.
                item.put("WifiTolKB",(wifiTraffice/1024) + "");
                item.put("CeluarTolKB",(mobileTraffic/1024) + "");

                result.add(item);

            }
            cursor.close();
        }


        // Summary items need API 23 or above and at least one pending row.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && startDate != null){
            String localStartDate = TrafficRecorder.getMonthFirstDate();

            // Midnight of the earliest pending day; it ends the week-summary window.
            long zeroEndFlow = DateTimeUtil.toMillis(startDate + " 00:00:00");
            String weekStartDate = DateUtil2.getWeekStart(startDate);

            // When isDateAfter(weekStartDate, localStartDate) holds, the week item covers
            // week-start midnight up to midnight of the earliest pending day and is labelled with
            // the week start at 23:59:00.
            if(DateUtil2.isDateAfter(weekStartDate,localStartDate)){

                long wifiTraffice = NetworkStatsUtil.getWifiTotalBytes(DateTimeUtil.toMillis(weekStartDate + " 00:00:00"),
                        zeroEndFlow);
                long mobileTraffic = NetworkStatsUtil.getMobileTotalBytes(DateTimeUtil.toMillis(weekStartDate + " 00:00:00"),
                        zeroEndFlow);

                Map<String,String> item = new HashMap<String,String>();
                item.put("Date",weekStartDate + " 23:59:00");
                item.put("WifiTolKB",(wifiTraffice/1024) + "");
                item.put("CeluarTolKB",(mobileTraffic/1024) + "");

                result.add(item);
            }

            // The month window ends at the week start when a week item was written, and otherwise
            // at the earliest pending day, so the week and month windows do not overlap.
            String monthEndDate = DateUtil2.isDateAfter(weekStartDate,localStartDate) ? weekStartDate : startDate;
            // When isDateAfter(startDate, localStartDate) holds, the month item covers the month's
            // first date up to monthEndDate and is labelled with the first date at 23:59:00.
            if(DateUtil2.isDateAfter(startDate,localStartDate)){

                long wifiTraffice = NetworkStatsUtil.getWifiTotalBytes(DateTimeUtil.toMillis(localStartDate + " 00:00:00"),
                        DateTimeUtil.toMillis(monthEndDate + " 00:00:00"));
                long mobileTraffic = NetworkStatsUtil.getMobileTotalBytes(DateTimeUtil.toMillis(localStartDate + " 00:00:00"),
                        DateTimeUtil.toMillis(monthEndDate + " 00:00:00"));

                Map<String,String> item = new HashMap<String,String>();
                item.put("Date",localStartDate + " 23:59:00");
                item.put("WifiTolKB",(wifiTraffice/1024) + "");
                item.put("CeluarTolKB",(mobileTraffic/1024) + "");

                result.add(item);

            }


        }

        NsLog.d(logTag, "将流量数据置位中间状态2");

        // Each collected row is updated to 2 on its own, during XML building. A later call, which
        // selects only UPLOADED=0, no longer picks these rows up.
        for (int id : idList) {
            ContentValues values = new ContentValues();
            values.put("UPLOADED",2);
            contentResolver.update(ProviderUris.trafficDailyUri,values,"_id =?",new String[]{id + ""});
        }
        return result;
    }

    /**
     * Must be called before writeDeviceUpdate or buildRequestInfo for either one to see the code.
     */
    public void setFunctionCode(int FC){
        functionCode = FC;
    }

}
