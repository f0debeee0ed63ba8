/*
 * Sets up DinamicX once per process. init builds a global config from four module objects of this
 * package, plus the parser table from genParsers and the widget-builder table from genWidgets. It
 * hands that config and the context to DinamicXEngine.a. It then reports success with the elapsed
 * time, or failure with the error message, through RuntimeStatistics. After a success later calls
 * return at once, while a failed attempt leaves the flag unset so the next call tries again.
 */
package com.alibaba.lightapp.runtime.dinamicx;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.lightapp.runtime.dinamicx.miniwidget.MiniWidgetDXDownloader;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXAppMonitorImpl;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXDownloaderImpl;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXRemoteDebugLogImpl;
import com.alibaba.lightapp.runtime.dinamicx.module.DDDXWebImageImpl;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtAdaptFontSizeParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtArrayAppendParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtDarkModeParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtI18nParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMapAppendParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMediaHeightParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMediaUrlParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtMediaWidthParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtServerTimeStampParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXDtTimeFormatParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXParserAvailableParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXVersionEqualOrNewerThanParser;
import com.alibaba.lightapp.runtime.dinamicx.parser.DXWidgetAvailableParser;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDDEmotionFastTextViewWidgetNode;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDDEmotionTextViewWidgetNode;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDDIconFontViewWidgetNode;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDDRichTextViewWidgetNode;
import com.alibaba.lightapp.runtime.dinamicx.view.DXDtTimingViewWidgetNode;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class RuntimeDinamicX {

    private static final String TAG = "RuntimeDinamicX";
    /**
     * Set only after every step of init has succeeded.
     */
    private static volatile boolean sIsInited = false;
    /**
     * Cost value reported when init throws, since no elapsed time is measured then.
     */
    private static final long INIT_TIME_VALUE_NULL = -1;

    /**
     * Synchronized on the class so that two first callers cannot both build and submit a config.
     */
    public synchronized static void init(Context context) {
        if (sIsInited) {
            return;
        }

        try {
            long startTime = System.currentTimeMillis();

            // 下载图片
            DDDXWebImageImpl dxWebImageImpl = new DDDXWebImageImpl();

            DDDXDownloaderImpl downloader = new DDDXDownloaderImpl();
            // MiniWidgetDXDownloader is added to the download module before that module goes into
            // the config.
            downloader.addDownloader(new MiniWidgetDXDownloader());

            DDDXAppMonitorImpl dxAppMonitor = new DDDXAppMonitorImpl();

            DDDXRemoteDebugLogImpl dxRemoteDebugLog = new DDDXRemoteDebugLogImpl();
            // Debug mode follows Doraemon's running mode and goes into the config builder together
            // with the parsers, the widgets and the four modules.
            boolean debugMode = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;

            DXGlobalInitConfig config = new DXGlobalInitConfig.Builder()
                .a(debugMode)
                .b(genParsers())
                .c(genWidgets())
                .a(dxWebImageImpl)
                .a(downloader)
                .a(dxAppMonitor)
                .a(dxRemoteDebugLog)
                .a();

            DinamicXEngine.a(context, config);

            // This is the only place the flag is set, after DinamicXEngine.a has returned, so it
            // stays false if anything above throws.
            sIsInited = true;
            long costTime = System.currentTimeMillis() - startTime;
            DXLogger.trace(TAG, "DX init succeed, cost time =", costTime);
            RuntimeStatistics.commitDXInitPerf(true, costTime, null);
        } catch (Throwable e) {
            DXLogger.traceE(TAG, "DX init error", e.getMessage());
            RuntimeStatistics.commitDXInitPerf(false, INIT_TIME_VALUE_NULL, e.getMessage());
        }
    }

    /**
     * Builds the parser table through an anonymous subclass whose instance initializer runs the
     * puts. Each key is DXHashUtil.a applied to a name string; for example, "dtTimeFormat" is
     * paired with DXDtTimeFormatParser.
     */
    private static DXLongSparseArray<IDXDataParser> genParsers() {
        return new DXLongSparseArray<IDXDataParser>(){
            {
                this.put(DXHashUtil.a("dtMapAppend"), new DXDtMapAppendParser());
                this.put(DXHashUtil.a("dtArrayAppend"), new DXDtArrayAppendParser());
                this.put(DXHashUtil.a("dtMediaId2Url"), new DXDtMediaUrlParser());
                this.put(DXHashUtil.a("dtDarkModeAdapter"), new DXDtDarkModeParser());
                this.put(DXHashUtil.a("dtServerTimeStamp"), new DXDtServerTimeStampParser());
                this.put(DXHashUtil.a("dti18NAdapter"), new DXDtI18nParser());
                this.put(DXHashUtil.a("dtMediaWidth"), new DXDtMediaWidthParser());
                this.put(DXHashUtil.a("dtMediaHeight"), new DXDtMediaHeightParser());
                this.put(DXHashUtil.a("dtTimeFormat"), new DXDtTimeFormatParser());
                this.put(DXHashUtil.a("dtVersionEqualOrNewerThan"), new DXVersionEqualOrNewerThanParser());
                this.put(DXHashUtil.a("dtParserAvailable"), new DXParserAvailableParser());
                this.put(DXHashUtil.a("dtWidgetAvailable"), new DXWidgetAvailableParser());
                this.put(DXHashUtil.a("dtAdaptFontSize"), new DXDtAdaptFontSizeParser());
            }
        };
    }

    /**
     * Builds the widget-builder table the same way, but with fixed long keys rather than keys
     * computed from names. A repeated key would replace the earlier builder.
     */
    private static DXLongSparseArray<IDXBuilderWidgetNode> genWidgets() {
        return new DXLongSparseArray<IDXBuilderWidgetNode>(){
            {
                this.put(-8568476028952463279L, new DXDDIconFontViewWidgetNode.Builder());
                this.put(-5644479532197388620L, new DXDDEmotionTextViewWidgetNode.Builder());
                this.put(-2796578388229948602L, new DXDDEmotionFastTextViewWidgetNode.Builder());
                this.put(-2996299700539023161L, new DXDtTimingViewWidgetNode.Builder());
                // The rich-text builder is added only if the switch is open when init first
                // succeeds. Because init does not run again after that, a later change to the
                // switch does not alter this process's table.
                if (SwitchManager.isFeatureOpen("ra_6010x_dx_rich_text_android")) {
                    this.put(2700829428676744028L, new DXDDRichTextViewWidgetNode.Builder());
                }
            }
        };
    }
}
