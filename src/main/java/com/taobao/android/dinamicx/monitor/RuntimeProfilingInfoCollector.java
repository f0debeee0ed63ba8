/*
 * Keeps one process-wide hub that fans reports out to two groups of listeners: ICollector for
 * runtime values and errors, and EventChainCollector for event-chain nodes and chains. Each set
 * starts null and is created on the first add; adds and clearCollectors are synchronized, while
 * removes and reports read the volatile field once into a local and work on that. Every report
 * method returns early when its set is null, and otherwise calls each listener in turn and
 * swallows anything it throws, so one failing listener neither stops the rest nor reaches the
 * reporting code.
 */
package com.taobao.android.dinamicx.monitor;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RuntimeProfilingInfoCollector {

    private static RuntimeProfilingInfoCollector instance;

    // type,name,version,category,templateItem,value
    private volatile Set<ICollector> collectors;

    private volatile Set<EventChainCollector> eventChainCollectors;

    private RuntimeProfilingInfoCollector() {

    }

    /**
     * Created on the first call; the second null check, taken under the class lock, keeps
     * concurrent first callers from each building an instance.
     */
    public static RuntimeProfilingInfoCollector getInstance() {
        if (instance == null) {
            synchronized (RuntimeProfilingInfoCollector.class) {
                if (instance == null) {
                    instance = new RuntimeProfilingInfoCollector();
                }
            }
        }

        return instance;
    }

    /**
     * Null is ignored, and the set is created on the first add. Being a set, an equal
     * collector is kept once and delivery order is unspecified.
     */
    public synchronized void addCollector(ICollector collector) {
        if (collector == null) {
            return;
        }

        // Creating the set inside the synchronized method stops two first adders from each
        // installing a set, which would drop one adder's listener.
        if (collectors == null) {
            collectors = new CopyOnWriteArraySet<>();
        }

        collectors.add(collector);
    }

    public boolean removeCollector(ICollector collector) {
        if (collector != null) {
            // Reading the field once into a local means a clearCollectors that runs between the
            // null check and remove cannot cause a NullPointerException; remove returns true only
            // if the collector was present.
            Set<ICollector> collectors = this.collectors;
            if (collectors != null) {
                return collectors.remove(collector);
            }
        }

        return false;
    }

    public synchronized void addEventChainCollector(EventChainCollector collector) {
        if (collector == null) {
            return;
        }

        if (eventChainCollectors == null) {
            eventChainCollectors = new CopyOnWriteArraySet<>();
        }

        eventChainCollectors.add(collector);
    }

    public boolean removeEventChainCollector(EventChainCollector collector) {
        if (collector != null) {
            Set<EventChainCollector> eventChainCollectors = this.eventChainCollectors;
            if (eventChainCollectors != null) {
                return eventChainCollectors.remove(collector);
            }
        }

        return false;
    }

    /**
     * Nulling the fields rather than emptying the sets lets a report already looping over its
     * local copy finish on the old set; after this, removes return false until collectors are
     * added again.
     */
    public synchronized void clearCollectors() {
        collectors = null;
        eventChainCollectors = null;
    }

    /**
     * tracker runtime info，用来做统计用，只对Type和Category做了形式上的统一约束，具体子类型
     * 由具体监控组件自行维护。
     *
     * @param type 监控类型，比如：性能监控、属性监控等，具体类型只是做了概念上抽象，具体分类由监控组件自行维护
     * @param name 监控的具体名字，
     * @param version 监控的名称版本
     * @param category 监控的具体分类，，具体分类由监控组件自行维护
     * @param templateItem 监控类型关联的模板
     */
    public void reportRuntimeInfo(int type, String name, String version,
                                  String category, DXTemplateItem templateItem, double value) {
        Set<ICollector> collectors = this.collectors;
        if (collectors == null) {
            return;
        }

        // CopyOnWriteArraySet iterates over a snapshot, so a listener added or removed during this
        // loop does not change who is called in this pass.
        for (ICollector collector : collectors) {
            try {
                collector.onRuntimeInfo(type, name, version, category, templateItem, value);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * 上报error
     *
     * @param error error对应的DXError
     * @param isRuntimeError 简单定义，如果是非运行时错误，不影响主流程的执行
     */
    public void reportError(DXError error, boolean isRuntimeError) {
        Set<ICollector> collectors = this.collectors;
        if (collectors == null) {
            return;
        }

        for (ICollector collector : collectors) {
            try {
                collector.onError(error, isRuntimeError);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * 上报事件链中的node
     */
    public void reportEventChainNode(
            EventChainRecord.EventChainInfo eventChainInfo, EventChainRecord.EventChainNodeInfo eventChainNodeInfo) {
        // Event-chain reports go only to the EventChainCollector set; a listener registered only
        // as an ICollector does not receive them.
        Set<EventChainCollector> eventChainCollectors = this.eventChainCollectors;
        if (eventChainCollectors == null) {
            return;
        }

        for (EventChainCollector collector : eventChainCollectors) {
            try {
                collector.onEventChainNode(eventChainInfo, eventChainNodeInfo);
            } catch (Throwable e) {
                // ignore
            }
        }

    }

    /**
     * 上报事件链中的事件
     */
    public void reportEventChain(EventChainRecord.EventChainInfo eventChainInfo) {
        Set<EventChainCollector> eventChainCollectors = this.eventChainCollectors;
        if (eventChainCollectors == null) {
            return;
        }

        for (EventChainCollector collector : eventChainCollectors) {
            try {
                collector.onEventChain(eventChainInfo);
            } catch (Throwable e) {
                // ignore
            }
        }

    }

    /**
     * Implementations run on the reporting thread, inside the report call, and anything they throw
     * is discarded by the hub.
     */
    public interface ICollector {
        void onRuntimeInfo(int type, String name, String version,
                           String category, DXTemplateItem templateItem, double value);

        void onError(DXError error, boolean isRuntimeError);
    }

    public interface EventChainCollector {
        /**
         * 事件链节点信息上报
         */
        void onEventChainNode(EventChainRecord.EventChainInfo eventChainInfo, EventChainRecord.EventChainNodeInfo eventChainNodeInfo);

        /**
         * 事件链信息上报
         */
        void onEventChain(EventChainRecord.EventChainInfo eventChainInfo);
    }
}
