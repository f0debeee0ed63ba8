/*
 * Parameter object carrying only source and extension, built through a Builder whose source
 * defaults to an empty string.
 */
package com.alibaba.dingtalk.globaltag.base.model;

import java.util.HashMap;
import java.util.Map;

public class GlobalTagListParam extends GlobalTagBaseParam {

    private static final long serialVersionUID = -2701467935082761220L;

    public GlobalTagListParam() {

    }

    public static final class Builder {

        protected String source;
        /**
         * Null until putExtension is first called; build shares this map with the instance instead
         * of copying it, so later puts reach built instances too.
         */
        protected Map<String,String> extension;

        public Builder() {
            source = "";
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder putExtension(String k, String v) {
            if(extension == null) {
                extension = new HashMap<String, String>();
            }

            extension.put(k, v);
            return this;
        }

        public GlobalTagListParam build() {
            GlobalTagListParam m = new GlobalTagListParam();
            m.source = this.source;
            m.extension = this.extension;
            return m;
        }
    }
}
