/*
 * Models a device policy record: type, flow number, name, description, a global-policy flag and a
 * body digest, plus two configuration trees that also exist as raw JSON strings. The nested
 * classes are non-static inner classes, so each is built from an enclosing instance. The
 * constructor builds WrappingConf, which builds AndroidWrappConf and its Watermark, and it builds
 * WrappConf, which builds AndroidWrappingConf. The static getScreenCaptureStatistics ignores these
 * object trees and instead reads the stored record's raw wrapping JSON.
 */
package com.zenraria.emmsdk.base.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.device.ViolationStore;

public class AppDeviceViolationModel {

    /**
     * Each toggle starts at 1 except screenCaptureStatistics, which starts at 0; the whitelist and
     * watermark are created so they are never null on a new instance.
     */
    public class AndroidWrappConf {
        public int microphone;
        public int camera;
        public int bluetooth;
        public int screenShot;
        public int screenCaptureStatistics=0;
        public int past;
        public int openIn;
        public int dataIsolation;
        public List<String> urlWhitelist;
        public Watermark watermark;

        public AndroidWrappConf(){
            microphone = 1;
            camera = 1;
            bluetooth = 1;
            screenShot = 1;
            past = 1;
            openIn = 1;
            dataIsolation = 1;
            urlWhitelist = new ArrayList<>();
            watermark = new Watermark();
        }

        /**
         * Only the two lists are created; every int field starts at 0 and contentCustom at null
         * until filled in.
         */
        public class Watermark{
            public int watermarkStatus;
            public List<AppDeviceModuleBean> targetPages;
            public List<Integer> contentType;
            public String contentCustom;
            public int watermarkShowDensity;
            public int fontSize;
            public int fontColor;
            public int fontDiaphaneity;
            public int fontStyle;
            public int watermarkStyle;
            public int position;

            public Watermark(){
                targetPages = new ArrayList<AppDeviceModuleBean>();
                contentType = new ArrayList<Integer>();
            }

            @Override
            public String toString() {
                return "Watermark{" +
                        "watermarkStatus=" + watermarkStatus +
                        ", targetPages=" + targetPages +
                        ", contentType=" + contentType +
                        ", contentCustom='" + contentCustom + '\'' +
                        ", watermarkShowDensity=" + watermarkShowDensity +
                        ", fontSize=" + fontSize +
                        ", fontColor=" + fontColor +
                        ", fontDiaphaneity=" + fontDiaphaneity +
                        ", fontStyle=" + fontStyle +
                        ", watermarkStyle=" + watermarkStyle +
                        ", position=" + position +
                        '}';
            }
        }

        /**
         * Leaves out screenCaptureStatistics and watermark, so neither shows in this text.
         */
        @Override
        public String toString() {
            return "WrappingConf{" +
                    "microphone=" + microphone +
                    ", camera=" + camera +
                    ", bluetooth=" + bluetooth +
                    ", screenShot=" + screenShot +
                    ", past=" + past +
                    ", openIn=" + openIn +
                    ", urlWhitelist=" + urlWhitelist.toString() +
                    ", dataIsolation=" + dataIsolation +

                    '}';
        }
    }
    /**
     * A wrapper whose only field is the Android wrap configuration, filled with defaults on
     * construction.
     */
    public class WrappingConf {
        public AndroidWrappConf androidWrappConf;

        public WrappingConf(){
            androidWrappConf = new AndroidWrappConf();
        }
        @Override
        public String toString() {
            return "WrappingConf{" +
                    "androidWrappConf=" + androidWrappConf.toString() +
                    '}';
        }
    }

    /**
     * The limit list holds AppAccessModuleBean entries rather than the nested Limit type declared
     * below.
     */
    public class AndroidWrappingConf {
        public List<AppAccessModuleBean> limit;

        public AndroidWrappingConf(){
            limit = new ArrayList<AppAccessModuleBean>();
        }

        @Override
        public String toString() {
            return "AndroidWrappConf{" +
                    "limit =" + limit.toString() +
                    '}';
        }

