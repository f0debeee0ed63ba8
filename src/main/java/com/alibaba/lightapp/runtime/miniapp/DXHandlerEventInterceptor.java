package com.alibaba.lightapp.runtime.miniapp;

/**
 * Takes the DinamicX handler events of a mini widget before the widget handles them. WidgetInfo
 * holds one per widget; none of the callers in this program sets or calls it yet, so it declares
 * no members.
 */
public interface DXHandlerEventInterceptor {
}
