/*
 * Registers and fills the "start" download record, which holds only bizId, url, version and
 * domain; the constructor seeds the defaults and registers them before any setter changes a value.
 */
package com.youku.phone.xcdnengine.statistics;

public class DownloadStart extends Statistic{

    public  DownloadStart() {
        putMeasure(Keys.bizId, 0);
        putDimension(Keys.url, "");
        putDimension(Keys.version, "");
        putDimension(Keys.domain, "");
        register();
    }

    public DownloadStart setBizId(int bizId) {
        putMeasure(Keys.bizId, bizId);
        return this;
    }

    public DownloadStart setVersion(String version) {
        if (version != null)
            putDimension(Keys.version, version);
        return this;
    }
    public DownloadStart setUrl(String url) {
        if (url != null && url.length() > 0)
            putDimension(Keys.url, url);
        return this;
    }

    /**
     * Unlike the other setters here, this one has no null check, so a null domain replaces the ""
     * default.
     */
    public DownloadStart setDomain(String domain) {
        putDimension(Keys.domain, domain);
        return this;
    }

    private static final String typeName = "start";
    @Override
    public String getType() {
        return typeName;
    }
}
