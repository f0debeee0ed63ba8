package com.alibaba.lightapp.runtime.miniapp.media;

/**
 * The play controller of one video in a mini widget, as MiniWidgetVideoManager keeps it per
 * widget and hands it to the video change listeners.
 */
public interface IPlayController {
}