        /**
         * Has the same fields and toString format as AppAccessModuleBean.
         */
        public class Limit{
            public boolean check;
            public String threatName;
            public List<String> handle;
            public LimitParam params;

            public Limit() {
                handle = new ArrayList<String>();
                params = new LimitParam();
            }
            public class LimitParam {
                public String version;

                @Override
                public String toString() {
                    return "LimitParam { version = " + version
                            + "}";
                }
            }

            @Override
            public String toString() {
                return "limit {" +
                        ", threatName = " + threatName +
                        ", check = " + check +
                        ", handle = " + handle.toString() +
                        ", params = " + params.toString() +
                        "}";
            }
        }
    }

    /**
     * A wrapper holding the access-limit configuration, created empty on construction.
     */
    public class WrappConf {
        public AndroidWrappingConf androidWrappingConf;

        public WrappConf(){
            androidWrappingConf = new AndroidWrappingConf();
        }
        @Override
        public String toString() {
            return "WrappConf{" +
                    "androidWrappingConf=" + androidWrappingConf.toString() +
                    '}';
        }
    }

    /**
     * Looks up the stored record through ViolationStore and parses its stringWrappingConf as JSON.
     * Returns true only when the androidWrappConf object holds screenCaptureStatistics 1 and
     * screenShot 1; for example {"androidWrappConf":{"screenCaptureStatistics":1,"screenShot":0}}
     * gives false. A missing record, empty text, missing keys or a failed parse all give false.
     */
    public static boolean getScreenCaptureStatistics(Context context){
        int screenCaptureStatistics = 0;
        int screenShot = 0;
        AppDeviceViolationModel appDeviceViolationModel = ViolationStore.queryViolation(context);
        if( appDeviceViolationModel == null )
            return false;

        if( TextUtils.isEmpty(appDeviceViolationModel.stringWrappingConf) )
            return false;

        try {
            JSONObject wrappingConfJson = new JSONObject(appDeviceViolationModel.stringWrappingConf);
            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case skips to false.
            if( wrappingConfJson.isNull("androidWrappConf") == false )
            {
                JSONObject androidWrappingConf = wrappingConfJson.getJSONObject("androidWrappConf");
                if( androidWrappingConf.isNull("screenCaptureStatistics") == false )
                {
                    screenCaptureStatistics = androidWrappingConf.getInt("screenCaptureStatistics");
                    // Read only after screenCaptureStatistics is found; if screenShot is absent or
                    // not a number, getInt throws and the catch below turns that into false.
                    screenShot = androidWrappingConf.getInt("screenShot");
                    if( screenCaptureStatistics == 1 && screenShot == 1 )
                        return true;
                }
            }
        } catch (Throwable e) {
            Log.w("gscs", "e:" + e.getMessage());
        }
        return false;
    }
    /**
     * Builds both configuration trees with their defaults; the raw string forms and all text
     * fields stay null.
     */
    public AppDeviceViolationModel(){
        wrappingConf = new WrappingConf();
        wrappConf = new WrappConf();
    }

    public String type;
    public String flowNum;
    public String name;
    public String description;
    public WrappingConf wrappingConf;
    /**
     * Raw JSON of the wrapping configuration. getScreenCaptureStatistics reads this text, not the
     * wrappingConf object, and nothing in this class keeps the two in step.
     */
    public String stringWrappingConf;
    public WrappConf wrappConf;
    public String stringWrappConf;
    public String isGlobalPolicy;
    public String bodyMD5;
    /**
     * Nests the toString of both configuration trees; the raw strings print in full.
     */
    @Override
    public String toString() {
        return "AppDeviceViolationModel{" +
                "type='" + type + '\'' +
                ", flowNum='" + flowNum + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", wrappingConf=" + wrappingConf +
                ", stringWrappingConf='" + stringWrappingConf + '\'' +
                ", wrappConf=" + wrappConf +
                ", stringWrappConf='" + stringWrappConf + '\'' +
                ", isGlobalPolicy='" + isGlobalPolicy + '\'' +
                ", bodyMD5='" + bodyMD5 + '\'' +
                '}';
    }
}
