/*
 * Collects the "traffic" record: bizId plus version, domain, rid, name and twelve timing
 * dimensions, covering phases 1 to 9 with sub-timings for phases 1, 3 and 8. The constructor
 * defaults every timing to "0" and registers that key set. After that, setters overwrite values
 * and the inherited commit sends them.
 */
package com.youku.phone.xcdnengine.statistics;

public class DownloadTraffic extends Statistic {
    public DownloadTraffic() {
        putMeasure(Keys.bizId, 0);
        putDimension(Keys.version, "");
        putDimension(Keys.domain, "");
        putDimension(Keys.rid, "");
        putDimension(Keys.phase1Time, "0");
        putDimension(Keys.phase1SubTime, "0");
        putDimension(Keys.phase2Time, "0");
        putDimension(Keys.phase3Time, "0");
        putDimension(Keys.phase3SubTime, "0");
        putDimension(Keys.phase4Time, "0");
        putDimension(Keys.phase5Time, "0");
        putDimension(Keys.phase6Time, "0");
        putDimension(Keys.phase7Time, "0");
        putDimension(Keys.phase8Time, "0");
        putDimension(Keys.phase8SubTime, "0");
        putDimension(Keys.phase9Time, "0");
        putDimension(Keys.name, "");
        register();
    }

    public DownloadTraffic setBizId(int bizId) {
        putMeasure(Keys.bizId, bizId);
        return this;

    }
    /**
     * The version, domain, rid and name setters store their argument as given, null included,
     * whereas setTimings skips nulls.
     */
    public DownloadTraffic setVersion(String version) {
        putDimension(Keys.version, version);
        return this;
    }
    public DownloadTraffic setDomain(String domain) {
        putDimension(Keys.domain, domain);
        return this;
    }
    public DownloadTraffic setRid(String rid) {
        putDimension(Keys.rid, rid);
        return this;
    }

    /**
     * Parameters map in order onto t1, t1_1, t2, t3, t3_1, t4 to t7, t8, t8_1 and t9. A null
     * argument leaves that key at its current value, so a caller can update a subset; for example,
     * passing only phase9 as non-null changes just t9.
     */
    public DownloadTraffic setTimings(String phase1, String phase1Sub, String phase2, String phase3, String phase3Sub,
        String phase4, String phase5, String phase6, String phase7, String phase8, String phase8Sub,
        String phase9) {
        if (phase1 != null) {
            putDimension(Keys.phase1Time, phase1);
        }
        if (phase1Sub != null) {
            putDimension(Keys.phase1SubTime, phase1Sub);
        }
        if (phase2 != null )
            putDimension(Keys.phase2Time, phase2);
        if (phase3 != null )
            putDimension(Keys.phase3Time, phase3);
        if (phase3Sub != null) {
            putDimension(Keys.phase3SubTime, phase3Sub);
        }
        if (phase4 != null )
            putDimension(Keys.phase4Time, phase4);
        if (phase5 != null )
            putDimension(Keys.phase5Time, phase5);
        if (phase6 != null )
            putDimension(Keys.phase6Time, phase6);
        if (phase7 != null )
            putDimension(Keys.phase7Time, phase7);
        if (phase8 != null )
            putDimension(Keys.phase8Time, phase8);
        if (phase8Sub != null) {
            putDimension(Keys.phase8SubTime, phase8Sub);
        }

        if (phase9 != null )
            putDimension(Keys.phase9Time, phase9);
        return this;
    }

    public DownloadTraffic setName(String name) {
        putDimension(Keys.name, name);
        return this;
    }

    /**
     * Event type name under which this record is both registered and committed in the YKDownloader
     * module.
     */
    private static final String typeName = "traffic";
    @Override
    public String getType() {
        return typeName;
    }
}
