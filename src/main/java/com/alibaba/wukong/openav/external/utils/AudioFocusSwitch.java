/*
 * Requests and releases transient audio focus through AudioManager. It wraps a caller's abstract
 * listener, so subclasses only implement onFocusChanged. Every request ends in
 * requestAudioFocusWithGainTypeAndListener, which always asks for AUDIOFOCUS_GAIN_TRANSIENT on the
 * given stream, STREAM_MUSIC unless one is passed. Each wrapper creates its system listener once
 * and reuses it, so abandoning with the same wrapper passes the object the request registered.
 * Failures are printed and swallowed.
 */
package com.alibaba.wukong.openav.external.utils;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.dingtalkbase.tools.AndTools;

/**
 * 在AudioFocus发生改变后，只需要实现onFocusChanged方法就可以了
 */
public class AudioFocusSwitch {
    public static abstract class AudioFocusChangeListener {
        /**
         * Created on first use and then kept, giving one system listener per wrapper that serves
         * both request and abandon.
         */
        private InnerOnAudioFocusChangeListener innerListener;

        /**
         * 自身实现该方法。对应于{@link android.media.AudioManager.OnAudioFocusChangeListener }
         */
        public abstract void onFocusChanged(int focusChange);


        private InnerOnAudioFocusChangeListener getInnerListener() {
            if (innerListener == null) {
                innerListener = new InnerOnAudioFocusChangeListener();
            }

            return innerListener;
        }

        /**
         * A non-static inner class bound to its enclosing wrapper, so focus changes from the
         * system reach that wrapper's onFocusChanged.
         */
        class InnerOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
            private InnerOnAudioFocusChangeListener() {
            }

            @Override
            public void onAudioFocusChange(int focusChange) {
                onFocusChanged(focusChange);
            }
        }
    }

    /**
     * 使用默认的音频流类型AudioManager.STREAM_MUSIC请求AudioFocus，不设置监听器
     */
    public static void requestAudioFocus(Context context) {
        requestAudioFocusWithListener(context, null);
    }

    /**
     * 请求AudioFocus，音频流类型默认为AudioManager.STREAM_MUSIC
     */
    public static void requestAudioFocusWithListener(Context context, AudioFocusChangeListener listener) {
        requestAudioFocusWithGainTypeAndListener(context, AudioManager.STREAM_MUSIC, listener);
    }

    /**
     * 可以指定音频流类型
     *
     * @param streamType 例如AudioManager.STREAM_MUSIC
     */
    public static void requestAudioFocusWithGainType(Context context, int streamType) {
        requestAudioFocusWithGainTypeAndListener(context, streamType, null);
    }

    /**
     * 可以指定音频流类型以及监听器，请求时长固定为AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
     *
     * @param listener   可以为null
     * @param streamType 例如AudioManager.STREAM_MUSIC
     */
    public static void requestAudioFocusWithGainTypeAndListener(Context context, int streamType, AudioFocusChangeListener listener) {
        if (context == null) {
            return;
        }

        try {
            // Focus is requested only when AndTools.isSdkAtLeast(8) holds; otherwise the call does
            // nothing.
            if (AndTools.isSdkAtLeast(8)) {
                AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // A null wrapper registers no listener, so focus changes are not reported to
                // anyone.
                mAudioManager.requestAudioFocus(listener == null ? null : listener.getInnerListener(),
                        streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    public static void abandonAudioFocus(Context context) {
        abandonAudioFocusWithListener(context, null);
    }

    /**
     * 自身实现该接口的可以指定OnAudioFocusChangeListener
     *
     * @param listener 使用和request时一样的listener
     */
    public static void abandonAudioFocusWithListener(Context context, AudioFocusChangeListener listener) {
        // There is no null-context check on this path; the exception a null context raises is
        // caught by the Throwable handler and printed.
        try {
            if (AndTools.isSdkAtLeast(8)) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).
                        abandonAudioFocus(listener == null ? null : listener.getInnerListener());
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }
}
