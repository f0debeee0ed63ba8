/*
 * Parameter object describing one tagged entity by type, subtype, id and title, plus the source
 * and extension fields it also carries. The nested Builder collects values through chained
 * setters, and build copies them into a new instance. String fields start as empty strings rather
 * than null, though any setter can still store null.
 */
package com.alibaba.dingtalk.globaltag.base.model;

import java.util.HashMap;
import java.util.Map;

public class GlobalTagEntityParam extends GlobalTagBaseParam {

    private static final long serialVersionUID = 5048886977494023078L;
    public String entityType;
    public String entitySubType;
    public String entityId;
    public String title;

    public GlobalTagEntityParam() {

        this.entityType = "";
        this.entitySubType = "";
        this.entityId = "";
        this.title = "";
    }

    public static final class Builder {

        private String entityType;
        public String entitySubType;
        private String entityId;
        private String title;
        protected String source;
        /**
         * Stays null until the first putExtension, so an instance built without extensions carries
         * a null map.
         */
        protected Map<String,String> extension;

        public Builder() {
            entityType = "";
            entitySubType = "";
            entityId = "";
            title = "";
            source = "";
        }

        public Builder setEntityType(String entityType) {
            this.entityType = entityType;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setEntityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubType(String subType) {
            this.entitySubType = subType;
            return this;
        }

        /**
         * Creates the HashMap lazily; a repeated key replaces its earlier value.
         */
        public Builder putExtension(String k, String v) {
            if(extension == null) {
                extension = new HashMap<String, String>();
            }

            extension.put(k, v);
            return this;
        }

        /**
         * The builder's own extension map is handed over, not copied, so extensions added after
         * build also appear in every instance already built from this builder.
         */
        public GlobalTagEntityParam build() {
            GlobalTagEntityParam m = new GlobalTagEntityParam();
            m.entityType = entityType;
            m.entitySubType = entitySubType;
            m.entityId = entityId;
            m.title = title;
            m.source = this.source;
            m.extension = this.extension;
            return m;
        }
    }

}
