/*
 * Builds one "end" download record for AppMonitor. The constructor seeds every dimension with a
 * default and the bizId measure with 0, then registers that key set, so the schema is fixed before
 * any setter runs. Callers chain setters, each of which overwrites a default only when given a
 * non-null value, and finish with the inherited commit to send the values.
 */
package com.youku.phone.xcdnengine.statistics;

public class DownloadEnd extends Statistic {

    /**
     * All defaults must be put before register(), because register() builds the dimension set from
     * the keys present at that moment; a key put only afterwards would be committed without having
     * been registered.
     */
    public DownloadEnd() {
        putMeasure(Keys.bizId, 0);
        putDimension(Keys.url, "");
        putDimension(Keys.version, "");
        putDimension(Keys.domain, "");
        putDimension(Keys.cost, "-1");
        putDimension(Keys.errCode, "-1");
        putDimension(Keys.phase1Time, "0");
        putDimension(Keys.phase2Time, "0");
        putDimension(Keys.phase3Time, "0");
        putDimension(Keys.phase8Time, "0");
        putDimension(Keys.size, "0");
        putDimension(Keys.speed, "0");
        putDimension(Keys.name, "");
        register();
    }

    public DownloadEnd setBizId(int bizId) {
        putMeasure(Keys.bizId, bizId);
        return this;
    }

    /**
     * An empty string is ignored as well as null, so the url keeps its previous value, "" by
     * default.
     */
    public DownloadEnd setUrl(String url) {
        if (url != null && url.length() > 0) {
            putDimension(Keys.url, url);
        }
        return this;
    }
    public DownloadEnd setVersion(String version) {
        if (version != null) {
            putDimension(Keys.version, version);
        }
        return this;
    }
    public DownloadEnd setDomain(String domain) {
        if (domain != null) {
            putDimension(Keys.domain, domain);
        }
        return this;
    }
    public DownloadEnd setCost(String cost) {
        if (cost != null) {
            putDimension(Keys.cost, cost);
        }
        return this;
    }

    public DownloadEnd setErrCode(String errCode) {
        if (errCode != null) {
            putDimension(Keys.errCode, errCode);
        }
        return this;
    }

    /**
     * Each phase is applied on its own, so a null argument keeps that phase's earlier value; for
     * example, setTimings("5", null, "7", null) leaves t2 and t8 at "0".
     */
    public DownloadEnd setTimings(String phase1time, String phase2time, String phase3time, String phase8time) {
        if (phase1time != null) {
            putDimension(Keys.phase1Time, phase1time);
        }
        if (phase2time != null) {
            putDimension(Keys.phase2Time, phase2time);
        }
        if (phase3time != null) {
            putDimension(Keys.phase3Time, phase3time);
        }
        if (phase8time != null) {
            putDimension(Keys.phase8Time, phase8time);
        }
        return this;
    }

    public DownloadEnd setSpeed(String speed) {
        if (speed != null) {
            putDimension(Keys.speed, speed);
        }
        return this;
    }

    public DownloadEnd setNameAndSize(String name, String size) {
        if (name != null) {
            putDimension(Keys.name, name);
        }
        if (size != null) {
            putDimension(Keys.size, size);
        }
        return this;
    }

    private static final String typeName = "end";
    @Override
    public String getType() {
        return typeName;
    }
}
