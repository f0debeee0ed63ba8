// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// how a procedure reports; the builder flags are kept, a(IProcedure) names the parent.
package com.taobao.monitor.procedure;

public class ProcedureConfig {
    final boolean upload;
    final IProcedure parent;

    ProcedureConfig(boolean upload, IProcedure parent) {
        this.upload = upload;
        this.parent = parent;
    }

    public static class Builder {
        private boolean upload;
        private boolean independent;
        private boolean parentNeedStats;
        private IProcedure parent;

        public Builder a(boolean upload) {
            this.upload = upload;
            return this;
        }

        public Builder b(boolean independent) {
            this.independent = independent;
            return this;
        }

        public Builder c(boolean parentNeedStats) {
            this.parentNeedStats = parentNeedStats;
            return this;
        }

        public Builder a(IProcedure parent) {
            this.parent = parent;
            return this;
        }

        public ProcedureConfig a() {
            return new ProcedureConfig(upload, parent);
        }
    }
}
