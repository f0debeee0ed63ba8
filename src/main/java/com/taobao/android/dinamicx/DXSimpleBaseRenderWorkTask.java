/*
 * Base for render jobs run as Runnables: the constructor captures the runtime context, render
 * options, engine config, cache manager and a weak reference to the target view, and run hands off
 * to the subclass's execute. Each thread keeps one simple pipeline in a static ThreadLocal, which
 * getPipeline rebuilds when the engine config id changes.
 */
package com.taobao.android.dinamicx;

import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.UUID;

public abstract class DXSimpleBaseRenderWorkTask implements Runnable {
    public DXRenderOptions renderOptions;
    public DXRuntimeContext runtimeContext;
    public boolean finished;
    protected DXEngineConfig engineConfig;
    protected WeakReference<View> viewRef;
    protected DXPipelineCacheManager cacheManager;
    protected static ThreadLocal<DXSimpleRenderPipeline> pipelineThreadLocal = new ThreadLocal<>();
    protected DXEngineContext engineContext;

    public DXSimpleBaseRenderWorkTask(DXRuntimeContext runtimeContext,DXRenderOptions renderOptions,DXEngineContext engineContext,DXPipelineCacheManager cacheManager, View view){
        this.runtimeContext = runtimeContext;
        this.renderOptions = renderOptions;
        this.engineConfig = engineContext.getConfig();
        this.engineContext = engineContext;
        this.cacheManager = cacheManager;
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        try {
            // Through reflection this sets the current thread's entry in Looper's static
            // thread-local to the main Looper, so Looper.myLooper() on this thread returns the
            // main looper; if any step throws, the task returns without calling execute.
            Field f = Looper.class.getDeclaredField("sThreadLocal");
            f.setAccessible(true);
            Object object = f.get(Looper.getMainLooper());
            if (object instanceof ThreadLocal) {
                ((ThreadLocal)object).set(Looper.getMainLooper());
            }
        } catch (Throwable e){
            return;
        }
        execute();
    }

    protected abstract void execute();

    /**
     * 获取该线程的pipeline，如果配置变了则重新创建
     */
    protected DXSimpleRenderPipeline getPipeline(){
        DXSimpleRenderPipeline pipeline = pipelineThreadLocal.get();
        // A cached pipeline built under a different config id is replaced by a new one with pool
        // size 3 and a random UUID as its id.
        if (pipeline == null || engineConfig.getConfigId() != pipeline.getEngineConfig().getConfigId()){
            pipeline = new DXSimpleRenderPipeline(engineContext,3, UUID.randomUUID().toString());
            pipelineThreadLocal.set(pipeline);
        }
        return pipeline;
    }
}
