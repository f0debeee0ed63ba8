/*
 * Collects the errors raised for one bizType. A DXError carries the bizType, an optional template
 * item, an id and a list of DXErrorInfo entries. Each entry is stamped with a time, feature type,
 * service id, numeric code, optional reason and optional extras. The ERROR_CODE constants supply
 * the code values.
 */
package com.taobao.android.dinamicx;

import android.text.TextUtils;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DXError {

    /**
     * Each constant's name repeats its own value, and the list is not sorted, so search by value
     * before adding one to keep codes distinct.
     */
    public static final int ERROR_CODE_30012 = 30012;
    public static final int ERROR_CODE_30013 = 30013;
    public static final int ERROR_CODE_30014 = 30014;
    public static final int ERROR_CODE_30015 = 30015;
    public static final int ERROR_CODE_30016 = 30016;
    public static final int ERROR_CODE_30017 = 30017;
    public static final int ERROR_CODE_30018 = 30018;
    public static final int ERROR_CODE_40000 = 40000;
    public static final int ERROR_CODE_40001 = 40001;
    public static final int ERROR_CODE_40002 = 40002;
    public static final int ERROR_CODE_40003 = 40003;
    public static final int ERROR_CODE_40004 = 40004;
    public static final int ERROR_CODE_40005 = 40005;
    public static final int ERROR_CODE_40006 = 40006;
    public static final int ERROR_CODE_40007 = 40007;
    public static final int ERROR_CODE_40008 = 40008;
    public static final int ERROR_CODE_40009 = 40009;
    public static final int ERROR_CODE_400010 = 400010;
    public static final int ERROR_CODE_400011 = 400011;
    public static final int ERROR_CODE_400012 = 400012;
    public static final int ERROR_CODE_400013 = 400013;
    public static final int ERROR_CODE_60000 = 60000;
    public static final int ERROR_CODE_60001 = 60001;
    public static final int ERROR_CODE_60002 = 60002;
    public static final int ERROR_CODE_60010 = 60010;
    public static final int ERROR_CODE_60011 = 60011;
    public static final int ERROR_CODE_70017 = 70017;
    public static final int ERROR_CODE_70018 = 70018;
    public static final int ERROR_CODE_70019 = 70019;
    public static final int ERROR_CODE_70020 = 70020;
    public static final int ERROR_CODE_70021 = 70021;
    public static final int ERROR_CODE_70022 = 70022;
    public static final int ERROR_CODE_70023 = 70023;
    public static final int ERROR_CODE_70024 = 70024;
    public static final int ERROR_CODE_70025 = 70025;
    public static final int ERROR_CODE_70026 = 70026;
    public static final int ERROR_CODE_70027 = 70027;
    public static final int ERROR_CODE_70028 = 70028;
    public static final int ERROR_CODE_70029 = 70029;
    public static final int ERROR_CODE_70030 = 70030;
    public static final int ERROR_CODE_70031 = 70031;
    public static final int ERROR_CODE_70032 = 70032;
    public static final int ERROR_CODE_70033 = 70033;
    public static final int ERROR_CODE_70034 = 70034;
    public static final int ERROR_CODE_70035 = 70035;
    public static final int ERROR_CODE_70036 = 70036;
    public static final int ERROR_CODE_70037 = 70037;
    public static final int ERROR_CODE_70038 = 70038;
    public static final int ERROR_CODE_70039 = 70039;
    public static final int ERROR_CODE_71001 = 71001;
    public static final int ERROR_CODE_71002 = 71002;
    public static final int ERROR_CODE_71003 = 71003;
    public static final int ERROR_CODE_60012 = 60012;
    public static final int ERROR_CODE_60013 = 60013;
    public static final int ERROR_CODE_60014 = 60014;
    public static final int ERROR_CODE_60015 = 60015;
    public static final int ERROR_CODE_60016 = 60016;
    public static final int ERROR_CODE_60020 = 60020;
    public static final int ERROR_CODE_60021 = 60021;
    public static final int ERROR_CODE_60022 = 60022;
    public static final int ERROR_CODE_60023 = 60023;
    public static final int ERROR_CODE_60024 = 60024;
    public static final int ERROR_CODE_70001 = 70001;
    public static final int ERROR_CODE_70002 = 70002;
    public static final int ERROR_CODE_70003 = 70003;
    public static final int ERROR_CODE_70004 = 70004;
    public static final int ERROR_CODE_70005 = 70005;
    public static final int ERROR_CODE_70006 = 70006;
    public static final int ERROR_CODE_70007 = 70007;
    public static final int ERROR_CODE_70008 = 70008;
    public static final int ERROR_CODE_70009 = 70009;
    public static final int ERROR_CODE_70010 = 70010;
    public static final int ERROR_CODE_70011 = 70011;
    public static final int ERROR_CODE_70012 = 70012;
    public static final int ERROR_CODE_70013 = 70013;
    public static final int ERROR_CODE_70014 = 70014;
    public static final int ERROR_CODE_70015 = 70015;
    public static final int ERROR_CODE_70016 = 70016;
    public static final int ERROR_CODE_111001 = 111001;
    public static final int ERROR_CODE_120001 = 120001;
    public static final int ERROR_CODE_120002 = 120002;
    public static final int ERROR_CODE_120003 = 120003;
    public static final int ERROR_CODE_120004 = 120004;
    public static final int ERROR_CODE_121001 = 121001;
    public static final int ERROR_CODE_121002 = 121002;
    public static final int ERROR_CODE_121003 = 121003;
    public static final int ERROR_CODE_121004 = 121004;
    public static final int ERROR_CODE_121005 = 121005;
    public static final int ERROR_CODE_122000 = 122000;
    public static final int ERROR_CODE_123001 = 123001;
    public static final int ERROR_CODE_123002 = 123002;
    public static final int ERROR_CODE_123003 = 123003;
    public static final int ERROR_CODE_124001 = 124001;
    public static final int ERROR_CODE_124002 = 124002;
    public static final int ERROR_CODE_124003 = 124003;
    public static final int ERROR_CODE_124004 = 124004;
    public static final int ERROR_CODE_124005 = 124005;
    public static final int ERROR_CODE_124006 = 124006;
    public static final int ERROR_CODE_124007 = 124007;
    public static final int ERROR_CODE_124008 = 124008;
    public static final int ERROR_CODE_124009 = 124009;
    public static final int ERROR_CODE_150000 = 150000;
    public static final int ERROR_CODE_200000 = 200000;
    public static final int ERROR_CODE_200001 = 200001;
    public static final int ERROR_CODE_71004 = 71004;
    public static final int ERROR_CODE_71005 = 71005;
    public static final int ERROR_CODE_71006 = 71006;
    public static final int ERROR_CODE_71007 = 71007;
    public static final int ERROR_CODE_71008 = 71008;
    public static final int ERROR_CODE_71009 = 71009;
    public static final int ERROR_CODE_710010 = 710010;
    public static final int ERROR_CODE_80001 = 80001;
    public static final int ERROR_CODE_80002 = 80002;
    public static final int ERROR_CODE_80003 = 80003;
    public static final int ERROR_CODE_80004 = 80004;
    public static final int ERROR_CODE_80005 = 80005;
    public static final int ERROR_CODE_80006 = 80006;
    public static final int ERROR_CODE_80007 = 80007;
    public static final int ERROR_CODE_90001 = 90001;
    public static final int ERROR_CODE_90002 = 90002;
    public static final int ERROR_CODE_90003 = 90003;
    public static final int ERROR_CODE_90004 = 90004;
    public static final int ERROR_CODE_90005 = 90005;
    public static final int ERROR_CODE_90006 = 90006;
    public static final int ERROR_CODE_100001 = 100001;
    public static final int ERROR_CODE_100002 = 100002;
    public static final int ERROR_CODE_100003 = 100003;
    public static final int ERROR_CODE_100004 = 100004;
    public static final int ERROR_CODE_110001 = 110001;
    public static final int ERROR_CODE_110002 = 110002;
    public static final int ERROR_CODE_230007 = 230007;
    public static final int ERROR_CODE_231001 = 231001;
    public static final int ERROR_CODE_231002 = 231002;
    public static final int ERROR_CODE_231003 = 231003;
    public static final int ERROR_CODE_2320001 = 2320001;
    public static final int ERROR_CODE_233001 = 233001;
    public static final int ERROR_CODE_233002 = 233002;
    public static final int ERROR_CODE_200002 = 200002;
    public static final int ERROR_CODE_200003 = 200003;
    public static final int ERROR_CODE_200004 = 200004;
    public static final int ERROR_CODE_200005 = 200005;
    public static final int ERROR_CODE_200006 = 200006;
    public static final int ERROR_CODE_210001 = 210001;
    public static final int ERROR_CODE_210002 = 210002;
    public static final int ERROR_CODE_210003 = 210003;
    public static final int ERROR_CODE_210004 = 210004;
    public static final int ERROR_CODE_210005 = 210005;
    public static final int ERROR_CODE_210006 = 210006;
    public static final int ERROR_CODE_210007 = 210007;
    public static final int ERROR_CODE_210008 = 210008;
    public static final int ERROR_CODE_210009 = 210009;
    public static final int ERROR_CODE_210010 = 210010;
    public static final int ERROR_CODE_210011 = 210011;
    public static final int ERROR_CODE_210012 = 210012;
    public static final int ERROR_CODE_210013 = 210013;
    public static final int ERROR_CODE_210014 = 210014;
    public static final int ERROR_CODE_220001 = 220001;
    public static final int ERROR_CODE_230001 = 230001;
    public static final int ERROR_CODE_230002 = 230002;
    public static final int ERROR_CODE_230003 = 230003;
    public static final int ERROR_CODE_230004 = 230004;
    public static final int ERROR_CODE_230005 = 230005;
    public static final int ERROR_CODE_230006 = 230006;
    public static final int ERROR_CODE_10000 = 10000;
    public static final int ERROR_CODE_20005 = 20005;
    public static final int ERROR_CODE_20006 = 20006;
    public static final int ERROR_CODE_20007 = 20007;
    public static final int ERROR_CODE_20008 = 20008;
    public static final int ERROR_CODE_20009 = 20009;
    public static final int ERROR_CODE_20010 = 20010;
    public static final int ERROR_CODE_20011 = 20011;
    public static final int ERROR_CODE_20012 = 20012;
    public static final int ERROR_CODE_20013 = 20013;
    public static final int ERROR_CODE_200014 = 200014;
    public static final int ERROR_CODE_30000 = 30000;
    public static final int ERROR_CODE_30001 = 30001;
    public static final int ERROR_CODE_30002 = 30002;
    public static final int ERROR_CODE_30003 = 30003;
    public static final int ERROR_CODE_30004 = 30004;
    public static final int ERROR_CODE_30005 = 30005;
    public static final int ERROR_CODE_30006 = 30006;
    public static final int ERROR_CODE_30007 = 30007;
    public static final int ERROR_CODE_30008 = 30008;
    public static final int ERROR_CODE_30009 = 30009;
    public static final int ERROR_CODE_30010 = 30010;
    public static final int ERROR_CODE_30011 = 30011;
    /**
     * Not set by the constructor; null until a caller assigns it.
     */
    public DXTemplateItem templateItem;

    public String bizType;
    /**
     * Starts as an empty ArrayList, so entries can be appended without a null check.
     */
    public List<DXErrorInfo> errorInfos;
    private String errorId;

    public DXError(String biztype) {
        // A null or empty bizType is recorded as the literal "NULL".
        if (!TextUtils.isEmpty(biztype)) {
            this.bizType = biztype;
        } else {
            this.bizType = "NULL";
        }
        this.errorInfos = new ArrayList<>();
        // The default id is the nanoTime reading at construction as a decimal string; setErrorId
        // can replace it.
        this.errorId = System.nanoTime() + "";
    }

    @Override
    public String toString() {
        // Omits errorId; the list prints each entry through DXErrorInfo.toString.
        return "DXError{" +
                "biztype='" + bizType + '\'' +
                ", dxTemplateItem=" + templateItem +
                ", dxErrorInfoList=" + errorInfos +
                '}';
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public static class DXErrorInfo{
        /**
         * Wall-clock milliseconds taken when the entry is created.
         */
        public long timeStamp;
        public String serviceId;
        //主模块功能
        public String featureType;
        //报错的代码
        public int code;
        public String reason;

        /**
         * Neither constructor sets it, so it stays null until assigned.
         */
        public Map<String, String> extras;


        /**
         * Leaves reason null; the four-argument constructor does the same work and also sets
         * reason.
         */
        public DXErrorInfo(String featureType, String serviceId, int code) {
            this.timeStamp = System.currentTimeMillis();
            this.featureType = featureType;
            this.serviceId = serviceId;
            this.code = code;
        }

        public DXErrorInfo(String featureType, String serviceId, int code, String reason) {
            this.timeStamp = System.currentTimeMillis();
            this.featureType = featureType;
            this.serviceId = serviceId;
            this.code = code;
            this.reason = reason;
        }

        @Override
        public String toString() {
            // Leaves out extras.
            return "DXErrorInfo{" +
                    "timeStamp=" + timeStamp +
                    ", serviceId='" + serviceId + '\'' +
                    ", featureType='" + featureType + '\'' +
                    ", code=" + code +
                    ", reason='" + reason + '\'' +
                    '}';
        }
    }
}
