// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// makes procedures. A procedure collects its properties; when it ends, one whose config uploads
// sends them as a JSON object to NetworkSenderProxy under its topic, and one with a parent adds
// them to the parent under its topic.
package com.taobao.monitor.procedure;

import com.taobao.monitor.network.NetworkSenderProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcedureFactoryProxy {
    public static final ProcedureFactoryProxy a = new ProcedureFactoryProxy();

    public IProcedure a(String topic, ProcedureConfig config) {
        return new Procedure(topic, config);
    }

    private static final class Procedure implements IProcedure {
        private final String topic;
        private final ProcedureConfig config;
        private final JSONObject properties = new JSONObject();

        Procedure(String topic, ProcedureConfig config) {
            this.topic = topic;
            this.config = config;
        }

        @Override
        public IProcedure c() {
            return a("begin", System.currentTimeMillis());
        }

        @Override
        public synchronized IProcedure a(String name, Object value) {
            try {
                properties.put(name, value);
            } catch (JSONException e) {
                // a non-finite number is left out
            }
            return this;
        }

        @Override
        public IProcedure e() {
            a("end", System.currentTimeMillis());
            if (config != null && config.parent != null) {
                config.parent.a(topic, properties);
            }
            if (config != null && config.upload) {
                NetworkSenderProxy.a().a(topic, properties.toString());
            }
            return this;
        }
    }
}
